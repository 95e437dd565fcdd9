/*
 * Binds a layout's root, toolbar, view pager and slider-dots container to typed fields. It has no
 * variables and observes no data, so a binding pass only clears the dirty flag.
 */
package ir.talneto.gajino.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ir.gajino.android.R;

public class FragmentEnterOnlineExamBindingImpl extends FragmentEnterOnlineExamBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is the root, so ids map only to slots 1 to 3, matching the 4-slot array built in
        // the constructor.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(ir.talneto.gajino.R.id.view_pager, 2);
        sViewsWithIds.put(ir.talneto.gajino.R.id.ll_slider_dots, 3);
    }


    public FragmentEnterOnlineExamBindingImpl(@Nullable androidx.databinding.DataBindingComponent _bindingComponent, @NonNull View root) {
        this(_bindingComponent, root, mapBindings(_bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentEnterOnlineExamBindingImpl(androidx.databinding.DataBindingComponent _bindingComponent, View root, Object[] bindings) {
        // 0 observable local slots, since nothing here is watched for changes.
        super(_bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.LinearLayout) bindings[0]
                , (android.view.View) bindings[1]
                , (ir.talneto.gajino.widget.CustomViewPager) bindings[2]
        );
        // Only the root has its mapping tag cleared; the other three views were found by id.
        this.rlContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag; setting it keeps hasPendingBindings true until the next pass.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and returns true for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound to data, so a pass only resets the flags.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
