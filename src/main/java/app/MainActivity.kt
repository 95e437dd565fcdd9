/*
 * Hosts the app's single-activity UI: a toolbar, a bottom navigation bar and two fragment
 * containers, with fragments pushed through a set of add/replace helpers that record each one on
 * the back stack under a string tag. Launch and new intents run through onCreate and onNewIntent
 * into several routers: the push payload bundle, a "link" extra, app-link URIs for payment results
 * and action/data query parameters, and the "deepLink"/"data" path strings handled by checkUrl.
 * The bottom navigation listener clears the back stack and pushes a tab's root fragment, and
 * setActivateMenuID runs that listener from code so that back presses and deep links can switch
 * tabs. Star counts are shared through companion LiveData that the toolbar observes. onResume
 * registers this activity as App's current activity, and onPause and onDestroy clear that
 * registration.
 */
package app

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.batch.android.Batch
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.microsoft.clarity.Clarity
import com.microsoft.clarity.ClarityConfig
import ir.talneto.gajino.R
import ir.talneto.gajino.app.App
import ir.talneto.gajino.app.MainViewModel
import ir.talneto.gajino.app.OnBackPressedListener
import ir.talneto.gajino.chains.notification.PushNotificationDecideChainNotification
import ir.talneto.gajino.model.data.dto.NotificationExtraDataModel
import ir.talneto.gajino.model.data.dto.PaymentResponse
import ir.talneto.gajino.model.data.dto.User
import ir.talneto.gajino.model.data.entity.star.StarResult
import ir.talneto.gajino.model.local.sharedprefs.SettingHelper
import ir.talneto.gajino.services.ExamAnswerSenderService
import ir.talneto.gajino.ui.AlertDialog
import ir.talneto.gajino.ui.BaseFragment
import ir.talneto.gajino.ui.WebViewFragment
import ir.talneto.gajino.ui.bookshelf.BookShelfFragment
import ir.talneto.gajino.ui.bookstore.BookStoreFragment
import ir.talneto.gajino.ui.curriculum.CurriculumFragment
import ir.talneto.gajino.ui.dashboard.DashboardFragment
import ir.talneto.gajino.ui.dashboard.WebActivity
import ir.talneto.gajino.ui.journey.JourneyFragment
import ir.talneto.gajino.ui.library.LibraryFragment
import ir.talneto.gajino.ui.note.NoteFragment
import ir.talneto.gajino.ui.notification.NotificationViewModel
import ir.talneto.gajino.ui.onlineexam.OnlineExamFragment
import ir.talneto.gajino.ui.onlineexam.detail.ExamDetailFragment
import ir.talneto.gajino.ui.onlineexam.dialogs.UncompletedExamDialog
import ir.talneto.gajino.ui.onlineexam.quiz.OnlineExamQuizFragment
import ir.talneto.gajino.ui.onlineexam.videos.OnlineExamVideoFragment
import ir.talneto.gajino.ui.payment.BuyPackageDialogFragment
import ir.talneto.gajino.ui.payment.PurchaseReportFragment
import ir.talneto.gajino.ui.payment.TransactionsListFragment
import ir.talneto.gajino.ui.pdf.PdfNewFragment
import ir.talneto.gajino.ui.profile.ProfileFragment
import ir.talneto.gajino.ui.profile.editprofile.EditProfileFragment
import ir.talneto.gajino.ui.profile.faq.FAQFragment
import ir.talneto.gajino.ui.profile.invitefriends.InviteFriendsFragment
import ir.talneto.gajino.ui.profile.setting.SettingFragment
import ir.talneto.gajino.ui.profile.ticket.TicketsFragment
import ir.talneto.gajino.ui.quiz.QuestionFragment
import ir.talneto.gajino.ui.quiz.ReportFragment
import ir.talneto.gajino.ui.selfexam.SelfExamFragment
import ir.talneto.gajino.ui.singlebook.SingleBookFragment
import ir.talneto.gajino.ui.star.StarBottomSheet
import ir.talneto.gajino.ui.videoservicenew.VideoServiceFragment
import ir.talneto.gajino.util.CommonUtils
import ir.talneto.gajino.util.Shadow
import ir.talneto.gajino.widget.ToolbarWidget
import java.util.Locale
import java.util.HashMap

/**
 * Open so it can be subclassed; the dashboard is added once as a base layer, and every other
 * screen is stacked above it by the push helpers.
 */
open class MainActivity : AppCompatActivity() {

    private lateinit var toolbar: ToolbarWidget
    private lateinit var bottomNavigation: BottomNavigationView
    /**
     * Back handlers keyed by back-stack entry name; onBackPressed consults the one registered for
     * the top entry before anything else. Set to null in onDestroy, after which the safe-call add
     * and remove helpers do nothing.
     */
    private var onBackPressedListeners: HashMap<String?, OnBackPressedListener?>? = null
    /**
     * Written only through setLessonCurrentPos and resetPos.
     */
    private var lessonCurrentPos: Int = 0
    private var updateStar: Boolean = false
    private lateinit var mViewModel: MainViewModel
    private lateinit var notificationViewModel: NotificationViewModel

    companion object {
        const val TAG = "MainActivity"
        /**
         * Tab indexes used by setActivateMenuID and by BaseFragment.FRAGMENT_ID; ID_DASHBOARD and
         * ID_HOME both resolve to the item_home menu entry.
         */
        const val ID_LIBRARY = 0
        const val ID_ONLINE_EXAM = 1
        const val ID_DASHBOARD = 2
        const val ID_QUIZ = 3
        const val ID_HOME = 4
        /**
         * Companion field, so the chapter position is shared by every MainActivity instance and
         * survives activity recreation within the process.
         */
        var chapterCurrentPos: Int = 0
        /**
         * Values posted here are added to the star count shown in the toolbar by the observer
         * registered in onResume; because LiveData keeps the last value, a post made before that
         * observer exists is still delivered to it.
         */
        var refreshUserStar = MutableLiveData<Int>()
        /**
         * Any value posted here makes the view model fetch the user's base info again, which then
         * refreshes the star count.
         */
        var resetUserStar = MutableLiveData<Boolean>()
    }

