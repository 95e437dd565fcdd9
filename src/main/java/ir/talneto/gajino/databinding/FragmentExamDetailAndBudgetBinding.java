/*
 * Abstract binding for fragment_exam_detail_and_budget. It holds final references to its views
 * plus two nullable variables: an ExamDetailAndBudgetViewModel and the hosting
 * ExamDetailAndBudgetFragment. Both setters are abstract, so the subclass built by the mapper
 * writes the protected fields and the getters here only read them back. Until a setter runs, each
 * getter returns null.
 */
package ir.talneto.gajino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/** The binding base for fragment_exam_detail_and_budget, in the form data binding's compiler generates. */
public abstract class FragmentExamDetailAndBudgetBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout linearBudget;
    @NonNull
    public final android.widget.LinearLayout linearExamTitle;
    @NonNull
    public final ir.talneto.gajino.widget.ProgressLayout progressLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvBudgeting;
    /**
     * Typed as plain View, so any richer API needs a cast.
     */
    @NonNull
    public final android.view.View searchWidget;
    /**
     * The exam title, date, start time, end time and the two question counts are all
     * AppCompatTextView instances, and nothing in this class fills them.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView txtExamDate;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView txtExamEndTime;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView txtExamStartTime;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView txtExamTitle;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView txtPublicQuestionCount;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView txtTechnicalQuestionCount;
    /**
     * Protected so that the subclass's setViewModel can store it.
     */
    @Nullable
    protected ir.talneto.gajino.ui.onlineexam.detailandbudget.ExamDetailAndBudgetViewModel mViewModel;
    @Nullable
    protected ir.talneto.gajino.ui.onlineexam.detailandbudget.ExamDetailAndBudgetFragment mFragment;

    /**
     * Parameters follow the field order, and the last six are AppCompatTextView instances in a
     * row, so swapping two of them compiles but shows text in the wrong view.
     */
    protected FragmentExamDetailAndBudgetBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout linearBudget, android.widget.LinearLayout linearExamTitle, ir.talneto.gajino.widget.ProgressLayout progressLayout, androidx.recyclerview.widget.RecyclerView rvBudgeting, android.view.View searchWidget, androidx.appcompat.widget.AppCompatTextView txtExamDate, androidx.appcompat.widget.AppCompatTextView txtExamEndTime, androidx.appcompat.widget.AppCompatTextView txtExamStartTime, androidx.appcompat.widget.AppCompatTextView txtExamTitle, androidx.appcompat.widget.AppCompatTextView txtPublicQuestionCount, androidx.appcompat.widget.AppCompatTextView txtTechnicalQuestionCount) {
        super(_bindingComponent, _root, _localFieldCount);
        this.linearBudget = linearBudget;
        this.linearExamTitle = linearExamTitle;
        this.progressLayout = progressLayout;
        this.rvBudgeting = rvBudgeting;
        this.searchWidget = searchWidget;
        this.txtExamDate = txtExamDate;
        this.txtExamEndTime = txtExamEndTime;
        this.txtExamStartTime = txtExamStartTime;
        this.txtExamTitle = txtExamTitle;
        this.txtPublicQuestionCount = txtPublicQuestionCount;
        this.txtTechnicalQuestionCount = txtTechnicalQuestionCount;
    }

    public abstract void setViewModel(@Nullable ir.talneto.gajino.ui.onlineexam.detailandbudget.ExamDetailAndBudgetViewModel viewModel);

    @Nullable
    public ir.talneto.gajino.ui.onlineexam.detailandbudget.ExamDetailAndBudgetViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Unlike the dashboard binding, where setFragment only stores the field, here the subclass
     * implements it.
     */
    public abstract void setFragment(@Nullable ir.talneto.gajino.ui.onlineexam.detailandbudget.ExamDetailAndBudgetFragment fragment);

    @Nullable
    public ir.talneto.gajino.ui.onlineexam.detailandbudget.ExamDetailAndBudgetFragment getFragment() {
        return mFragment;
    }

    /**
     * Inflates the fixed layout through DataBindingUtil; the mapper builds
     * FragmentExamDetailAndBudgetBindingImpl only for the matching root tag.
     */
    @NonNull
    public static FragmentExamDetailAndBudgetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, ir.talneto.gajino.R.layout.fragment_exam_detail_and_budget, root, attachToRoot);
    }
}
