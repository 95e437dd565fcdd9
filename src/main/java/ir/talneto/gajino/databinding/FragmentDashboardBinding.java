/*
 * Abstract binding for the fragment_dashboard layout. It holds a final reference to each view the
 * layout exposes, plus two nullable variables: a view model and the hosting fragment. A concrete
 * subclass, which the mapper creates when the root tag matches, passes the views in through the
 * constructor and implements setViewModelDashboard. inflate returns an instance by way of
 * DataBindingUtil and that mapper; code holding it reads the public view fields directly and sets
 * the two variables.
 */
package ir.talneto.gajino.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/** The binding base for fragment_dashboard, in the form data binding's compiler generates. */
public abstract class FragmentDashboardBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton buyPackageBtn;
    @NonNull
    public final androidx.cardview.widget.CardView cardSamimTimer;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton closePackageBtn;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout containerSamim;
    @NonNull
    public final android.widget.TextView continueText;
    @NonNull
    public final android.widget.TextView continueText1;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView dashboardRecycler;
    /**
     * Typed as DiscreteScrollView from the discretescrollview library, whatever its name says, so
     * code using it works against that type.
     */
    @NonNull
    public final com.yarolegovich.discretescrollview.DiscreteScrollView eventsRecyclerView;
    @NonNull
    public final android.widget.ImageView image;
    @NonNull
    public final android.widget.ImageView image1;
    @NonNull
    public final android.widget.ImageView imageBuilding;
    @NonNull
    public final android.widget.ImageView imgBookLeft;
    @NonNull
    public final android.widget.ImageView imgBookRight;
    /**
     * Declared as a CardView, not an ImageView.
     */
    @NonNull
    public final androidx.cardview.widget.CardView imgService;
    @NonNull
    public final android.widget.TextView library;
    @NonNull
    public final android.widget.TextView library1;
    @NonNull
    public final android.widget.LinearLayout linearTimer;
    @NonNull
    public final ir.talneto.gajino.widget.CustomLiveDeskEvent liveVideo;
    @NonNull
    public final android.widget.LinearLayout newService;
    @NonNull
    public final android.widget.RelativeLayout packageAlertLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView packageTxt;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView planingDateTxt;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView planingProgresStatusSubTitle;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView planingProgressStatusTitle;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout planningService;
    @NonNull
    public final ir.talneto.gajino.widget.CustomPlanningLevel progressLevel;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout relative;
    @NonNull
    public final android.widget.RelativeLayout relativeLibrary;
    @NonNull
    public final android.widget.RelativeLayout relativeProgress;
    @NonNull
    public final android.widget.RelativeLayout relativeSelf;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout relativeTimer;
    @NonNull
    public final android.widget.RelativeLayout rlLibImage;
    @NonNull
    public final android.widget.RelativeLayout selfExam;
    @NonNull
    public final android.widget.TextView serviceText;
    @NonNull
    public final android.widget.TextView text;
    @NonNull
    public final android.widget.TextView textExamOnline;
    @NonNull
    public final android.widget.ImageView timerArrow;
    /**
     * The day, hour, minute and second fields are AppCompatTextView instances, and nothing in this
     * class writes them, so their text is set by whatever code holds the binding.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView timerDaysText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView timerHoursText;
    @NonNull
    public final android.widget.LinearLayout timerLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView timerMinutesText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView timerSecondsText;
    /**
     * Protected so that the subclass's setViewModelDashboard can store it; it stays null until
     * set, and getViewModelDashboard just returns it. Its type comes from the online-exam package,
     * not the dashboard one.
     */
    @Nullable
    protected ir.talneto.gajino.ui.onlineexam.detailandbudget.OnlineExamViewModel mViewModelDashboard;
    /**
     * Written only through setFragment in this class and read back by getFragment; it stays null
     * until set.
     */
    @Nullable
    protected ir.talneto.gajino.ui.dashboard.DashboardFragment mFragment;

    /**
     * Parameters follow the field order one for one, and many share a type (several TextView,
     * ImageView and RelativeLayout ones). Swapping two same-typed arguments therefore compiles but
     * points a field at the wrong view. The first three parameters go straight to ViewDataBinding.
     */
    protected FragmentDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatButton buyPackageBtn, androidx.cardview.widget.CardView cardSamimTimer, androidx.appcompat.widget.AppCompatButton closePackageBtn, androidx.constraintlayout.widget.ConstraintLayout containerSamim, android.widget.TextView continueText, android.widget.TextView continueText1, androidx.recyclerview.widget.RecyclerView dashboardRecycler, com.yarolegovich.discretescrollview.DiscreteScrollView eventsRecyclerView, android.widget.ImageView image, android.widget.ImageView image1, android.widget.ImageView imageBuilding, android.widget.ImageView imgBookLeft, android.widget.ImageView imgBookRight, androidx.cardview.widget.CardView imgService, android.widget.TextView library, android.widget.TextView library1, android.widget.LinearLayout linearTimer, ir.talneto.gajino.widget.CustomLiveDeskEvent liveVideo, android.widget.LinearLayout newService, android.widget.RelativeLayout packageAlertLayout, androidx.appcompat.widget.AppCompatTextView packageTxt, androidx.appcompat.widget.AppCompatTextView planingDateTxt, androidx.appcompat.widget.AppCompatTextView planingProgresStatusSubTitle, androidx.appcompat.widget.AppCompatTextView planingProgressStatusTitle, androidx.constraintlayout.widget.ConstraintLayout planningService, ir.talneto.gajino.widget.CustomPlanningLevel progressLevel, androidx.constraintlayout.widget.ConstraintLayout relative, android.widget.RelativeLayout relativeLibrary, android.widget.RelativeLayout relativeProgress, android.widget.RelativeLayout relativeSelf, androidx.constraintlayout.widget.ConstraintLayout relativeTimer, android.widget.RelativeLayout rlLibImage, android.widget.RelativeLayout selfExam, android.widget.TextView serviceText, android.widget.TextView text, android.widget.TextView textExamOnline, android.widget.ImageView timerArrow, androidx.appcompat.widget.AppCompatTextView timerDaysText, androidx.appcompat.widget.AppCompatTextView timerHoursText, android.widget.LinearLayout timerLayout, androidx.appcompat.widget.AppCompatTextView timerMinutesText, androidx.appcompat.widget.AppCompatTextView timerSecondsText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buyPackageBtn = buyPackageBtn;
        this.cardSamimTimer = cardSamimTimer;
        this.closePackageBtn = closePackageBtn;
        this.containerSamim = containerSamim;
        this.continueText = continueText;
        this.continueText1 = continueText1;
        this.dashboardRecycler = dashboardRecycler;
        this.eventsRecyclerView = eventsRecyclerView;
        this.image = image;
        this.image1 = image1;
        this.imageBuilding = imageBuilding;
        this.imgBookLeft = imgBookLeft;
        this.imgBookRight = imgBookRight;
        this.imgService = imgService;
        this.library = library;
        this.library1 = library1;
        this.linearTimer = linearTimer;
        this.liveVideo = liveVideo;
        this.newService = newService;
        this.packageAlertLayout = packageAlertLayout;
        this.packageTxt = packageTxt;
        this.planingDateTxt = planingDateTxt;
        this.planingProgresStatusSubTitle = planingProgresStatusSubTitle;
        this.planingProgressStatusTitle = planingProgressStatusTitle;
        this.planningService = planningService;
        this.progressLevel = progressLevel;
        this.relative = relative;
        this.relativeLibrary = relativeLibrary;
        this.relativeProgress = relativeProgress;
        this.relativeSelf = relativeSelf;
        this.relativeTimer = relativeTimer;
        this.rlLibImage = rlLibImage;
        this.selfExam = selfExam;
        this.serviceText = serviceText;
        this.text = text;
        this.textExamOnline = textExamOnline;
        this.timerArrow = timerArrow;
        this.timerDaysText = timerDaysText;
        this.timerHoursText = timerHoursText;
        this.timerLayout = timerLayout;
        this.timerMinutesText = timerMinutesText;
        this.timerSecondsText = timerSecondsText;
    }

    /**
     * Abstract, so storing the value and any rebinding it starts belong to the subclass.
     */
    public abstract void setViewModelDashboard(@Nullable ir.talneto.gajino.ui.onlineexam.detailandbudget.OnlineExamViewModel viewModelDashboard);

    @Nullable
    public ir.talneto.gajino.ui.onlineexam.detailandbudget.OnlineExamViewModel getViewModelDashboard() {
        return mViewModelDashboard;
    }

    /**
     * Unlike the view-model setter, this only stores the reference; nothing here asks the binding
     * to refresh.
     */
    public void setFragment(@Nullable ir.talneto.gajino.ui.dashboard.DashboardFragment fragment) {
        this.mFragment = fragment;
    }

    @Nullable
    public ir.talneto.gajino.ui.dashboard.DashboardFragment getFragment() {
        return mFragment;
    }

    /**
     * The layout id is fixed to fragment_dashboard. DataBindingUtil hands the inflated root to the
     * mapper, which returns FragmentDashboardBindingImpl when the root's tag matches and throws
     * IllegalArgumentException for any other non-null tag.
     */
    @NonNull
    public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, ir.talneto.gajino.R.layout.fragment_dashboard, root, attachToRoot);
    }
}