    /**
     * Reads the push payload bundle, collecting the "lnd" value as the call action, "tp" as the
     * action type and "ed" as JSON parsed by Gson into NotificationExtraDataModel. Keys that are
     * absent leave an empty string or null, and all three are then passed to the notification
     * chain.
     */
    private fun handleBatchCustomPayload(intent: Intent) {

        val batchPushBundle = intent.getBundleExtra("batchPushPayload")
        if (batchPushBundle != null) {

            var actionType = ""
            var callAction = ""
            var extraData:NotificationExtraDataModel?=null
            for (item in batchPushBundle.keySet()) {
                if (item == "lnd")
                    callAction = batchPushBundle.getString(item) as String
                if (item == "tp")
                    actionType = batchPushBundle.getString(item) as String
                if(item=="ed") {
                    val json = batchPushBundle.getString(item)
                    val gson = Gson()
                    extraData = gson.fromJson(json, NotificationExtraDataModel::class.java)
                }
            }
            // Exceptions from the chain are printed and swallowed, so onNewIntent still goes on to
            // checkUrl and setIntent.
            try {
                PushNotificationDecideChainNotification(this)
                    .doSomething(actionType, callAction,extraData)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * A "link" string extra, if present, is opened with ACTION_VIEW by whatever app handles that
     * URI; intents without extras or without this key are left alone.
     */
    private fun handleFirebaseNotificationWithLink(intent: Intent) {
        intent.extras?.let { extras ->
            val link = extras.getString("link")
            if (link != null) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            }
        }
    }

    /**
     * Only pops every back-stack entry, so the dashboard added by addFragment stays as the visible
     * base.
     */
    fun reloadApplication() {
        clearBackStack()
    }

    /**
     * Loads notifications for the stored grade id (default 0), stored phone number (default empty)
     * and current user id, then shows the new-notification dot whenever the observed value is
     * non-null and hides it on null. It must run after notificationViewModel is assigned, which is
     * why onCreate calls it last.
     */
    private fun getUserNotification() {
        val gradeId = SettingHelper.getLong(this, SettingHelper.GRADE_FIELD_ID, 0)
        val phoneNumber = SettingHelper.getString(this, SettingHelper.USER_PHONE_NUMBER, "")
        val userId = CommonUtils.getUserId(this).toString()
        notificationViewModel.getUserNotification(userId, gradeId, phoneNumber)

        notificationViewModel.getNotification().observe(this) {
            if (it != null) {
                toolbar.findViewById<AppCompatImageView>(R.id.img_has_new_notif).visibility =
                    View.VISIBLE
            } else {
                toolbar.findViewById<AppCompatImageView>(R.id.img_has_new_notif).visibility =
                    View.GONE
            }

        }
    }

    /**
     * Last tab index recorded by setActivateFragment or setActivateMenuID; starts on the
     * dashboard.
     */
    private var ACTIVE_MENU_ID: Int = ID_DASHBOARD

    /**
     * Back handling runs in order: leave landscape, the registered listener for the top entry, any
     * fragment that handles back itself, then rules based on the top fragment and the one beneath
     * it. The first step that consumes the press ends the method.
     */
    @SuppressLint("SourceLockedOrientationActivity", "ResourceType")
    override fun onBackPressed() {

        // In landscape the press only switches back to portrait; nothing is popped.
        if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            CommonUtils.setPortraitOrientation(this)
        } else {
            if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            // getLastFragmentName returns "" on an empty back stack, so in that case the listener
            // registered under "" is the one checked.
            if (onBackPressedListeners != null
                && !onBackPressedListeners!!.isEmpty()
                && onBackPressedListeners!![getLastFragmentName()] != null
                && onBackPressedListeners!![getLastFragmentName()]!!.onBackPressed()
            ) {
                return
            }
            // Fragments come in the order they were added to the manager; the first one that
            // implements OnBackPressedListener and returns true consumes the press.
            val fragments = supportFragmentManager.fragments
            for (fragment in fragments) {
                if (fragment is OnBackPressedListener && fragment.onBackPressed()) {
                    return
                }
            }
            // The last fragment in the manager's list is treated as the one on top.
            val fragment = fragments[fragments.size - 1]
            // Leaving the profile pops it and then selects the dashboard tab, whose listener
            // clears the stack and pushes a fresh DashboardFragment.
            if (fragment is ProfileFragment) {
                super.onBackPressed()
                setActivateMenuID(ID_DASHBOARD)
            } else if (fragments.size > 1 && fragments[fragments.size - 2] is DashboardFragment) {
                if (fragment is BookShelfFragment || fragment is CurriculumFragment || fragment is OnlineExamFragment || fragment is SelfExamFragment || fragment is VideoServiceFragment) {
                    setActivateMenuID(ID_DASHBOARD)
                } else {
                    super.onBackPressed()
                }
            } else if (fragment is ExamDetailFragment || fragment is OnlineExamQuizFragment) {
                super.onBackPressed()
                pushFragmentWithoutAnimation(
                    OnlineExamFragment.newInstance(),
                    "OnlineExamFragment"
                )
            } else if (fragments.size > 1 && fragments[fragments.size - 2] is BookShelfFragment && fragment is PdfNewFragment) {
                setActivateMenuID(ID_LIBRARY)
            } else if (fragment is BookShelfFragment || fragment is CurriculumFragment || fragment is OnlineExamFragment || fragment is SelfExamFragment) {
                setActivateMenuID(ID_DASHBOARD)
            } else {
                // A question opened from self exam or curriculum without a report goes back to the dashboard tab
                if (fragment is QuestionFragment) {
                    // Matching uses exact class equality, so subclasses of SelfExamFragment or
                    // ReportFragment are not counted. Example: fragments [Dashboard, SelfExam,
                    // Question] contain no ReportFragment, so the dashboard tab is selected; with
                    // [Dashboard, SelfExam, Question, Report, Question] the check fails and the
                    // press falls through.
                    val questionFragmentList: MutableList<Fragment> =
                        ArrayList()
                    for (item in fragments) {
                        if (item.javaClass == SelfExamFragment::class.java) {
                            questionFragmentList.add(item)
                        }
                    }
                    if (questionFragmentList.isNotEmpty()) {
                        val selfExamResultFragmentList: MutableList<Fragment> =
                            ArrayList()
                        for (item in fragments) {
                            if (item.javaClass == ReportFragment::class.java) {
                                selfExamResultFragmentList.add(item)
                            }
                        }
                        if (selfExamResultFragmentList.isEmpty()) {
                            setActivateMenuID(ID_DASHBOARD)
                            return
                        }
                    }
                }

                // Same rule as the block above, applied to questions reached from
                // CurriculumFragment.
                if (fragment is QuestionFragment) {
                    val questionFragmentList: MutableList<Fragment> =
                        ArrayList()
                    for (item in fragments) {
                        if (item.javaClass == CurriculumFragment::class.java) {
                            questionFragmentList.add(item)
                        }
                    }
                    if (questionFragmentList.isNotEmpty()) {
                        val selfExamResultFragmentList: MutableList<Fragment> =
                            ArrayList()
                        for (item in fragments) {
                            if (item.javaClass == ReportFragment::class.java) {
                                selfExamResultFragmentList.add(item)
                            }
                        }
                        if (selfExamResultFragmentList.isEmpty()) {
                            setActivateMenuID(ID_DASHBOARD)
                            return
                        }
                    }
                }

                // Default case: the framework pops the top back-stack entry, or finishes the
                // activity when the stack is empty.
                super.onBackPressed()
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // The session analytics library is initialized with the application context before any
        // view is inflated.
        val config = ClarityConfig("YOUR_CLARITY_PROJECT_ID")
        Clarity.initialize(applicationContext, config)

        // A StarResult passed in the launch intent is shown in a bottom sheet, and its
        // totalStarCount is posted to refreshUserStar; postValue delivers on the main thread
        // later, and the onResume observer adds it to the displayed count.
        if (intent.getSerializableExtra("starResult")!=null) {
            StarBottomSheet(intent.getSerializableExtra("starResult") as StarResult).show(supportFragmentManager,null)
            refreshUserStar.postValue((intent.getSerializableExtra("starResult") as StarResult).totalStarCount)
        }

        SettingHelper.getString(applicationContext, SettingHelper.DEVICE_TOKEN, "token")
        // Runs before setContentView, so whatever configuration it applies is already set when the
        // layout is inflated.
        CommonUtils.setLocale(this, "fa")
        setContentView(R.layout.activity_main)
        // The toolbar and container ids come from ir.gajino.android.R, while the other view ids
        // use the imported R.
        toolbar = findViewById(ir.gajino.android.R.id.toolbar)
        // On API 23 and up this asks for WRITE_EXTERNAL_STORAGE with request code 1 when it is not
        // granted; the returned boolean is not used here.
        checkPermissionForStorage()
        settingUpCustomUserId()


        //verify old purchases here

        Log.i("CAFE_LOG", "getPurchasedProducts")
        // Asks the payment wrapper for purchases already owned and sends each one for verification
        // with this activity. productId must be a decimal integer string, because it is parsed
        // with toInt before the call.
        CafeBazaarPaymentWrapper.getInstance(application)!!.getPurchasedProducts {

            querySucceed {
                for (item in it) {
                    CafeBazaarPaymentWrapper.getInstance(application)!!.verifyCafeBazaarPayment(
                        item.productId.toInt(),
                        item.purchaseToken, this@MainActivity
                    )
                }

                Log.i("CAFE_LOG", "size is: " + it.size)
                if (it.isNotEmpty()) {
                    for (i in 0 until it.size) {
                        Log.i("CAFE_LOG", "item orderId is: " + it[i].orderId)
                    }
                }

            }
            queryFailed {
                Log.i("CAFE_LOG", "error is: " + it.message)
            }
        }

        // Created here, so addOnBackPressedListener calls made before this point are dropped by
        // the safe call.
        onBackPressedListeners = HashMap()
        bottomNavigation = findViewById(R.id.bottomNavigation)
        // The tab is selected before setBottomNavigation attaches the listener, so this selection
        // pushes nothing; the first dashboard comes from addFragment below.
        bottomNavigation.selectedItemId = R.id.item_home
        setBottomNavigation()
        // On recreation the fragment manager restores its own fragments, so the dashboard is added
        // only on first creation.
        if (savedInstanceState == null) {
            val fragment = DashboardFragment.newInstance()
            if (fragment.isAdded && supportFragmentManager.findFragmentByTag(
                    "DashboardFragment"
                ) == null
            ) {
                supportFragmentManager.beginTransaction().let {
                    supportFragmentManager.executePendingTransactions()
                    it.remove(fragment)
                    it.commitAllowingStateLoss()
                }
            }
            // Added without a back-stack entry, so clearBackStack and ordinary back presses never
            // remove it; it stays as the base under every pushed screen.
            addFragment(DashboardFragment.newInstance(), "DashboardFragment")
        }

        if (intent.getStringExtra("deepLink") != null) {
            val deepLink: String? = intent.getStringExtra("deepLink")
            // Path strings and https links in the "deepLink" extra are handled by checkUrl.
            checkUrl(deepLink)
        }

        // updateMenu only re-installs the navigation listener that was already set above.
        updateMenu()
        // On first creation the launch intent is routed as if it were a new intent; later
        // deliveries reach onNewIntent directly. An "uncompleted_exam_id" of -1, the default when
        // the extra is absent, means there is no exam to resume.
        if (savedInstanceState == null) {
            onNewIntent(intent)
            if (intent.getBooleanExtra("extra_key_show_update_confirm", false)) {
                showUpdateConfirm(this, intent.getStringExtra("extra_key_download_link"))
            }
            val onlineExamId = intent.getLongExtra("uncompleted_exam_id", -1)
            if (onlineExamId != -1L) {
                showContinueExamDialog(onlineExamId)
            }
        }
        // Both view models are scoped to this activity; the routing above does not use mViewModel,
        // and the continue-exam dialog only reads it when clicked, after this assignment.
        mViewModel = ViewModelProvider(this)[MainViewModel::class.java]
        notificationViewModel = ViewModelProvider(this)[NotificationViewModel::class.java]
        // Lets the view model request an activity launch; a null intent is ignored.
        mViewModel.startActivityEvent.observe(this) { intent ->
            if (intent != null) {
                startActivity(intent)
            }
        }
        toolbar.prepareTitle()
        // Elevation 10 is drawn as the toolbar's background shadow.
        val shadow = Shadow().setElevation(10)
        shadow.setAsBackgroundOf(toolbar)

        toolbar.profileIconImageView.setOnClickListener {
            pushFullFragment(ProfileFragment(), "ProfileFragment")
        }

        mViewModel.endExamLiveData.observe(this, {

        })
        // The request's result arrives in userMutableLiveData; a non-null starCount is shown in
        // the toolbar and stored as an Int under USER_STAR_COUNT. onResume adds another observer
        // on the same LiveData.
        mViewModel.getUserBaseInfo()
        mViewModel.userMutableLiveData.observe(this, {

            if (it.starCount!=null){
                toolbar.findViewById<AppCompatTextView>(R.id.star_count).setText(it.starCount.toString())
                SettingHelper.putInt(this, SettingHelper.USER_STAR_COUNT, it.starCount.toInt())
            }

        })
        // Called last because it reads the notificationViewModel assigned above.
        getUserNotification()
    }

    /**
     * Returns true when the permission is already held or the API level is below 23; otherwise it
     * starts the runtime request and returns false, leaving the user's answer to the permission
     * callback.
     */
    private fun checkPermissionForStorage(): Boolean {
        return if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "Permission is granted")
                true
            } else {
                Log.v(TAG, "Permission is revoked")
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1
                )
                false
            }
        } else {
            Log.v(TAG, "Permission is granted")
            true
        }
    }

    /**
     * Sets the push SDK's user identifier to the current user id only when none is stored, so an
     * existing identifier is not overwritten.
     */
    private fun settingUpCustomUserId() {
        if (TextUtils.isEmpty(Batch.User.getIdentifier(this))) {
            Batch.User.editor()
                .setIdentifier(
                    CommonUtils.getUserId(
                        this
                    ).toString()
                ).save()
        }
    }

    private fun checkUrl(deepLink: String?) {
        deepLink?.let {
            if (it.contains("https://")) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(deepLink)
                startActivity(intent)
            } else
                when (it) {
                    "onlineexam" -> {
                        // Pushes the screen, then selects the matching tab, whose listener in
                        // setBottomNavigation may clear the stack and push its own root.
                        pushFragment(
                            OnlineExamFragment(),
                            "OnlineExamFragment()"
                        )
                        setActivateMenuID(ID_ONLINE_EXAM)
                    }
                    "selfexam/selectbook" -> {
                        pushFragment(
                            SelfExamFragment(),
                            "SelfExamFragment()"
                        )
                        setActivateMenuID(ID_QUIZ)
                    }
                    "library/desk" -> {
                        pushFragment(
                            CurriculumFragment(),
                            "CurriculumFragment"
                        )
                        // setActivateMenuID maps ID_HOME to item_home, so this curriculum link
                        // ends on the home tab's branch.
                        setActivateMenuID(ID_HOME)
                    }
                    "contactus", "profile/contactus" -> {
                        pushFullFragment(
                            TicketsFragment(),
                            "TicketsFragment()"
                        )
                    }
                    "examnight" -> {
                        pushFullFragment(
                            OnlineExamVideoFragment(),
                            "OnlineExamVideoFragment()"
                        )
                    }
                    "ebooklibrary/bookstore" -> {
                        pushFullFragment(
                            BookStoreFragment(),
                            "BookStoreFragment()"
                        )
                    }
                    "ebooklibrary/booklibrary" -> {
                        pushFragment(BookShelfFragment(), "BookShelfFragment()")
                        setActivateMenuID(ID_LIBRARY)
                    }
                    "profile/customerreference" -> {
                        pushFullFragment(
                            InviteFriendsFragment(),
                            "InviteFriendsFragment()"
                        )
                    }
                    "ebooklibrary/bookdetail" -> {
                        pushFullFragment(
                            SingleBookFragment(),
                            "SingleBookFragment()"
                        )
                    }
                    "journey" -> {
                        pushFullFragment(
                            JourneyFragment(),
                            "JourneyFragment()"
                        )
                    }
                    "profile/editprofile" -> {
                        pushFullFragment(
                            EditProfileFragment(),
                            "EditProfileFragment"
                        )
                    }
                    "profile/package" -> {
                        pushFullFragment(
                            BuyPackageDialogFragment(),
                            "BuyPackageDialogFragment"
                        )
                    }
                    "videocourse" -> {
                        // Video courses open in WebActivity instead of a fragment.
                        startActivity(Intent(this,WebActivity::class.java))
                    }
                    "notebook" -> {
                        pushFullFragment(NoteFragment(), "NoteFragment()")
                    }
                    "profile/setting/update" -> {
                        pushFullFragment(
                            SettingFragment(),
                            "SettingFragment"
                        )
                    }
                }
        }
    }

    /**
     * Clears App's current activity only when it still points to this instance, so an activity
     * that resumed in the meantime keeps its registration.
     */
    private fun clearReferences() {
        val currentActivity =
            App.getInstance().currentActivity
        if (this == currentActivity) {
            App.getInstance().currentActivity = null
        }
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        super.onActivityReenter(resultCode, data)
    }

    /**
     * References are cleared before super so App does not point to a destroyed activity; the
     * listener map is dropped afterwards.
     */
    override fun onDestroy() {
        clearReferences()
        super.onDestroy()
        onBackPressedListeners = null
    }

    override fun onPause() {
        // onResume sets the reference again, so App holds this activity only while it is resumed.
        clearReferences()
        super.onPause()
    }

    /**
     * The positive button resumes the quiz full screen with OnlineExamQuizFragment.newInstance(id,
     * true); the negative button ends the exam through the view model. The dialog is not shown
     * when the activity is already finishing.
     */
    private fun showContinueExamDialog(onlineExamId: Long) {
        val dialog = UncompletedExamDialog
            .Builder(this)
            .setOnPositiveClickListener {
                pushFullFragment(
                    OnlineExamQuizFragment.newInstance(
                        onlineExamId,
                        true
                    ),
                    OnlineExamQuizFragment::class.java.simpleName
                )
            }
            .setOnNegativeClickListener {
                mViewModel.endOnlineExam(onlineExamId)
            }
            .create()

        dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        if (!this@MainActivity.isFinishing) {
            dialog.show()
        }
    }

    /**
     * The negative branch turns off SHOW_UPDATE and, when the activity's current intent carries
     * LAST_VERSION_ON_SERVER, stores that version. Returning true reports the action as handled.
     * context is cast to AppCompatActivity to reach its fragment manager, so it must be an
     * AppCompatActivity.
     */
    private fun showUpdateConfirm(context: Context, downloadLink: String?) {
        val dialog = AlertDialog()
            .setTitle(context.getString(R.string.update))
            .setMessage(context.getString(R.string.app_update_text))
            .setPositiveAction(context.getString(R.string.yes), true)
            .setNegativeAction(context.getString(R.string.no))
            .setOnActionListener { which, v ->
                // 1 is the positive action
                if (which == 1) {
                    CommonUtils.goToStore(context, downloadLink)
                } else {
                    SettingHelper.putBoolean(this, SettingHelper.SHOW_UPDATE, false)
                    if (intent.extras != null && intent.extras!!.containsKey(SettingHelper.LAST_VERSION_ON_SERVER))
                        SettingHelper.putInt(
                            this,
                            SettingHelper.LAST_VERSION_ON_SERVER,
                            intent.extras!!.getInt(SettingHelper.LAST_VERSION_ON_SERVER)
                        )
                }
                true
            }
        dialog.show((context as AppCompatActivity).supportFragmentManager)
    }

    /**
     * Null or empty actions return at once, and actions not listed are ignored. open_url needs
     * non-empty data, while view_url passes data through even when it is null.
     */
    private fun handleDeepLink(action: String?, data: String?) {
        if (TextUtils.isEmpty(action)) return

        when (action) {
            "open_url" -> {
                if (!TextUtils.isEmpty(data)) {
                    CommonUtils.showCustomTab(this, data)
                }
            }
            "packages" -> {
                // Packages are shown as a dialog rather than pushed on the back stack.
                val dialog = BuyPackageDialogFragment()
                if (!isFinishing) {
                    dialog.show(supportFragmentManager, "BuyPackageDialogFragment")
                }
            }
            "self_exam" -> {
                pushFragment(SelfExamFragment.newInstance(), "SelfExamFragment")
            }
            "transactions" -> {
                pushFullFragment(TransactionsListFragment(), TransactionsListFragment::class.java.simpleName)
            }
            "notes" -> {
                pushFragment(NoteFragment.newInstance(), "NoteFragment")
            }
            "view_url" -> {
                pushFullFragment(WebViewFragment.newInstance(data, null), WebViewFragment::class.java.simpleName)
            }
            "profile" -> {
                pushFragment(ProfileFragment(), ProfileFragment::class.java.simpleName)
            }
            "settings" -> {
                pushFullFragment(SettingFragment(), SettingFragment::class.java.simpleName)
            }
            "edit_profile" -> {
                // Opens the editor with an empty User instance instead of the signed-in user's
                // data.
                pushFullFragment(
                    EditProfileFragment.newInstance(User()),
                    EditProfileFragment::class.java.simpleName
                )
            }
            "contact_us" -> {
                pushFullFragment(TicketsFragment(), TicketsFragment::class.java.simpleName)
            }
            "library" -> {
                pushFragment(LibraryFragment(), LibraryFragment::class.java.simpleName)
            }
            "faq" -> {
                pushFullFragment(FAQFragment(), FAQFragment::class.java.simpleName)
            }
        }
    }

    /**
     * handle deepLinks by intent
     * @param intent: called from onNewIntent
     */
    fun handleIntent(intent: Intent) {
        // Three routes in priority order: a payment result URI, then an action query parameter,
        // then the intent's "action" and "data" extras.
        val appLinkData = intent.data

        /** handle payment results returned through the app link **/
        if (appLinkData != null) {

            // Example URI with host "payment", PackageDetailId=12 and status=1: packageDetailId
            // becomes 12L and status becomes 1. Both parses share one try, so if PackageDetailId
            // is missing or not numeric, status is skipped as well and both keep PaymentResponse's
            // defaults.
            if (appLinkData.authority != null && appLinkData.authority!! == "payment") {

                val paymentResponse = PaymentResponse()
                try {
                    paymentResponse.packageDetailId = appLinkData.getQueryParameter("PackageDetailId")!!.toLong()
                    paymentResponse.status = appLinkData.getQueryParameter("status")!!.toInt()
                } catch (ex: Exception) {
                    // PackageDetailId or status is missing or not numeric
                }
                paymentResponse.orderId = appLinkData.getQueryParameter("OrderId")
                paymentResponse.rrn = appLinkData.getQueryParameter("RRN")
                paymentResponse.terminalNo = appLinkData.getQueryParameter("TerminalNo")
                paymentResponse.hashCardNumber = appLinkData.getQueryParameter("HashCardNumber")
                paymentResponse.tspToken = appLinkData.getQueryParameter("TspToken")

                // Popping "InvoiceFragment" inclusively removes that entry and every entry above
                // it before the report is added over root_container.
                supportFragmentManager.popBackStack("InvoiceFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                showFullFragment(PurchaseReportFragment.newInstance(paymentResponse), "PurchaseReportFragment")
                return
            }

            // When the URI carries an action, its "data" parameter is used and the intent extras
            // are not read.
            val actionParameter = appLinkData.getQueryParameter("action")

            if (actionParameter != null) {
                handleDeepLink(actionParameter, appLinkData.getQueryParameter("data"))
                return
            }
        }

        handleDeepLink(intent.getStringExtra("action"), intent.getStringExtra("data"))
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs after onCreate has finished, so the application asks for the token to be sent once
        // the activity is set up.
        val application = application as App
        application.checkAndSendTokenToServer()
    }

    /**
     * Reads the first configured locale (the single legacy locale below API 24) and re-applies
     * Persian when it differs from "fa"; an empty locale list leaves lang null and changes
     * nothing.
     */
    private fun updateLocale() {
        val config = resources.configuration
        var lang: String? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!config.locales.isEmpty) lang = config.locales.get(0).language
        } else {
            lang = config.locale.language
        }

        if (lang != null && lang != Locale("fa").language) {
            CommonUtils.setLocale(this, "fa")
        }
    }

    /**
     * Each router inspects its own extras in turn. The "data" extra is read twice, once by
     * handleIntent as a deep-link argument and once by checkUrl as a path. setIntent comes last,
     * so later getIntent reads such as showUpdateConfirm see this intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleFirebaseNotificationWithLink(intent)
        handleIntent(intent)
        Batch.onNewIntent(this, intent)
        handleBatchCustomPayload(intent)
        checkUrl(intent.getStringExtra("data"))

        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()

        // Registered on every resume, so App's current activity is this instance while it is in
        // the foreground.
        App.getInstance().currentActivity =
            this
        updateLocale()

        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager

        // Above API 26 the service starts only when the first running process entry has foreground
        // importance or higher, where lower values mean more important; starting a service from
        // the background is restricted from API 26 on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            val procInfos = activityManager.runningAppProcesses
            if (procInfos != null && procInfos[0].importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                startService(Intent(this, ExamAnswerSenderService::class.java))
            }
        } else {
            // The no-argument Handler uses the main thread's looper here, so the service starts
            // 500 ms later on the main thread.
            Handler().postDelayed({
                startService(Intent(this, ExamAnswerSenderService::class.java))
            }, 500L)
        }

        // Observed once per activity, so a resume does not add the held value again.
        if (!refreshUserStar.hasObservers()) refreshUserStar.observe(this,{ newStar ->
            toolbar = findViewById(ir.gajino.android.R.id.toolbar)
            // The displayed text is parsed and the posted delta added: text "12" and newStar 3
            // show "15". Text that is not an integer makes toInt throw.
            val star_count = toolbar.findViewById<AppCompatTextView>(R.id.star_count).text.toString().toInt()
            toolbar.findViewById<AppCompatTextView>(R.id.star_count).setText((star_count+newStar).toString())
        })
        // Re-fetches the user's base info whenever a reset is posted; the userMutableLiveData
        // observers then rewrite the count.
        resetUserStar.observe(this,{
            mViewModel.getUserBaseInfo()
        })
        // Writes the count through a string template, so a null starCount is shown as the text
        // "null".
        mViewModel.userMutableLiveData.observe(this, {
            toolbar = findViewById(ir.gajino.android.R.id.toolbar)
            toolbar.findViewById<AppCompatTextView>(R.id.star_count).setText("${it.starCount}")
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The no-argument getInstance can return null, in which case the result is not forwarded
        // to the payment wrapper.
        val cafeBazaarPaymentWrapper = CafeBazaarPaymentWrapper.getInstance()
        if (cafeBazaarPaymentWrapper != null) {
            cafeBazaarPaymentWrapper.activityResultHandler(
                requestCode,
                resultCode,
                data,
                this
            )
        }
    }

    fun updateToolbar() {
        toolbar.prepareTitle()
    }

    /**
     * Selects the library tab from outside the bar and runs the library branch of the navigation
     * listener.
     */
    fun setLibraryNavigation() {
        bottomNavigation.menu.performIdentifierAction(R.id.item_library, 0)
        bottomNavigation.selectedItemId = R.id.item_library
    }

    /**
     * Re-installing the listener replaces the previous one; it does not change which item is
     * selected.
     */
    private fun updateMenu() {
        setBottomNavigation()
    }

    /**
     * Resets both the lesson and the chapter positions to the first entry.
     */
    private fun resetPos() {
        setLessonCurrentPos(0)
        setCurrentPos(0)
    }

    /**
     * Writes the companion field, so the value is shared across instances.
     */
    fun setCurrentPos(chapterCurrentPos: Int) {
        MainActivity.chapterCurrentPos = chapterCurrentPos
    }

    fun setLessonCurrentPos(lessonCurrentPos: Int) {
        this.lessonCurrentPos = lessonCurrentPos
    }

    /**
     * Each branch resets the guide icon and usually clears the back stack before pushing the tab's
     * root. Returning true marks the item selected, while an unknown id returns false and leaves
     * the selection unchanged. getLastFragmentName returns "" rather than null on an empty stack,
     * so its null checks below pass for every stack.
     */
    private fun setBottomNavigation() {
        bottomNavigation.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                // The library branch clears and pushes a new BookShelfFragment even when one is
                // already on top.
                R.id.item_library -> {
                    toolbar.findViewById<AppCompatImageView>(R.id.guide_img).visibility = View.GONE
                    val simpleName =
                        BookShelfFragment::class.java.simpleName
                    clearBackStack()
                    pushFragmentWithoutAnimation(
                        BookShelfFragment.newInstance(),
                        simpleName
                    )
                }

                R.id.item_journey -> {
                    toolbar.findViewById<AppCompatImageView>(R.id.guide_img).visibility = View.GONE
                    // Skips the push when the top entry is already named "CurriculumFragment".
                    val fragment = getLastFragmentName()
                    if (fragment!=null && fragment != "CurriculumFragment") {
                        clearBackStack()
                        pushFragmentWithoutAnimation(
                            CurriculumFragment.newInstance(),
                            "CurriculumFragment"
                        )
                    }
                }

                R.id.item_home -> {
                    // Guarded in case the home branch runs before onCreate assigns the toolbar.
                    if (this::toolbar.isInitialized) {
                        toolbar.findViewById<AppCompatImageView>(R.id.guide_img).visibility = View.GONE
                    }
                    clearBackStack()
                    if (getLastFragmentName() != null)
                        pushFragmentWithoutAnimation(
                            DashboardFragment.newInstance(),
                            "DashboardFragment"
                        )
                }

                R.id.item_self_exam -> {
                    // The guide click handler is attached only when a new SelfExamFragment is
                    // pushed; it finds that fragment by the tag "SelfExamFragment" and shows the
                    // guide only while it is visible.
                    toolbar.findViewById<AppCompatImageView>(R.id.guide_img).visibility = View.VISIBLE
                    val simpleName = "SelfExamFragment"
                    val fragment = getLastFragmentName()
                    if (fragment != null && fragment != simpleName) {
                        clearBackStack()
                        pushFragmentWithoutAnimation(
                            SelfExamFragment.newInstance(),
                            simpleName
                        )
                        toolbar.findViewById<AppCompatImageView>(R.id.guide_img).setOnClickListener {
                            val currentFragment: SelfExamFragment =
                                supportFragmentManager.findFragmentByTag(simpleName) as SelfExamFragment
                            if (currentFragment.isVisible) {
                                currentFragment.showGuide(true)
                            }
                        }
                    }
                }

                R.id.item_exam -> {
                    toolbar.findViewById<AppCompatImageView>(R.id.guide_img).visibility = View.VISIBLE
                    // This first handler calls showGuide on a new OnlineExamFragment instance that
                    // is not attached; it is replaced below whenever the tab pushes its own
                    // fragment.
                    toolbar.findViewById<AppCompatImageView>(R.id.guide_img).setOnClickListener {
                        OnlineExamFragment.newInstance().showGuide()
                    }
                    val simpleName = "OnlineExamFragment"
                    val fragment = getLastFragmentName()
                    // The comparison ignores case, so an entry named "onlineexamfragment" also
                    // counts as already open.
                    if (fragment != null && !fragment.equals(simpleName, ignoreCase = true)) {
                        clearBackStack()
                        pushFragmentWithoutAnimation(
                            OnlineExamFragment.newInstance(),
                            simpleName
                        )
                        toolbar.findViewById<AppCompatImageView>(R.id.guide_img).setOnClickListener {
                            val currentFragment: OnlineExamFragment =
                                supportFragmentManager.findFragmentByTag(simpleName) as OnlineExamFragment
                            if (currentFragment.isVisible) {
                                currentFragment.showGuide(true)
                            }
                        }
                    }
                }
                else -> return@setOnNavigationItemSelectedListener false
            }
            true
        }
    }

    /**
     * Returns the bar's direct child view at that index, or null when the index is out of range.
     */
    fun getBottomNavigationTab(id: Int): View? {
        return bottomNavigation.getChildAt(id)
    }

    /**
     * Adds to the container without a back-stack entry, so pops never remove it. A null fragment
     * throws on the !! and a null tag becomes "Fragment"; the same defaults apply in the push
     * helpers below.
     */
    fun addFragment(fragment: Fragment?, fragmentTag: String?) {
        supportFragmentManager.beginTransaction().let {
            val tag = fragmentTag ?: "Fragment"
            it.add(ir.gajino.android.R.id.container, fragment!!, tag)
            it.commitAllowingStateLoss()
        }
    }

    /**
     * Adds over root_container, so the fragment underneath stays attached. The animations are
     * slide up on enter, fade out on exit, fade in on pop enter and slide down on pop exit. It
     * uses commit(), which throws when the state has already been saved, while the other helpers
     * use commitAllowingStateLoss.
     */
    fun showFullFragment(fragment: Fragment?, fragmentTag: String?) {
        supportFragmentManager.beginTransaction().let {
            it.setCustomAnimations(
                R.anim.sliding_up_animator,
                R.anim.fade_out_animator,
                R.anim.fade_in_animator,
                R.anim.sliding_down_animator
            )
            val tag = fragmentTag ?: "Fragment"
            it.addToBackStack(tag)
            it.add(R.id.root_container, fragment!!, tag)
            it.commit()
            setActivateFragment(fragment)
        }
    }

    /**
     * Arguments are attached before the transaction, so they are in place when the fragment is
     * created.
     */
    fun pushFullFragmentWithArguments(fragment: Fragment?, fragmentTag: String?, arguments: Bundle) {
        fragment!!.arguments = arguments
        supportFragmentManager.beginTransaction().let {
            it.setCustomAnimations(
                R.anim.sliding_up_animator,
                R.anim.fade_out_animator,
                R.anim.fade_in_animator,
                R.anim.sliding_down_animator
            )
            val tag = fragmentTag ?: "Fragment"
            it.addToBackStack(tag)
            it.replace(R.id.root_container, fragment, tag)
            it.commitAllowingStateLoss()
            setActivateFragment(fragment)
        }
    }

    /**
     * Replace removes whatever is currently in root_container; the back-stack entry restores it
     * when the user goes back.
     */
    fun pushFullFragment(fragment: Fragment?, fragmentTag: String?) {
        supportFragmentManager.beginTransaction().let {
            it.setCustomAnimations(
                R.anim.sliding_up_animator,
                R.anim.fade_out_animator,
                R.anim.fade_in_animator,
                R.anim.sliding_down_animator
            )
            val tag = fragmentTag ?: "Fragment"
            it.addToBackStack(tag)
            it.replace(R.id.root_container, fragment!!, tag)
            it.commitAllowingStateLoss()
            setActivateFragment(fragment)
        }

    }

    fun pushFullFragmentWithoutAnimation(fragment: Fragment?, fragmentTag: String?) {
        supportFragmentManager.beginTransaction().let {
            val tag = fragmentTag ?: "Fragment"
            it.addToBackStack(tag)
            it.replace(R.id.root_container, fragment!!, tag)
            it.commitAllowingStateLoss()
            setActivateFragment(fragment)
        }
    }

    /**
     * Adds into container above the current fragment. The exit and pop-enter animations are 0, so
     * only the incoming fragment slides up and only the leaving one slides down.
     */
    fun pushFragment(fragment: Fragment?, fragmentTag: String?) {
        supportFragmentManager.beginTransaction().let {
            it.setCustomAnimations(
                R.anim.sliding_up_animator,
                0,
                0,
                R.anim.sliding_down_animator
            )
            val tag = fragmentTag ?: "Fragment"
            it.addToBackStack(tag)
            it.add(ir.gajino.android.R.id.container, fragment!!, tag)
            it.commitAllowingStateLoss()
            setActivateFragment(fragment)
        }
    }

    /**
     * The key must equal the back-stack entry name, meaning the tag passed to the push helper,
     * because onBackPressed looks listeners up by getLastFragmentName. A second listener under the
     * same key replaces the first.
     */
    fun addOnBackPressedListener(tag: String, listener: OnBackPressedListener) {
        onBackPressedListeners?.put(tag, listener)
    }

    fun pushFragmentWithoutAnimation(fragment: Fragment?, fragmentTag: String?) {
        supportFragmentManager.beginTransaction().let {
            val tag = fragmentTag ?: "Fragment"
            it.addToBackStack(tag)
            it.add(ir.gajino.android.R.id.container, fragment!!, tag)
            it.commitAllowingStateLoss()
            setActivateFragment(fragment)
        }
    }

    /**
     * Removes the fragment without recording a back-stack entry; unknown tags do nothing.
     */
    fun removeFragment(fragmentTag: String?) {
        supportFragmentManager.findFragmentByTag(fragmentTag)?.let {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.remove(it).commit()
        }
    }

    fun removeOnBackPressedListener(key: String?) {
        if (onBackPressedListeners != null && key != null) {
            onBackPressedListeners!!.remove(key)
        }
    }

    /**
     * Only BaseFragment instances with FRAGMENT_ID from 0 to 5 update the recorded tab, and this
     * runs right after the commit is queued, before the transaction itself executes.
     */
    fun setActivateFragment(fragment: Fragment?) {
        if (fragment is BaseFragment) {
            if (fragment.FRAGMENT_ID>=0&&fragment.FRAGMENT_ID<=5) {
                ACTIVE_MENU_ID = fragment.FRAGMENT_ID
                updateMenu()
            }
        }
    }

    /**
     * Any index other than library, online exam or quiz resolves to item_home; for example
     * ID_DASHBOARD (2) and ID_HOME (4) both select the home item.
     */
    fun setActivateMenuID(index: Int) {
        ACTIVE_MENU_ID = index
        val menuId = when (index) {
            ID_LIBRARY -> R.id.item_library
            ID_ONLINE_EXAM -> R.id.item_exam
            ID_QUIZ -> R.id.item_self_exam
            else -> R.id.item_home
        }

        // Only the second line runs the tab listener; setting selectedItemId would run it as well.
        bottomNavigation.menu.findItem(menuId).isChecked = true
        // Runs the matching branch of the listener installed by setBottomNavigation, which usually
        // clears the stack and pushes that tab's root.
        bottomNavigation.menu.performIdentifierAction(menuId, 0)

        // Re-installs the same listener; the selection made above is not changed.
        updateMenu()
    }

    /**
     * Queues one asynchronous pop for each entry counted now. The pops run later, so
     * getLastFragmentName called right after still reads the old top entry, and fragments added
     * without a back-stack entry stay in place.
     */
    fun clearBackStack() {
        val count = supportFragmentManager.backStackEntryCount

        for (i in 0 until count) {
            supportFragmentManager.popBackStack()
        }
    }

    /**
     * Returns the name given to addToBackStack for the top entry, or "" when the stack is empty.
     * Example: after pushFragment(f, "BookShelfFragment()") on an empty stack the count is 1,
     * index 0 is read, and "BookShelfFragment()" is returned.
     */
    fun getLastFragmentName(): String? {
        val stackSize = supportFragmentManager.backStackEntryCount - 1
        return if (stackSize > -1) {
            val frag = supportFragmentManager.getBackStackEntryAt(stackSize)
            frag.name
        } else {
            ""
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and applies it to the whole bar.
     */
    fun changeBottomNavigationVisibility(visibility: Int) {
        bottomNavigation.visibility = visibility
    }
}
