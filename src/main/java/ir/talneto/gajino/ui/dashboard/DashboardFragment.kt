/*
 * Runs the app's home dashboard screen: it binds three fragment-scoped view models and reacts to
 * their LiveData by showing an events carousel, a recent-book shortcut, package and rating
 * dialogs, an exam countdown and a grid of configurable shortcuts. onViewCreated registers every
 * observer first and then fires the loads, so each result reaches the screen through an observer.
 * The exam countdown runs in two stages: the nextExam observer starts a timer from the device
 * clock, then asks App.getDateTime(this) for a reference date, which arrives in processFinish and
 * replaces that timer with one measured from the returned date. Most navigation removes this
 * fragment and puts the target into the same parent container, with a back-stack entry so Back
 * returns here. Timers and the carousel handler are fields that onDestroyView cancels, because all
 * their callbacks write into the binding.
 */
package ir.talneto.gajino.ui.dashboard

import android.animation.ArgbEvaluator
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.MainActivity

import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.yarolegovich.discretescrollview.DSVOrientation
import com.yarolegovich.discretescrollview.DiscreteScrollView

import ir.talneto.gajino.R
import ir.talneto.gajino.app.App
import ir.talneto.gajino.databinding.FragmentDashboardBinding
import ir.talneto.gajino.interfaces.AsyncResponse
import ir.talneto.gajino.model.data.dto.Auth
import ir.talneto.gajino.model.data.dto.DashBoardBean
import ir.talneto.gajino.model.data.dto.DashBoardBeanItem
import ir.talneto.gajino.model.data.dto.DeskEventSingle
import ir.talneto.gajino.model.data.dto.Document
import ir.talneto.gajino.model.data.dto.Exam
import ir.talneto.gajino.model.data.dto.RateValue
import ir.talneto.gajino.model.local.sharedprefs.SettingHelper
import ir.talneto.gajino.ui.BaseFragment
import ir.talneto.gajino.ui.PackageAlertDialog
import ir.talneto.gajino.ui.bookshelf.BookShelfFragment
import ir.talneto.gajino.ui.bookstore.BookStoreFragment
import ir.talneto.gajino.ui.curriculum.CurriculumFragment
import ir.talneto.gajino.ui.curriculum.CurriculumViewModel
import ir.talneto.gajino.ui.journey.JourneyFragment
import ir.talneto.gajino.ui.note.NoteFragment
import ir.talneto.gajino.ui.onlineexam.OnlineExamFragment
import ir.talneto.gajino.ui.onlineexam.detailandbudget.OnlineExamViewModel
import ir.talneto.gajino.ui.onlineexam.enter.EnterOnlineExamFragment
import ir.talneto.gajino.ui.onlineexam.quiz.OnlineExamQuizFragment
import ir.talneto.gajino.ui.onlineexam.videos.OnlineExamVideoFragment
import ir.talneto.gajino.ui.payment.BuyPackageDialogFragment
import ir.talneto.gajino.ui.pdf.ChunkBooksPdfFragment
import ir.talneto.gajino.ui.pdf.PdfNewFragment
import ir.talneto.gajino.ui.pdf.PdfRecentManager
import ir.talneto.gajino.ui.profile.editprofile.EditProfileFragment
import ir.talneto.gajino.ui.profile.invitefriends.InviteFriendsFragment
import ir.talneto.gajino.ui.profile.setting.SettingFragment
import ir.talneto.gajino.ui.profile.ticket.TicketsFragment
import ir.talneto.gajino.ui.selfexam.SelfExamFragment
import ir.talneto.gajino.ui.singlebook.SingleBookFragment
import ir.talneto.gajino.ui.videoservicenew.VideoServiceFragment
import ir.talneto.gajino.util.CommonUtils
import ir.talneto.gajino.util.CustomScaleTransformer
import ir.talneto.gajino.util.FailureDialog
import ir.talneto.gajino.util.ImageLoader
import ir.talneto.gajino.util.MetrixGeneralData
import ir.talneto.gajino.util.UiUtil
import ir.metrix.Metrix

import kotlinx.android.synthetic.main.fragment_dashboard.*

import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

import kotlin.math.abs

/**
 * Implements AsyncResponse so App.getDateTime can hand a reference Date back to processFinish.
 */
