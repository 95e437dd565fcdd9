/*
 * Binds a layout of a constraint-layout root, an inner linear layout and eleven id-mapped views
 * (text views, a recycler view, a progress layout and others) to typed fields. A view model and a
 * fragment can be set as variables, but they are only stored. No binding reads them, so
 * executeBindings does nothing beyond clearing the flags. The constructor maps 13 slots, clears
 * the tags of the two privately kept views, then invalidates.
 */
package ir.talneto.gajino.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentExamDetailAndBudgetBindingImpl extends FragmentExamDetailAndBudgetBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Root from slot 0, which is not passed to the parent constructor.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Slot 1 has no entry in sViewsWithIds, so mapBindings reaches this linear layout through its
     * tag, and it is kept here privately.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    static {
        sIncludes = null;

        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ir.talneto.gajino.R.id.search_widget, 2);
        sViewsWithIds.put(ir.talneto.gajino.R.id.linearExamTitle, 3);
        sViewsWithIds.put(ir.talneto.gajino.R.id.txtExamTitle, 4);
        sViewsWithIds.put(ir.talneto.gajino.R.id.txtExamDate, 5);
        sViewsWithIds.put(ir.talneto.gajino.R.id.txtExamStartTime, 6);
        sViewsWithIds.put(ir.talneto.gajino.R.id.txtExamEndTime, 7);
        sViewsWithIds.put(ir.talneto.gajino.R.id.txtPublicQuestionCount, 8);
        sViewsWithIds.put(ir.talneto.gajino.R.id.txtTechnicalQuestionCount, 9);
        sViewsWithIds.put(ir.talneto.gajino.R.id.linearBudget, 10);
        sViewsWithIds.put(ir.talneto.gajino.R.id.rv_budgeting, 11);
        sViewsWithIds.put(ir.gajino.android.R.id.progress_layout, 12);
    }


    public FragmentExamDetailAndBudgetBindingImpl(@Nullable androidx.databinding.DataBindingComponent _bindingComponent, @NonNull View root) {
        // 13 slots: the root, the tagged linear layout and the 11 id-mapped views in slots 2 to
        // 12.
        this(_bindingComponent, root, mapBindings(_bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private FragmentExamDetailAndBudgetBindingImpl(androidx.databinding.DataBindingComponent _bindingComponent, View root, Object[] bindings) {
        // 0 observable slots. The parent receives slots 2 to 12 in its own parameter order, not
        // slot order; for example slot 10 comes first and slot 2 fifth, so any new view must be
        // inserted at the matching parameter position.
        super(_bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.LinearLayout) bindings[3]
                , (ir.talneto.gajino.widget.ProgressLayout) bindings[12]
                , (androidx.recyclerview.widget.RecyclerView) bindings[11]
                , (android.view.View) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 0x4. Any nonzero value keeps hasPendingBindings true until executeBindings
            // runs.
            mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 7 selects the view model and 4 the fragment; any other id returns false.
        switch(variableId) {
            case 7 :
                setViewModel((ir.talneto.gajino.ui.onlineexam.detailandbudget.ExamDetailAndBudgetViewModel) variable);
                break;
            case 4 :
                setFragment((ir.talneto.gajino.ui.onlineexam.detailandbudget.ExamDetailAndBudgetFragment) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ir.talneto.gajino.ui.onlineexam.detailandbudget.ExamDetailAndBudgetViewModel ViewModel) {
        // Only stored: no dirty bit is set and no rebind is requested, since no binding reads this
        // value.
        this.mViewModel = ViewModel;
    }

    @Override
    public void setFragment(@Nullable ir.talneto.gajino.ui.onlineexam.detailandbudget.ExamDetailAndBudgetFragment Fragment) {
        // Stored the same way, with no rebind.
        this.mFragment = Fragment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing bound to data, a pass only resets the flags.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
