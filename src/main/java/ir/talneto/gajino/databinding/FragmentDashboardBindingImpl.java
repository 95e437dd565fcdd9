/*
 * Connects the dashboard layout's views to typed fields and keeps one text view showing the name
 * of the view model's next exam. The constructor maps the inflated view tree into a 43-slot array,
 * hands the slots to the parent class's fields, then marks everything dirty. Setting the view
 * model, or a change in its nextExam LiveData, raises a bit in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits and writes the name. Every read and write of
 * the flags goes through synchronized (this), so setters, observers and the binding pass see one
 * consistent value.
 */
package ir.talneto.gajino.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentDashboardBindingImpl extends FragmentDashboardBinding {

    /**
     * Null because the layout has no included bindings for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Root scroll view from slot 0, which is not among the views passed to the parent constructor.
     */
    @NonNull
    private final android.widget.ScrollView mboundView0;

    static {
        sIncludes = null;

        // Maps each view's resource id to its slot in the bindings array. Slot 0 is the root and
        // slot 1 is the bound text view, which is located by its tag, so neither needs an id entry
        // here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ir.talneto.gajino.R.id.container_samim, 2);
        sViewsWithIds.put(ir.talneto.gajino.R.id.package_alert_layout, 3);
        sViewsWithIds.put(ir.talneto.gajino.R.id.package_txt, 4);
        sViewsWithIds.put(ir.gajino.android.R.id.buy_package_btn, 5);
        sViewsWithIds.put(ir.talneto.gajino.R.id.close_package_btn, 6);
        sViewsWithIds.put(ir.talneto.gajino.R.id.relative, 7);
        sViewsWithIds.put(ir.gajino.android.R.id.relative_library, 8);
        sViewsWithIds.put(ir.talneto.gajino.R.id.library1, 9);
        sViewsWithIds.put(ir.talneto.gajino.R.id.rlLibImage, 10);
        sViewsWithIds.put(ir.gajino.android.R.id.imgBookRight, 11);
        sViewsWithIds.put(ir.gajino.android.R.id.imgBookLeft, 12);
        sViewsWithIds.put(ir.gajino.android.R.id.image1, 13);
        sViewsWithIds.put(ir.gajino.android.R.id.continue_text1, 14);
        sViewsWithIds.put(ir.gajino.android.R.id.relative_progress, 15);
        sViewsWithIds.put(ir.talneto.gajino.R.id.library, 16);
        sViewsWithIds.put(ir.talneto.gajino.R.id.image, 17);
        sViewsWithIds.put(ir.talneto.gajino.R.id.continue_text, 18);
        sViewsWithIds.put(ir.gajino.android.R.id.planning_service, 19);
        sViewsWithIds.put(ir.talneto.gajino.R.id.planing_date_txt, 20);
        sViewsWithIds.put(ir.talneto.gajino.R.id.progress_level, 21);
        sViewsWithIds.put(ir.talneto.gajino.R.id.planing_Progress_Status_Title, 22);
        sViewsWithIds.put(ir.talneto.gajino.R.id.planingProgresStatusSubTitle, 23);
        sViewsWithIds.put(ir.talneto.gajino.R.id.relative_timer, 24);
        sViewsWithIds.put(ir.talneto.gajino.R.id.eventsRecyclerView, 25);
        sViewsWithIds.put(ir.gajino.android.R.id.relative_self, 26);
        sViewsWithIds.put(ir.talneto.gajino.R.id.dashboardRecycler, 27);
        sViewsWithIds.put(ir.talneto.gajino.R.id.selfExam, 28);
        sViewsWithIds.put(ir.talneto.gajino.R.id.text, 29);
        sViewsWithIds.put(ir.talneto.gajino.R.id.image_building, 30);
        sViewsWithIds.put(ir.talneto.gajino.R.id.live_video, 31);
        sViewsWithIds.put(ir.gajino.android.R.id.timerLayout, 32);
        sViewsWithIds.put(ir.talneto.gajino.R.id.card_samim_timer, 33);
        sViewsWithIds.put(ir.talneto.gajino.R.id.linear_timer, 34);
        sViewsWithIds.put(ir.talneto.gajino.R.id.timerDaysText, 35);
        sViewsWithIds.put(ir.talneto.gajino.R.id.timerHoursText, 36);
        sViewsWithIds.put(ir.talneto.gajino.R.id.timerMinutesText, 37);
        sViewsWithIds.put(ir.talneto.gajino.R.id.timerSecondsText, 38);
        sViewsWithIds.put(ir.talneto.gajino.R.id.timer_arrow, 39);
        sViewsWithIds.put(ir.gajino.android.R.id.new_service, 40);
        sViewsWithIds.put(ir.talneto.gajino.R.id.img_service, 41);
        sViewsWithIds.put(ir.gajino.android.R.id.service_text, 42);
    }


    public FragmentDashboardBindingImpl(@Nullable androidx.databinding.DataBindingComponent _bindingComponent, @NonNull View root) {
        // 43 is the slot count: the root, the bound text view and the 41 id-mapped views in slots
        // 2 to 42.
        this(_bindingComponent, root, mapBindings(_bindingComponent, root, 43, sIncludes, sViewsWithIds));
    }

    private FragmentDashboardBindingImpl(androidx.databinding.DataBindingComponent _bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local slots; slot 0 is later used for the nextExam
        // LiveData. Each argument casts one array slot to the view type the parent field expects,
        // so the order here must follow the parent constructor's parameters, not slot order.
        super(_bindingComponent, root, 1
                , (androidx.appcompat.widget.AppCompatButton) bindings[5]
                , (androidx.cardview.widget.CardView) bindings[33]
                , (androidx.appcompat.widget.AppCompatButton) bindings[6]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[14]
                , (androidx.recyclerview.widget.RecyclerView) bindings[27]
                , (com.yarolegovich.discretescrollview.DiscreteScrollView) bindings[25]
                , (android.widget.ImageView) bindings[17]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.ImageView) bindings[30]
                , (android.widget.ImageView) bindings[12]
                , (android.widget.ImageView) bindings[11]
                , (androidx.cardview.widget.CardView) bindings[41]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[9]
                , (android.widget.LinearLayout) bindings[34]
                , (ir.talneto.gajino.widget.CustomLiveDeskEvent) bindings[31]
                , (android.widget.LinearLayout) bindings[40]
                , (android.widget.RelativeLayout) bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
                , (ir.talneto.gajino.widget.CustomPlanningLevel) bindings[21]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
                , (android.widget.RelativeLayout) bindings[8]
                , (android.widget.RelativeLayout) bindings[15]
                , (android.widget.RelativeLayout) bindings[26]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
                , (android.widget.RelativeLayout) bindings[10]
                , (android.widget.RelativeLayout) bindings[28]
                , (android.widget.TextView) bindings[42]
                , (android.widget.TextView) bindings[29]
                , (android.widget.TextView) bindings[1]
                , (android.widget.ImageView) bindings[39]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[35]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[36]
                , (android.widget.LinearLayout) bindings[32]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[37]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[38]
        );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the binding tags that mapBindings used to find these two views, so they no longer
        // stay on the views.
        this.mboundView0.setTag(null);
        this.textExamOnline.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // The first pass writes the exam name even if no view model has been supplied yet, in
        // which case the text is set to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the full-refresh bit; on its own it satisfies the 0x7 mask in
            // executeBindings.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit, including the all-ones starting value, means a binding pass is
            // still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 8 is the variable id for viewModelDashboard, the same id passed to notifyPropertyChanged
        // below. Any other id returns false, which tells the caller this binding has no such
        // variable.
        if (8 == variableId) {
            setViewModelDashboard((ir.talneto.gajino.ui.onlineexam.detailandbudget.OnlineExamViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModelDashboard(@Nullable ir.talneto.gajino.ui.onlineexam.detailandbudget.OnlineExamViewModel ViewModelDashboard) {
        this.mViewModelDashboard = ViewModelDashboard;
        synchronized (this) {
            // Bit 0x2 records that the view model itself changed. The next pass then re-reads
            // nextExam from the new object and moves the LiveData observer to it.
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners watching this binding for variable id 8 before the rebind is
        // scheduled.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local slot 0 is the one registered through updateLiveDataRegistration(0, ...) in
                // executeBindings.
                return onChangeViewModelDashboardNextExam((androidx.lifecycle.LiveData<ir.talneto.gajino.model.data.dto.Exam>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelDashboardNextExam(androidx.lifecycle.LiveData<ir.talneto.gajino.model.data.dto.Exam> ViewModelDashboardNextExam, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and returns true, which asks for a rebind. Any other id
        // leaves the flags alone.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing the flags under the lock keeps later changes from being lost. A
            // change that arrives during the pass sets fresh bits and brings another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelDashboardNextExamName = null;
        androidx.lifecycle.LiveData<ir.talneto.gajino.model.data.dto.Exam> viewModelDashboardNextExam = null;
        ir.talneto.gajino.ui.onlineexam.detailandbudget.OnlineExamViewModel viewModelDashboard = mViewModelDashboard;
        ir.talneto.gajino.model.data.dto.Exam viewModelDashboardNextExamGetValue = null;

        // Mask 0x7 covers all three bits, so a LiveData update, a new view model or a full refresh
        // each redo the whole read chain.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModelDashboard != null) {
                    // read viewModelDashboard.nextExam
                    viewModelDashboardNextExam = viewModelDashboard.getNextExam();
                }
                // Called even when the reference is null, so switching to a null view model drops
                // the observer on the old LiveData. A non-null LiveData is observed in slot 0, and
                // its later changes arrive through onFieldChange.
                updateLiveDataRegistration(0, viewModelDashboardNextExam);


                // Each null check stops the chain and leaves the name null. For example, a view
                // model whose nextExam LiveData holds no value yet gives null text.
                if (viewModelDashboardNextExam != null) {
                    // read viewModelDashboard.nextExam.getValue()
                    viewModelDashboardNextExamGetValue = viewModelDashboardNextExam.getValue();
                }


                if (viewModelDashboardNextExamGetValue != null) {
                    // read viewModelDashboard.nextExam.getValue().name
                    viewModelDashboardNextExamName = viewModelDashboardNextExamGetValue.getName();
                }
        }
        // Same mask as above, so every pass that read the chain also writes the text, even when
        // the name came out null and the text is cleared.
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textExamOnline, viewModelDashboardNextExamName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModelDashboard.nextExam
        flag 1 (0x2L): viewModelDashboard
        flag 2 (0x4L): null
    flag mapping end*/
}