class DashboardFragment : BaseFragment(), AsyncResponse {
    private lateinit var binding: FragmentDashboardBinding
    private lateinit var dashboardViewModel: OnlineExamViewModel
    private lateinit var viewModel: DashBoardViewModel
    private lateinit var eventViewModel: CurriculumViewModel
    /**
     * Keeps the expired-package dialog to a single showing for the life of this fragment instance,
     * even when the observer fires again after the view is recreated.
     */
    private var isShowPackageDialog = false
    /**
     * Holds whichever countdown currently drives the exam timer digits. setTimerForExam and
     * processFinish cancel the old one before replacing it, so only one ticks at a time.
     */
    var timer: CountDownTimer? = null
    /**
     * Counts down to the end of the in-progress exam and reloads the exam list when it expires.
     */
    private var inProgressTimer: CountDownTimer? = null
    /**
     * Index the carousel auto-advance last scrolled to. It is a field, so it survives a new event
     * list; a shorter list is handled by the wrap check in the loop.
     */
    private var eventRecyclerViewPosition = 0
    var user = Auth.getInstance()
    private var url: String? = null
    private lateinit var manager: ReviewManager
    private lateinit var reviewInfo: ReviewInfo
    /**
     * Shared evaluator behind interpolate, used on every scroll frame of the carousel.
     */
    private val mEvaluator = ArgbEvaluator()
    /**
     * Runs the carousel auto-advance loop. It is bound to the looper of the thread that constructs
     * the fragment, and it is cleared both before a new loop starts and when the view is
     * destroyed.
     */
    private val handler = Handler()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // View models come from ViewModelProvider(this), so they are scoped to the fragment: they
        // outlive a view recreation but not the fragment's removal. binding.fragment lets layout
        // expressions call into this class.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dashboard, container, false)
        dashboardViewModel = ViewModelProvider(this).get(OnlineExamViewModel::class.java)
        viewModel = ViewModelProvider(this).get(DashBoardViewModel::class.java)
        eventViewModel = ViewModelProvider(this).get(CurriculumViewModel::class.java)
        binding.viewModelDashboard = dashboardViewModel
        binding.lifecycleOwner = this
        binding.fragment = this
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Registers the analytics screen and re-fetches the active exam every time the screen
        // comes back to the foreground, not only on first creation.
        CommonUtils.setCurrentAnalyticsScreen(
            "Dashboard",
            OnlineExamFragment::class.java
        )
        dashboardViewModel.getActiveExam()
    }

    override fun onDestroyView() {
        // Timer ticks and the handler loop write into the binding, so they must stop before the
        // view goes away. Passing null to removeCallbacksAndMessages drops every pending callback.
        timer?.cancel()
        inProgressTimer?.cancel()
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A TextView only animates marquee text while it is selected, so both captions are marked
        // selected and allowed to scroll horizontally.
        this.text_exam_online.isSelected = true
        this.text_exam_online.setHorizontallyScrolling(true)
        service_text.isSelected = true
        service_text.setHorizontallyScrolling(true)
        // A process-wide static switch that lets vector drawables be used from resources in more
        // places; it affects every screen, not just this one.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // onClick looks views up through requireView, so it can run only once the view exists,
        // which is the case here.
        onClick()
        // An empty or null event list hides the carousel and the timer row together. Any non-empty
        // list rebuilds the adapter and restarts the auto-advance loop.
        eventViewModel.events.observe(viewLifecycleOwner) { events ->
            if (events != null && events.isNotEmpty()) {
                binding.eventsRecyclerView.visibility=View.VISIBLE
                binding.relativeTimer.visibility=View.VISIBLE
                initEventRv(events)
            } else {
                binding.eventsRecyclerView.visibility=View.GONE
                binding.relativeTimer.visibility=View.GONE
            }
        }
        // The recent-book shortcut appears only when both the title and the image address are
        // present. The same image goes into all three image views, and the two side covers are
        // made visible only in this case.
        val book = PdfRecentManager().getRecentWatchedBook(requireContext())
        if (book?.bookTitle != null && book.imgAddress != null) {
            ImageLoader.load(
                CommonUtils.getImageUrl(book.imgAddress),
                imgBookRight,
                resources.getDimension(R.dimen._8sdp)
            )
            ImageLoader.load(
                CommonUtils.getImageUrl(book.imgAddress),
                imgBookLeft,
                resources.getDimension(R.dimen._8sdp)
            )
            ImageLoader.load(
                CommonUtils.getImageUrl(book.imgAddress),
                image1,
                resources.getDimension(R.dimen._8sdp)
            )
            imgBookLeft.visibility = View.VISIBLE
            imgBookRight.visibility = View.VISIBLE
            continue_text1.text = getString(R.string.continue_reading)
        }
        // Fires only for a non-null package and only while the flag is still false. The flag is
        // set right after the dialog is shown.
        eventViewModel.expiredPackage.observe(viewLifecycleOwner) { expiredPackage ->
            if (expiredPackage != null && !isShowPackageDialog) {
                val dialog = PackageAlertDialog(
                    "اشتراک " + expiredPackage.packageTitle + " شما به پایان رسید!",
                    "هنوز 5000 کتاب خوانده نشده، 2000 ویدیو آموزشی دیده نشده و کلی آزمون آنلاین پیش روت داری!",
                    "sad_star.json",
                    "خرید اشتراک",
                    {
                        // The purchase action can run long after the dialog opened, so it checks
                        // that the fragment is still attached and its activity is not finishing
                        // before showing the purchase sheet.
                        if (activity != null)
                            if (!requireActivity().isFinishing)
                                BuyPackageDialogFragment().show(
                                    parentFragmentManager,
                                    "BuyPackageDialogFragment"
                                )
                    },
                    true
                )
                dialog.show(parentFragmentManager, "PackageAlertDialog")
                isShowPackageDialog = true
            }
        }
        // An exam with a start date swaps the new-service banner for the timer layout. A
        // provisional countdown starts from the device clock, then a reference date is requested;
        // processFinish later replaces that countdown.
        dashboardViewModel.nextExam.observe(viewLifecycleOwner) { exam: Exam ->
            if (exam.happeningFromDate != null) {
                binding.timerLayout.visibility = View.VISIBLE
                binding.newService.visibility = View.GONE
                setTimerForExam()
                App.getInstance().getDateTime(this)
            }
        }
        // Only an explicit false opens the purchase sheet, and a null value is ignored. The sheet
        // is attached to whatever activity App reports as current, and nothing is shown when that
        // is null or finishing.
        dashboardViewModel.hasPackage.observe(viewLifecycleOwner) {
            if (it == false) {
                App.getInstance().currentActivity?.let {
                    val dialog = BuyPackageDialogFragment()
                    if (!it.isFinishing)
                        dialog.show(it.supportFragmentManager, "BuyPackageDialogFragment")
                }
            }
        }
        // Any non-null answer about the candidate code runs the routing in checkUserCodeAndTerms.
        dashboardViewModel.hasCandidateCode.observe(viewLifecycleOwner) {
            if (it != null)
                checkUserCodeAndTerms(it)
        }
        dashboardViewModel.registeredInExam.observe(viewLifecycleOwner) {
            // Re-runs the routing with whatever candidate-code value is cached. If that value is
            // still null, the routing takes its failure-dialog branch.
            if (it == true) {
                checkUserCodeAndTerms(dashboardViewModel.hasCandidateCode.value)
            } else if (it == false) {
                dashboardViewModel.userNotRegistered()
            }
        }
        // The rating dialog appears only when isHasRate reports true while isEnableRateShow has
        // already reported true; the inner observer is registered from inside the outer callback.
        viewModel.isEnableRateShow.observe(viewLifecycleOwner) {
            if (it == true) {
                viewModel.isHasRate.observe(viewLifecycleOwner) {
                    if (it == true) {
                        rateMarket()
                    }
                }
            }
        }
        viewModel.webViewVideoCourseUrl.observe(viewLifecycleOwner) {
            url = it
        }

        // Each non-null dashboard payload replaces the whole shortcut grid adapter.
        viewModel.dashboard.observe(viewLifecycleOwner) { dashboardEvent ->
            if (dashboardEvent != null)
                dynamicAdapter(dashboardEvent)
        }
        // The loads start only after every observer above is registered; each result reaches the
        // screen through the LiveData those observers watch.
        eventViewModel.checkUserPackageInfo()
        dashboardViewModel.getExamList()
        viewModel.setDynamicDashboard()
        viewModel.getAppSettings()
        eventViewModel.getEventsForGradeField()
    }

    /**
     * Chooses where a tap on the exam flow leads. The when branches are tested in order: a null
     * code, then the two cases where the stored acceptance flag is false, then any remaining true
     * code. A false code combined with a true acceptance flag matches no branch, so nothing
     * happens.
     */
    private fun checkUserCodeAndTerms(hasCandidateCode: Boolean?) {
        // Reads the stored acceptance flag for the online-exam conditions, defaulting to true.
        // With no stored value, the two entry-page branches below are skipped.
        val hasCandidateCodeStorage = SettingHelper.getBoolean(
            requireActivity(),
            SettingHelper.PREFS_IS_ONLINE_EXAM_CONDITION_ACCEPTED,
            true
        )
        // Records whether the candidate-code page has been visited, defaulting to false.
        val didEnterCodePage =
            SettingHelper.getBoolean(
                activity,
                SettingHelper.PREFS_DID_ENTERED_CANDIDATE_CODE_PAGE,
                false
            )
        when {
            hasCandidateCode == null -> {
                // A null code means the lookup produced no answer. The failure dialog is posted to
                // the main looper half a second later rather than shown at once.
                Handler(Looper.getMainLooper()).postDelayed({
                    requireActivity().runOnUiThread {
                        FailureDialog.getInstance().show(activity, 1)
                    }
                }, 500)
            }

            // No code and the conditions not accepted: the entry page opens with false.
            !hasCandidateCode && !hasCandidateCodeStorage -> {
                (requireActivity() as MainActivity).pushFullFragment(
                    EnterOnlineExamFragment.newInstance(false),
                    EnterOnlineExamFragment::class.java.simpleName
                )
            }

            // A code exists and the code page was visited, but the conditions were not accepted:
            // the entry page opens with true. Example: code=true, visited=false, accepted=false
            // skips this branch and falls to the next one.
            hasCandidateCode && didEnterCodePage && !hasCandidateCodeStorage -> {
                (requireActivity() as MainActivity).pushFullFragment(
                    EnterOnlineExamFragment.newInstance(true),
                    EnterOnlineExamFragment::class.java.simpleName
                )
            }

            hasCandidateCode -> {
                // The key is suffixed with the user id, so the stored flag is kept separately for
                // each account.
                SettingHelper.putBoolean(
                    requireActivity(),
                    SettingHelper.PREFS_HAS_CANDIDATE_CODE + Auth.getInstance().id,
                    true
                )
                // Goes straight to the quiz only when an in-progress exam exists and the user is
                // registered for it; otherwise the view model handles the not-registered case.
                if (dashboardViewModel.inProgressExam.value != null && dashboardViewModel.inProgressExam.value!!.isRegistered)
                    (activity as MainActivity?)?.pushFullFragment(
                        OnlineExamQuizFragment.newInstance(
                            dashboardViewModel.inProgressExam.value!!.id,
                            true
                        ),
                        OnlineExamQuizFragment::class.java.simpleName
                    )
                else
                    dashboardViewModel.userNotRegistered()
            }
        }
    }

    /**
     * Attaches the click handlers for the fixed dashboard tiles. It runs once per view creation
     * from onViewCreated.
     */
    private fun onClick() {
        requireView().findViewById<RelativeLayout>(R.id.relative_library)
            .setOnClickListener { libraryBooksClicked() }
        requireView().findViewById<RelativeLayout>(R.id.relative_progress).setOnClickListener {
            val dashboardMetrixData = MetrixGeneralData()
            // Sends two analytics events before opening the video service screen as a full-screen
            // fragment.
            Metrix.newEvent(
                "vpusu",
                dashboardMetrixData.getMetrixGeneralData(requireContext())
            )
            MetrixGeneralData.newInstance().sendEventForMetrix(
                "qlpyy",
                "vpusu", requireContext()
            )
            (requireActivity() as MainActivity).showFullFragment(
                VideoServiceFragment(),
                VideoServiceFragment::class.java.simpleName
            )
        }
        requireView().findViewById<RelativeLayout>(R.id.relative_self)
            .setOnClickListener {
                val fragment = SelfExamFragment()
                val fm = requireActivity().supportFragmentManager
                // The shared navigation pattern: remove this fragment and replace the parent
                // container's content with the target, using the parent view's id as the container
                // id. addToBackStack(null) makes Back return here, and setActivateMenuID
                // highlights the matching bottom-menu entry.
                val ft = fm.beginTransaction().remove(this)
                val viewGroup = requireView().parent as ViewGroup

                ft.replace(viewGroup.id, fragment, "SelfExamFragment")
                    .addToBackStack(null)
                    .commit()
                (activity as MainActivity).setActivateMenuID(MainActivity.ID_QUIZ)
            }
        requireView().findViewById<LinearLayout>(R.id.timerLayout)
            .setOnClickListener {
                val fragment = OnlineExamFragment()
                val fm = requireActivity().supportFragmentManager
                val ft = fm.beginTransaction().remove(this)
                val viewGroup = requireView().parent as ViewGroup

                ft.replace(viewGroup.id, fragment, "OnlineExamFragment")
                    .addToBackStack(null).commit()
                (activity as MainActivity).setActivateMenuID(MainActivity.ID_ONLINE_EXAM)
            }
        // The new-service tile opens an informational dialog. Its window is made transparent so
        // only the layout's own background shows, and the confirm button just closes it.
        requireView().findViewById<LinearLayout>(R.id.new_service).setOnClickListener {
            val dialog = Dialog(requireContext())
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            dialog.setContentView(R.layout.new_services_layout)
            dialog.findViewById<Button>(R.id.btn_confirm).setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    /**
     * Builds two dialogs up front. Ratings 1 to 3 turn the first dialog into a thank-you state in
     * place. Ratings 4 and 5 close it and open the second dialog, which offers the store review.
     * Example: tapping not_bad sends RateValue(2), hides the choices and tints the title with
     * redTxt.
     */
    private fun rateMarket() {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.dialog_rate_layout)

        val dialogGooglePlay = Dialog(requireContext())
        dialogGooglePlay.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogGooglePlay.setCancelable(true)
        dialogGooglePlay.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogGooglePlay.setContentView(R.layout.dialog_rate_google_play)
        dialog.findViewById<ImageView>(R.id.sad).setOnClickListener {
            viewModel.setRating(RateValue(1))
            dialog.findViewById<LinearLayout>(R.id.rate_layout).visibility = View.GONE
            dialog.findViewById<ImageView>(R.id.emoji_rate).visibility = View.VISIBLE
            dialog.findViewById<TextView>(R.id.txt_title_rate).setText(R.string.tnx_for_cooment)
            dialog.findViewById<TextView>(R.id.txt_title_rate)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.cadet))
            dialog.findViewById<ImageView>(R.id.emoji_rate).setImageResource(R.drawable.ic_sad_color)
            dialog.findViewById<TextView>(R.id.btn_confirm_rate).setText("ادامه!")
            // Replaces the confirm button's original handler, which sent rating 0, so that after a
            // choice it only closes the dialog.
            dialog.findViewById<TextView>(R.id.btn_confirm_rate).setOnClickListener {
                dialog.dismiss()
            }
        }
        dialog.findViewById<ImageView>(R.id.not_bad).setOnClickListener {
            viewModel.setRating(RateValue(2))
            dialog.findViewById<LinearLayout>(R.id.rate_layout).visibility = View.GONE
            dialog.findViewById<ImageView>(R.id.emoji_rate).visibility = View.VISIBLE
            dialog.findViewById<TextView>(R.id.txt_title_rate).setText(R.string.tnx_for_cooment)
            dialog.findViewById<TextView>(R.id.txt_title_rate)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.redTxt))
            dialog.findViewById<ImageView>(R.id.emoji_rate)
                .setImageResource(R.drawable.ic_not_bad_color)
            dialog.findViewById<TextView>(R.id.btn_confirm_rate).setText("ادامه!")
            dialog.findViewById<TextView>(R.id.btn_confirm_rate).setOnClickListener {
                dialog.dismiss()
            }
        }
        dialog.findViewById<ImageView>(R.id.poker).setOnClickListener {
            viewModel.setRating(RateValue(3))
            dialog.findViewById<LinearLayout>(R.id.rate_layout).visibility = View.GONE
            dialog.findViewById<ImageView>(R.id.emoji_rate).visibility = View.VISIBLE
            dialog.findViewById<TextView>(R.id.txt_title_rate).setText(R.string.tnx_for_cooment)
            dialog.findViewById<TextView>(R.id.txt_title_rate)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.cadet))
            dialog.findViewById<ImageView>(R.id.emoji_rate)
                .setImageResource(R.drawable.ic_poker_color)
            dialog.findViewById<TextView>(R.id.btn_confirm_rate).setText("ادامه!")
            dialog.findViewById<TextView>(R.id.btn_confirm_rate).setOnClickListener {
                dialog.dismiss()
            }
        }
        dialog.findViewById<ImageView>(R.id.smile).setOnClickListener {
            dialog.dismiss()

            // The rating is sent as soon as the face is tapped, before the user decides on the
            // store review; declining with "not now" does not undo it.
            viewModel.setRating(RateValue(4))
            dialogGooglePlay.findViewById<ImageView>(R.id.emoji_rate_google)
                .setImageResource(R.drawable.ic_smile_color)
            dialogGooglePlay.findViewById<Button>(R.id.btn_confirm_rate_google).setOnClickListener {
                integrateInApp()
                dialogGooglePlay.dismiss()
            }
            dialogGooglePlay.findViewById<TextView>(R.id.txt_not_now_rate_google)
                .setOnClickListener {
                    dialogGooglePlay.dismiss()
                }
            dialogGooglePlay.show()
        }
        dialog.findViewById<ImageView>(R.id.happy).setOnClickListener {
            dialog.dismiss()
            viewModel.setRating(RateValue(5))
            dialogGooglePlay.findViewById<ImageView>(R.id.emoji_rate_google)
                .setImageResource(R.drawable.ic_happy_color)
            dialogGooglePlay.findViewById<Button>(R.id.btn_confirm_rate_google).setOnClickListener {
                integrateInApp()
                dialogGooglePlay.dismiss()
            }
            dialogGooglePlay.findViewById<TextView>(R.id.txt_not_now_rate_google)
                .setOnClickListener {
                    dialogGooglePlay.dismiss()
                }
            dialogGooglePlay.show()
        }
        // Pressing confirm before choosing any face records a rating of 0 and closes the dialog.
        dialog.findViewById<TextView>(R.id.btn_confirm_rate).setOnClickListener {
            viewModel.setRating(RateValue(0))
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Asks the Play in-app review API for a review flow and launches it when the request succeeds;
     * the flow's completion listener does nothing. If the request fails, it opens the app's store
     * listing instead.
     */
    private fun integrateInApp() {
        manager =
            ReviewManagerFactory.create(requireContext())
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { request ->
            if (request.isSuccessful) {
                // We got the ReviewInfo object
                reviewInfo = request.result
                val flow = manager.launchReviewFlow(requireActivity(), reviewInfo)
                flow.addOnCompleteListener {
                    // Nothing to do once the review flow has finished.
                }
            } else {
                // The market: scheme is handled by an installed store app. NO_HISTORY keeps the
                // store screen out of the history stack, and NEW_DOCUMENT with MULTIPLE_TASK opens
                // it in its own task.
                val rateIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                        "market://details?id="
                                + requireContext().applicationContext.packageName
                    )
                )

                rateIntent.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                )
                try {
                    startActivity(rateIntent)
                } catch (ignored: ActivityNotFoundException) {
                    // Without an app for market: links, the same listing is opened as a web URL.
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                "http://play.google.com/store/apps/details?id="
                                        + requireContext().applicationContext.packageName
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Sets up the event carousel. Each item is 76.5% of the device width, for example 1080 px
     * gives (1080 * 0.765).toInt() = 826 px. Scroll callbacks blend the background tints between
     * items, and the handler loop advances one item at a time.
     */
    private fun initEventRv(list: List<DeskEventSingle>) {
        val display = (requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager)
        val width = UiUtil.getDeviceWidth(display)
        val adapter = DescEventDashboardAdapter(activity, list, (width * 0.765).toInt())
        binding.eventsRecyclerView.adapter = adapter
        binding.eventsRecyclerView.setOrientation(DSVOrientation.HORIZONTAL)
        binding.eventsRecyclerView.setSlideOnFling(true)
        binding.eventsRecyclerView.setItemTransformer(CustomScaleTransformer())
        binding.eventsRecyclerView.addScrollStateChangeListener(object :
            DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder> {
            override fun onScrollStart(view: RecyclerView.ViewHolder, item: Int) {
            }

            override fun onScrollEnd(view: RecyclerView.ViewHolder, item: Int) {
            }

            // fraction is the progress of the swipe and its sign gives the direction, so only its
            // absolute value is used. The outgoing item fades from its own colour to gray and the
            // incoming one from gray to its colour; at 0.5 both sit halfway. SRC_IN recolours the
            // background while keeping its shape.
            override fun onScroll(
                fraction: Float,
                currentPosition: Int,
                newPosition: Int,
                currentHolder: RecyclerView.ViewHolder?,
                newCurrentItem: RecyclerView.ViewHolder?
            ) {
                // Either holder can be null at the edges of a scroll, and then no tint is applied.
                if (currentHolder == null || newCurrentItem == null)
                    return
                val abs = abs(fraction)
                currentHolder.itemView.background.setColorFilter(
                    this@DashboardFragment.interpolate(
                        abs,
                        UiUtil.formatColor(list[currentPosition]?.colorCode),
                        Color.parseColor("#C7C7C7")
                    ), PorterDuff.Mode.SRC_IN
                )
                newCurrentItem.itemView.background.setColorFilter(
                    this@DashboardFragment.interpolate(
                        abs,
                        Color.parseColor("#C7C7C7"),
                        UiUtil.formatColor(list[newPosition]?.colorCode)
                    ),
                    PorterDuff.Mode.SRC_IN
                )
            }
        })
        // Once an item settles, it gets its full event colour, undoing any partial blend left by
        // the scroll.
        binding.eventsRecyclerView.addOnItemChangedListener { viewHolder, adapterPosition ->
            viewHolder?.itemView?.background?.setColorFilter(
                UiUtil.formatColor(list[adapterPosition]?.colorCode),
                PorterDuff.Mode.SRC_IN
            )
        }

        // Advance the events carousel every 3 seconds, wrapping around at the end. A new list
        // replaces the running loop, and the loop stops with the view.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(object : Runnable {
            override fun run() {
                // The first run happens with no delay, so the carousel steps right away. With 4
                // items and position 0, the positions go 1, 2, 3, then back to 0. If a new list is
                // shorter than the saved position, the >= test sends it to 0.
                if (eventRecyclerViewPosition >= adapter.itemCount - 1)
                    eventRecyclerViewPosition = 0
                else
                    eventRecyclerViewPosition++
                binding.eventsRecyclerView.smoothScrollToPosition(eventRecyclerViewPosition)
                handler.postDelayed(this, 3000)
            }
        }, 0)
    }

    /**
     * Blends two ARGB colours by fraction: 0 gives startValue and 1 gives endValue.
     */
    private fun interpolate(fraction: Float, startValue: Int, endValue: Int): Int {
        return mEvaluator.evaluate(fraction, startValue, endValue) as Int
    }

    /**
     * The pattern has no zone, so the text is read in the device's default time zone. parse reads
     * from the start of the string and may leave trailing text unread. An unparseable string
     * yields the current time, which makes the callers' countdown length 0.
     */
    private fun convertStringToDate(yourDate: String): Date {
        val format =
            SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss"
            )
        val date: Date = try {
            format.parse(yourDate)!!
        } catch (e: ParseException) {
            getCurrentDate()
        }
        return date
    }

    private fun getCurrentDate(): Date {
        return Date()
    }

    /**
     * Drives the exam digits from the device-clock estimate. When the count ends it resets all
     * four fields to 00 rather than reloading anything.
     */
    class ExamCountDownTimer(
        private val fragment: DashboardFragment,
        millisInFuture: Long,
        countDownInterval: Long = 1000
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            fragment.showNextExamTimer(millisUntilFinished)
        }

        override fun onFinish() {
            fragment.binding.timerDaysText.text = "00"
            fragment.binding.timerHoursText.text = "00"
            fragment.binding.timerMinutesText.text = "00"
            fragment.binding.timerSecondsText.text = "00"
        }
    }

    /**
     * Does nothing on ticks. It exists only to reload the exam list once the in-progress exam's
     * end time passes.
     */
    class InProgressCountDownTimer(
        private val fragment: DashboardFragment,
        millisInFuture: Long,
        countDownInterval: Long = 1000
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            fragment.dashboardViewModel.getExamList()
        }
    }

    /**
     * Shows the time left by the server's clock on each tick and reloads the exam list when the
     * next exam's start time is reached.
     */
    class ProcessFinishCountDownTimer(
        private val fragment: DashboardFragment,
        millisInFuture: Long,
        countDownInterval: Long = 1000
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            fragment.showNextExamTimer(millisUntilFinished)
        }

        override fun onFinish() {
            fragment.dashboardViewModel.getExamList()
        }
    }

    /**
     * Device-clock version of the exam countdown. A start time already in the past leaves timeDiff
     * at 0, so the timer ends at once and the digits show 00.
     */
    private fun setTimerForExam() {
        if (dashboardViewModel.nextExam.value != null && !TextUtils.isEmpty(dashboardViewModel.nextExam.value?.happeningFromDate)) {
            timer?.cancel()
            val happeningFromDateString = dashboardViewModel.nextExam.value!!.happeningFromDate
            val happeningFromDate =
                convertStringToDate(happeningFromDateString)
            val now = getCurrentDate()
            var timeDiff: Long = 0
            if (now.before(happeningFromDate))
                timeDiff = happeningFromDate.time - now.time
            timer = ExamCountDownTimer(
                this,
                timeDiff
            )
                .start()
        }
    }

    /**
     * Splits the remaining milliseconds into days, hours, minutes and seconds. Example: 90,061,000
     * ms gives 1 day, 25 % 24 = 1 hour, 1501 % 60 = 1 minute and 90061 % 60 = 1 second, shown as
     * 01 01 01 01. %02d sets only a minimum width, so 100 or more days show three digits.
     */
    internal fun showNextExamTimer(timer: Long) {
        val diffDays = timer / 86_400_000
        val diffHours = timer / 3_600_000 % 24
        val diffMinutes = timer / 60_000 % 60
        val diffSeconds = timer / 1000 % 60
        binding.timerDaysText.text = String.format("%02d", diffDays)
        binding.timerHoursText.text = String.format("%02d", diffHours)
        binding.timerMinutesText.text = String.format("%02d", diffMinutes)
        binding.timerSecondsText.text = String.format("%02d", diffSeconds)
    }


    /**
     * Looks for the PDF in the app's internal files directory. A non-zero id maps to
     * store_<id>.pdf and id 0 maps to 0.pdf.
     */
    private fun isBookDownloaded(bookId: Int): Boolean {
        val directory = App.getInstance().baseContext.filesDir
        val id = if (bookId != 0) "store_$bookId" else "$bookId"
        val file = File(directory.absolutePath, "$id.pdf")
        return file.exists()
    }

    /**
     * Reopens the most recent book when one is recorded and the cover view exists. A PDF already
     * on disk opens in PdfNewFragment, otherwise it opens in ChunkBooksPdfFragment. With no recent
     * book, the library tile leads to the bookshelf instead.
     */
    private fun libraryBooksClicked() {
        val book = PdfRecentManager().getRecentWatchedBook(requireContext())
        if (book?.bookTitle != null && book.imgAddress != null && view?.findViewById<View?>(R.id.image1) != null) {
            val backgroundColor = "f1eff6"
            val formatColor = UiUtil.formatColor(backgroundColor)
            val document =
                Document(book.bookLibraryGradeFieldId, book.bookTitle)
            // Both reader fragments get a Document of type 2 built from the recent book's id and
            // title, and the fixed background colour above.
            document.documentType = 2
            if (isBookDownloaded(book.bookLibraryGradeFieldId))
                (requireContext() as MainActivity).pushFullFragment(
                    PdfNewFragment.newInstance(
                        document,
                        book.bookTitle!!,
                        formatColor,
                        book.bookLibraryGradeFieldId,
                        0,
                        book.imgAddress,
                        book.pageNumber
                    ),
                    PdfNewFragment::class.java.simpleName
                )
            else
                (requireContext() as MainActivity).pushFullFragment(
                    ChunkBooksPdfFragment.newInstance(
                        document,
                        book.bookTitle!!,
                        formatColor,
                        book.pageNumber,
                        0, book.imgAddress!!, book.bookLibraryGradeFieldId
                    ),
                    ChunkBooksPdfFragment::class.java.simpleName
                )
        } else {
            val fragment = BookShelfFragment()
            val fm = requireActivity().supportFragmentManager
            val ft = fm.beginTransaction().remove(this)
            val viewGroup = requireView().parent as ViewGroup

            ft.replace(viewGroup.id, fragment, "BookShelfFragment")
                .addToBackStack(null)
                .commit()
            (activity as MainActivity).setActivateMenuID(MainActivity.ID_LIBRARY)
        }
    }

    /**
     * Receives the reference date requested through App.getDateTime. A null date simply triggers
     * another request. A real date rebuilds both countdowns measured from it instead of from the
     * device clock.
     */
    override fun processFinish(output: Date?) {
        if (output == null) {
            App.getInstance().getDateTime(this)
        } else {
            // Replaces the provisional countdown with one that reloads the exam list when the
            // start time is reached. Example: a start 5 minutes after the returned date gives a
            // 300,000 ms timer.
            if (dashboardViewModel.nextExam.value != null && !TextUtils.isEmpty(dashboardViewModel.nextExam.value?.happeningFromDate)) {
                timer?.cancel()
                val happeningFromDateString = dashboardViewModel.nextExam.value!!.happeningFromDate
                val happeningFromDate =
                    convertStringToDate(happeningFromDateString)
                var timeDiff: Long = 0
                if (output.before(happeningFromDate))
                    timeDiff = happeningFromDate.time - output.time
                timer = ProcessFinishCountDownTimer(
                    this,
                    timeDiff
                )
                    .start()
            }
            // The in-progress exam's end time is turned into a countdown the same way; an end
            // already before the returned date gives 0 and an immediate reload.
            if (dashboardViewModel.inProgressExam.value != null && !TextUtils.isEmpty(dashboardViewModel.inProgressExam.value?.happeningToDate)) {
                inProgressTimer?.cancel()
                val happeningToDateString = dashboardViewModel.inProgressExam.value!!.happeningToDate
                val happeningToDate =
                    convertStringToDate(happeningToDateString)
                var timeDiff: Long = 0
                if (output.before(happeningToDate))
                    timeDiff = happeningToDate.time - output.time
                inProgressTimer = InProgressCountDownTimer(
                    this,
                    timeDiff
                )
                    .start()
            }
        }
    }

    /**
     * Public entry point for refreshing the active exam from outside the fragment.
     */
    fun reload() {
        dashboardViewModel.getActiveExam()
    }

    /**
     * Refreshes the recent-book thumbnails from outside the lifecycle callbacks. It changes
     * nothing when the fragment has no view or the recent book lacks a title or an image.
     */
    fun updateRecentBook() {
        val book = PdfRecentManager().getRecentWatchedBook(requireContext())
        if (book?.bookTitle != null && book.imgAddress != null && view?.findViewById<View?>(R.id.image1) != null) {
            ImageLoader.load(
                CommonUtils.getImageUrl(book.imgAddress),
                requireView().findViewById(R.id.imgBookRight),
                resources.getDimension(R.dimen._8sdp)
            )
            ImageLoader.load(
                CommonUtils.getImageUrl(book.imgAddress),
                requireView().findViewById(R.id.imgBookLeft),
                resources.getDimension(R.dimen._8sdp)
            )
            ImageLoader.load(
                CommonUtils.getImageUrl(book.imgAddress),
                requireView().findViewById(R.id.image1),
                resources.getDimension(R.dimen._8sdp)
            )
            continue_text1.text = getString(R.string.continue_reading)
        }
    }

    private fun goNextPopup(dialogNo: Int, arrayDialog: IntArray, dialogAlert: Dialog) {
        if (dialogNo >= arrayDialog.size) {
            dialogAlert.dismiss()
        } else {
            dialogAlert.setContentView(arrayDialog[dialogNo])
        }
    }

    companion object {

        @JvmStatic
        fun newInstance() = DashboardFragment()
    }

    /**
     * Builds the configurable shortcut grid in three columns. The adapter receives the selection
     * held in the view model, so the highlight survives rebuilds. A tap stores the item there
     * before handleDynamicAdapter reads it.
     */
    private fun dynamicAdapter(dashBoard: DashBoardBean) {
        var manager = GridLayoutManager(context, 3)
        val adapter = DashBoardAdapter(viewModel.lastSelected, dashBoard) { item ->
            viewModel.lastSelected = item
            handleDynamicAdapter(dashBoard)
        }
        binding.dashboardRecycler.adapter = adapter
        binding.dashboardRecycler.layoutManager = manager
        // With nested scrolling off, the grid scrolls together with its enclosing container
        // instead of on its own.
        binding.dashboardRecycler.isNestedScrollingEnabled = false
        // The grid replaces the self-exam tile only when it has items; an empty payload leaves the
        // layout as it was.
        if (!adapter.items.isEmpty()) {
            binding.dashboardRecycler.visibility = View.VISIBLE
            binding.selfExam.visibility = View.GONE
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Maps an internal link string to a destination. Unknown strings match no branch and do
     * nothing. Most branches use the remove-and-replace navigation with a back-stack entry, and
     * only some also move the bottom-menu highlight.
     */
    private fun checkUrl(deskEvent: DeskEventSingle) {
        when (deskEvent.deskEventLink) {
            "ebooklibrary/bookstore" -> {
                val fragment = BookStoreFragment()
                val fm = requireActivity().supportFragmentManager
                val ft = fm.beginTransaction().remove(this)
                val viewGroup = requireView().parent as ViewGroup

                ft.replace(viewGroup.id, fragment, "BookStoreFragment")
                    .addToBackStack(null)
                    .commit()
            }
            "ebooklibrary/booklibrary" -> {
                val fragment = BookShelfFragment()
                val fm = requireActivity().supportFragmentManager
                val ft = fm.beginTransaction().remove(this)
                val viewGroup = requireView().parent as ViewGroup

                ft.replace(viewGroup.id, fragment, "BookShelfFragment")
                    .addToBackStack(null)
                    .commit()
                (activity as MainActivity).setActivateMenuID(MainActivity.ID_LIBRARY)
            }
            "ebooklibrary/bookdetail" -> {

                val fragment = SingleBookFragment()
                val fm = requireActivity().supportFragmentManager
                val ft = fm.beginTransaction().remove(this)
                val viewGroup = requireView().parent as ViewGroup

                ft.replace(viewGroup.id, fragment, "SingleBookFragment")
                    .addToBackStack(null)
                    .commit()
            }
            "library/desk" -> {
                var fragment = CurriculumFragment()
                val fm = requireActivity().supportFragmentManager
                val ft = fm.beginTransaction().remove(this)
                val viewGroup = requireView().parent as ViewGroup
                ft.replace(viewGroup.id, fragment, "CurriculumFragment")
                    .addToBackStack(null).commit()
                (activity as MainActivity).setActivateMenuID(MainActivity.ID_HOME)

            }
            "journey" -> {

                var fragmentSelected: Fragment =
                    JourneyFragment()

                val fm = requireActivity().supportFragmentManager
                val ft = fm.beginTransaction().remove(this)
                val viewGroup = requireView().parent as ViewGroup
                ft.replace(viewGroup.id, fragmentSelected, "JourneyFragment")
                    .addToBackStack(null).commit()


            }
            "contactus", "profile/contactus" -> {

                var fragmentSelected: Fragment =
                    TicketsFragment()

                val fm = requireActivity().supportFragmentManager
                val ft = fm.beginTransaction().remove(this)
                val viewGroup = requireView().parent as ViewGroup
                ft.replace(viewGroup.id, fragmentSelected, "TicketsFragment")
                    .addToBackStack(null).commit()


            }
            "profile/editprofile" -> {

                var fragmentSelected: Fragment =
                    EditProfileFragment()

                val fm = requireActivity().supportFragmentManager
                val ft = fm.beginTransaction().remove(this)
                val viewGroup = requireView().parent as ViewGroup
                ft.replace(viewGroup.id, fragmentSelected, "EditProfileFragment")
                    .addToBackStack(null).commit()


            }
            "profile/customerreference" -> {

                var fragmentSelected: Fragment =
                    InviteFriendsFragment()

                val fm = requireActivity().supportFragmentManager
                val ft = fm.beginTransaction().remove(this)
                val viewGroup = requireView().parent as ViewGroup
                ft.replace(viewGroup.id, fragmentSelected, "InviteFriendsFragment")
                    .addToBackStack(null).commit()


            }
            "notebook" -> {
                var fragmentSelected: Fragment =
                    NoteFragment()

                val fm = requireActivity().supportFragmentManager
                val ft = fm.beginTransaction().remove(this)
                val viewGroup = requireView().parent as ViewGroup
                ft.replace(viewGroup.id, fragmentSelected, "NoteFragment")
                    .addToBackStack(null).commit()
            }
            "selfexam/selectbook" -> {
                val fragment = SelfExamFragment()
                val fm = requireActivity().supportFragmentManager
                val ft = fm.beginTransaction().remove(this)
                val viewGroup = requireView().parent as ViewGroup

                ft.replace(viewGroup.id, fragment, "SelfExamFragment")
                    .addToBackStack(null)
                    .commit()
                (activity as MainActivity).setActivateMenuID(MainActivity.ID_QUIZ)
            }
            "examnight", "videocourse" -> {
                // The two links share a branch: videocourse opens WebActivity as a separate
                // activity, while examnight opens the exam video fragment inside the container.
                if(deskEvent.deskEventLink=="videocourse"){
                startActivity(Intent(context, WebActivity::class.java))

                }else {
                    var fragmentSelected: Fragment =
                        OnlineExamVideoFragment()

                    val fm = requireActivity().supportFragmentManager
                    val ft = fm.beginTransaction().remove(this)
                    val viewGroup = requireView().parent as ViewGroup
                    ft.replace(viewGroup.id, fragmentSelected, "OnlineExamVideoFragment")
                        .addToBackStack(null).commit()
                }

            }

            "onlineexam" -> {
                val fragment = OnlineExamFragment()
                val fm = requireActivity().supportFragmentManager
                val ft = fm.beginTransaction().remove(this)
                val viewGroup = requireView().parent as ViewGroup

                ft.replace(viewGroup.id, fragment, "OnlineExamFragment")
                    .addToBackStack(null)
                    .commit()
                (activity as MainActivity).setActivateMenuID(MainActivity.ID_ONLINE_EXAM)
            }
            "profile/package" -> {
                // The purchase sheet goes into the container as an ordinary fragment here, instead
                // of being shown as a dialog as it is elsewhere on this screen.
                var fragmentSelected: Fragment =
                    BuyPackageDialogFragment()

                val fm = requireActivity().supportFragmentManager
                val ft = fm.beginTransaction().remove(this)
                val viewGroup = requireView().parent as ViewGroup
                ft.replace(viewGroup.id, fragmentSelected, "BuyPackageDialogFragment")
                    .addToBackStack(null).commit()
            }
            "profile/setting/update" -> {
                val fragment = SettingFragment()
                val fm = requireActivity().supportFragmentManager
                val ft = fm.beginTransaction().remove(this)
                val viewGroup = requireView().parent as ViewGroup

                ft.replace(viewGroup.id, fragment, "SettingFragment")
                    .addToBackStack(null)
                    .commit()
            }
        }
    }

    /**
     * Routes a tapped grid item by its linkType. Type 1 is an internal route passed to checkUrl
     * through a DeskEventSingle that carries only the link. Types 2 and 3 open WebViewActivity
     * with the URL and title, and type 4 opens WebViewNoTitleActivity with the URL alone; any
     * other type does nothing. lastSelected must already be set, which the grid's click callback
     * does just before calling this.
     */
    private fun handleDynamicAdapter(dashboardEvent: List<DashBoardBeanItem>) {
        when {
            viewModel.lastSelected!!.linkType == 2
                    ||
                    viewModel.lastSelected!!.linkType == 3 -> {
                val intent = Intent(context, WebViewActivity::class.java)
                intent.putExtra("linkUrl", viewModel.lastSelected!!.linkUrl)
                intent.putExtra("title", viewModel.lastSelected!!.title)
                startActivity(intent)
            }

            viewModel.lastSelected!!.linkType == 1 -> {
                var deskEventSingle=DeskEventSingle()
                deskEventSingle.deskEventLink=viewModel.lastSelected!!.linkUrl
                checkUrl(deskEventSingle)
            }
            viewModel.lastSelected!!.linkType == 4 -> {
                val intent = Intent(context, WebViewNoTitleActivity::class.java)
                intent.putExtra("url", viewModel.lastSelected!!.linkUrl)
                startActivity(intent)
            }
        }

    }
}
