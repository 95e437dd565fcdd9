/*
 * Exercises MainActivity under Robolectric for everything it does besides showing the dashboard:
 * tab switching and guides, routing of path, action, scheme and push extras to screens, the
 * payment report, star results, unfinished exams, update offers, back-press rules, store results
 * and the forced update screen. Each test gets an activity from launch() or from ctl(), which sets
 * up a controller on an intent made by main(). It then sends more intents through newIntent and
 * drains the paused main looper with idle() before asserting. The assertions look at the top
 * fragment, the selected tab or the next started activity. Short extensions on MainActivity and
 * View keep each step to one call.
 */
package ir.talneto.gajino

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.*
import android.widget.*
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import ir.talneto.gajino.app.OnBackPressedListener
import ir.talneto.gajino.model.data.dto.Document
import ir.talneto.gajino.model.data.entity.star.StarResult
import ir.talneto.gajino.ui.*
import ir.talneto.gajino.ui.bookshelf.BookShelfFragment
import ir.talneto.gajino.ui.bookstore.BookStoreFragment
import ir.talneto.gajino.ui.curriculum.CurriculumFragment
import ir.talneto.gajino.ui.dashboard.*
import ir.talneto.gajino.ui.journey.JourneyFragment
import ir.talneto.gajino.ui.library.LibraryFragment
import ir.talneto.gajino.ui.note.NoteFragment
import ir.talneto.gajino.ui.onlineexam.OnlineExamFragment
import ir.talneto.gajino.ui.onlineexam.detail.ExamDetailFragment
import ir.talneto.gajino.ui.onlineexam.quiz.OnlineExamQuizFragment
import ir.talneto.gajino.ui.onlineexam.videos.OnlineExamVideoFragment
import ir.talneto.gajino.ui.payment.*
import ir.talneto.gajino.ui.pdf.PdfNewFragment
import ir.talneto.gajino.ui.profile.ProfileFragment
import ir.talneto.gajino.ui.profile.editprofile.EditProfileFragment
import ir.talneto.gajino.ui.profile.faq.FAQFragment
import ir.talneto.gajino.ui.profile.invitefriends.InviteFriendsFragment
import ir.talneto.gajino.ui.profile.setting.SettingFragment
import ir.talneto.gajino.ui.profile.ticket.TicketsFragment
import ir.talneto.gajino.ui.quiz.QuestionFragment
import ir.talneto.gajino.ui.selfexam.SelfExamFragment
import ir.talneto.gajino.ui.singlebook.SingleBookFragment
import ir.talneto.gajino.ui.star.StarBottomSheet
import java.io.Serializable
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

class MainActivityJobsTest : AppTest() {
    // Edits the JSON handed to this hook: removes the exam whose id is 11 and switches
    // isEnableRateShow off in appSettings.
    override fun data(data: JsonObject) {
        val exams = data["exams"].asJsonArray
        // first throws NoSuchElementException when no exam has id 11, so the data must contain
        // one.
        exams.remove(exams.first { it.asJsonObject["id"].asInt == 11 })
        data["appSettings"].asJsonObject.addProperty("isEnableRateShow", false)
    }

    // Base for the links fed to the activity; tests append a short path and compare the resulting
    // Uri or url argument against it.
    private val u = "http://127.0.0.1:18080/"
    // Runs every task queued on the paused main looper so far; fragment transactions and posted
    // clicks only take effect after this, so most steps call it before asserting.
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    // Bundle values use the Bundle overload and every other value is cast to Serializable, so
    // passing a value that is neither throws ClassCastException.
    private fun main(vararg e: Pair<String, Any>) = Intent(context, MainActivity::class.java)
        .apply { e.forEach { (k, v) -> if (v is Bundle) putExtra(k, v) else putExtra(k, v as Serializable) } }
    // setup() drives the activity through create, start, postCreate, resume and visible; the
    // controller is returned so tests can call newIntent or recreate on it.
    private fun ctl(intent: Intent = main()) = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    // The last fragment the manager holds, i.e. the most recently added one; dialog and sheet
    // fragments count too.
    private val MainActivity.top: Fragment get() = supportFragmentManager.fragments.last()
    private val MainActivity.tab get() = findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId
    // Each call consumes one recorded start, oldest first, and gives null when none is left, so
    // the following .data or component access fails.
    private fun MainActivity.started() = shadowOf(this).nextStartedActivity
    private fun MainActivity.tap(id: Int) = findViewById<View>(id).performClick().also { idle() }
    private fun MainActivity.back() = onBackPressed().also { idle() }
    // The tag is the class's simple name, the same key backRules passes to
    // addOnBackPressedListener.
    private fun MainActivity.push(f: Fragment) = pushFragment(f, f.javaClass.simpleName).also { idle() }
    // Direct children only; a view that is not a ViewGroup makes the cast throw.
    private val View.kids get() = (this as ViewGroup).let { g -> (0 until g.childCount).map { g.getChildAt(it) } }
    // Matches the button text against the string resource; throws NoSuchElementException when no
    // direct child Button has it.
    private fun View.button(text: Int) = kids.first { it is Button && it.text == context.getString(text) }
    // Root of the latest dialog's content view, whose direct children button() then searches.
    private fun dialog() = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

    @Test
    fun bottomNavigationOpensTabsAndGuide() {
        val a = launch()
        // Home is visited last, so the loop ends on the start tab.
        for ((item, screen) in listOf(R.id.item_library to BookShelfFragment::class, R.id.item_journey to CurriculumFragment::class,
            R.id.item_self_exam to SelfExamFragment::class, R.id.item_exam to OnlineExamFragment::class, R.id.item_home to DashboardFragment::class)) {
            a.tap(item)
            assertEquals(screen, a.top::class)
            assertEquals(item, a.tab)
            // Only the exam and self-exam tabs have a guide; 0 marks none, and then the guide icon
            // must be GONE instead of VISIBLE.
            val guide = if (item == R.id.item_exam) R.string.online_exam_guide else if (item == R.id.item_self_exam) R.string.self_exam_guide else 0
            assertEquals(if (guide != 0) View.VISIBLE else View.GONE, a.findViewById<View>(R.id.guide_img).visibility)
            if (guide == 0) continue
            // Tapping the icon must show a dialog whose message is that tab's guide string.
            a.tap(R.id.guide_img)
            assertEquals(a.getString(guide), ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text)
        }
    }

    @Test
    fun pathLinksOpenTheirScreenAndTab() {
        val a = launch(main("deepLink" to "onlineexam"))
        // The link opens the exam list under the tag "OnlineExamFragment()", the class name with
        // "()" appended, inside R.id.container with the exam tab selected.
        assertTrue(a.supportFragmentManager.findFragmentByTag("OnlineExamFragment()") is OnlineExamFragment)
        assertEquals(OnlineExamFragment::class, a.supportFragmentManager.fragments.last { it.id == R.id.container }::class)
        assertEquals(R.id.item_exam, a.tab)
        assertEquals(2, a.supportFragmentManager.fragments.count { it is OnlineExamFragment })
        // The only paths expected to move the bottom selection; every other path must leave home
        // selected, hence the item_home default below.
        val tabs = mapOf("onlineexam" to R.id.item_exam, "selfexam/selectbook" to R.id.item_self_exam, "ebooklibrary/booklibrary" to R.id.item_library)
        for ((path, screen) in mapOf("onlineexam" to OnlineExamFragment::class, "selfexam/selectbook" to SelfExamFragment::class,
            "library/desk" to CurriculumFragment::class, "contactus" to TicketsFragment::class, "profile/contactus" to TicketsFragment::class,
            "examnight" to OnlineExamVideoFragment::class, "ebooklibrary/bookstore" to BookStoreFragment::class,
            "ebooklibrary/booklibrary" to BookShelfFragment::class, "profile/customerreference" to InviteFriendsFragment::class,
            "ebooklibrary/bookdetail" to SingleBookFragment::class, "journey" to JourneyFragment::class,
            "profile/editprofile" to EditProfileFragment::class, "profile/package" to BuyPackageDialogFragment::class,
            "notebook" to NoteFragment::class, "profile/setting/update" to SettingFragment::class)) {
            // A fresh activity per path keeps fragments and tab state from the previous path out
            // of the check.
            val c = ctl()
            // The path arrives after setup, through onNewIntent, as the "data" extra.
            c.newIntent(Intent().putExtra("data", path))
            idle()
            val m = c.get().supportFragmentManager
            // Screens are tagged either with "()" appended or with the plain class name, so both
            // tags are tried; the path is the failure message.
            assertEquals(path, screen, (m.findFragmentByTag("${screen.simpleName}()") ?: m.findFragmentByTag(screen.simpleName))!!::class)
            assertEquals(path, tabs[path] ?: R.id.item_home, c.get().tab)
        }
        val c = ctl()
        // "videocourse" starts WebActivity instead of a fragment, and a full https link is handed
        // to another activity as its data Uri.
        c.newIntent(Intent().putExtra("data", "videocourse"))
        assertEquals(WebActivity::class.java.name, c.get().started().component!!.className)
        c.newIntent(Intent().putExtra("data", "https://127.0.0.1/x"))
        assertEquals(Uri.parse("https://127.0.0.1/x"), c.get().started().data)
    }

    @Test
    fun actionLinksOpenTheirScreen() {
        // open_url given at launch starts an activity for the data link.
        val c = ctl(main("action" to "open_url", "data" to "${u}a"))
        val a = c.get()
        assertEquals(Uri.parse("${u}a"), a.started().data)
        for ((action, screen) in listOf("packages" to BuyPackageDialogFragment::class, "self_exam" to SelfExamFragment::class,
            "transactions" to TransactionsListFragment::class, "notes" to NoteFragment::class, "profile" to ProfileFragment::class,
            "settings" to SettingFragment::class, "edit_profile" to EditProfileFragment::class, "contact_us" to TicketsFragment::class,
            "library" to LibraryFragment::class, "faq" to FAQFragment::class)) {
            // Each action arrives as a new intent on the same activity and must put its screen on
            // top.
            c.newIntent(Intent().putExtra("action", action))
            idle()
            assertEquals(action, screen, a.top::class)
        }
        // The base is percent-encoded inside the query, so reading the data parameter decodes it
        // back: the base followed by "v" becomes the WebViewFragment's url argument.
        c.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("gajino://open?action=view_url&data=${Uri.encode(u)}v")))
        idle()
        assertEquals("${u}v", (a.top as WebViewFragment).requireArguments().getString("url"))
    }

    @Test
    fun paymentLinkShowsReport() {
        // A payment result link whose query carries the package id, status and five receipt
        // fields.
        val c = ctl(Intent(Intent.ACTION_VIEW, Uri.parse("gajino://payment?PackageDetailId=3&status=1&OrderId=O1&RRN=R1&TerminalNo=T1&HashCardNumber=H1&TspToken=K1")))
        val a = c.get()
        // Re-reads the PurchaseReportFragment's root TextView on each call, so it sees the latest
        // report.
        val report = { (a.supportFragmentManager.findFragmentByTag("PurchaseReportFragment")!!.requireView() as TextView).text }
        // Expects PackageDetailId formatted as a Long and status as an Int, then the five string
        // fields in query order.
        assertEquals(a.getString(R.string.purchase_report, 3L, 1, "O1", "R1", "T1", "H1", "K1"), report())
        // A placeholder tagged InvoiceFragment, used to check that the next payment link removes
        // the invoice.
        a.pushFullFragment(BaseFragment(), "InvoiceFragment")
        idle()
        c.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("gajino://payment?PackageDetailId=7&status=x")))
        idle()
        assertNull(a.supportFragmentManager.findFragmentByTag("InvoiceFragment"))
        // Expects a status of "x" to be reported as 0 and the five absent fields as null.
        assertEquals(a.getString(R.string.purchase_report, 7L, 0, null, null, null, null, null), report())
    }

    @Test
    fun pushOpensLinkAndRoutesLanding() {
        // The push bundle: tp names the kind, lnd the action, and ed a JSON object whose data
        // field holds the link.
        val push = Bundle().apply { putString("tp", "action"); putString("lnd", "view_url"); putString("ed", "{\"data\":\"${u}p\"}") }
        // A "link" extra and a push payload on one intent: the link starts an external activity
        // and the payload opens a WebViewFragment.
        val c = ctl(main("link" to "${u}l", "batchPushPayload" to push))
        assertEquals(Uri.parse("${u}l"), c.get().started().data)
        assertEquals("${u}p", (c.get().top as WebViewFragment).requireArguments().getString("url"))
        // With tp "url" the lnd value itself is the link, opened as an external activity.
        c.newIntent(Intent().putExtra("batchPushPayload", Bundle().apply { putString("tp", "url"); putString("lnd", "${u}u") }))
        assertEquals(Uri.parse("${u}u"), c.get().started().data)
    }

    @Test
    fun starResultShowsSheetAndAddsToCount() {
        // A fresh LiveData so values posted by other tests are not observed; it is replaced again
        // after use.
        MainActivity.refreshUserStar = MutableLiveData()
        // Built without visible() so the star count can be checked before the later value replaces
        // it.
        val c = Robolectric.buildActivity(MainActivity::class.java, main("starResult" to StarResult(5))).create().start().postCreate(null).resume()
        val stars = c.get().findViewById<TextView>(R.id.star_count)
        // Runs at most 99 single tasks, stopping once the text leaves "0"; the StarResult's 5 must
        // show first.
        repeat(99) { if (stars.text.toString() == "0") shadowOf(Looper.getMainLooper()).runOneTask() }
        assertEquals("5", stars.text.toString())
        c.visible()
        await { stars.text.toString() == "12" }
        c.pause().resume()
        // setValue on the main thread dispatches at once, so the count moves from 12 to 13 without
        // idling.
        MainActivity.refreshUserStar.value = 1
        assertEquals("13", stars.text.toString())
        MainActivity.refreshUserStar = MutableLiveData()
        // single throws unless exactly one StarBottomSheet exists.
        val sheet = c.get().supportFragmentManager.fragments.single { it is StarBottomSheet }
        assertEquals(c.get().getString(R.string.star_result, 5), (sheet.requireView() as TextView).text)
    }

    @Test
    fun uncompletedExamContinuesOrEnds() {
        // The unfinished exam offers a dialog; continuing opens the quiz for exam 12.
        val a = launch(main("uncompleted_exam_id" to 12L))
        dialog().button(R.string.continue_exam).performClick()
        idle()
        assertEquals(12L, (a.top as OnlineExamQuizFragment).requireArguments().getLong("examId"))
        // A second activity for the other choice; ending must reach the server, polled under a
        // lock on the same object server.data() returns until endedExams reads [12].
        launch(main("uncompleted_exam_id" to 12L))
        dialog().button(R.string.end_exam).performClick()
        await { synchronized(server.data()) { server.data()["users"].asJsonArray[0].asJsonObject["endedExams"]?.toString() == "[12]" } }
    }

    @Test
    fun updateOfferOpensStoreOrIsDeclined() {
        // The version is an Int extra and is expected back unchanged in preferences.
        val offer = arrayOf("extra_key_show_update_confirm" to true, "extra_key_download_link" to "market://details?id=x", "last_version_on_server" to 42)
        var a = launch(main(*offer))
        val offered = { a.supportFragmentManager.findFragmentByTag("AlertDialog")!!.requireView() }
        offered().button(R.string.yes).performClick()
        assertEquals(Uri.parse("market://details?id=x"), a.started().data)
        // A new activity for the decline path, since the first one already handled its offer.
        a = launch(main(*offer))
        offered().button(R.string.no).performClick()
        // Declining must store show_update false and version 42 in the "settings" file; mode 0 is
        // MODE_PRIVATE.
        val prefs = context.getSharedPreferences("settings", 0)
        assertEquals(false, prefs.getBoolean("show_update", true))
        assertEquals(42, prefs.getInt("last_version_on_server", 0))
    }

    @Test
    fun profileIconOpensProfileAndBackReturnsHome() {
        val a = launch()
        a.tap(R.id.item_library)
        // Profile opened from the library tab; back must remove it and select home, not the
        // library tab.
        a.tap(R.id.img_profile)
        assertTrue(a.top is ProfileFragment)
        a.back()
        assertTrue(a.supportFragmentManager.fragments.none { it is ProfileFragment })
        assertEquals(R.id.item_home, a.tab)
    }

    @Test
    fun backRules() {
        val a = launch()
        a.push(NoteFragment())
        // A listener returning true consumes back, so the note screen must stay on top.
        a.addOnBackPressedListener("NoteFragment", object : OnBackPressedListener { override fun onBackPressed() = true })
        a.back()
        assertTrue(a.top is NoteFragment)
        a.removeOnBackPressedListener("NoteFragment")
        a.back()
        assertTrue(a.top is DashboardFragment)
        a.tap(R.id.item_library)
        // Back on a non-home tab returns to home.
        a.back()
        assertEquals(R.id.item_home, a.tab)
        a.tap(R.id.item_exam)
        // Back from the exam detail must leave a new OnlineExamFragment instance on top, not the
        // one stored here, and drop the detail.
        var tab = a.top
        a.push(ExamDetailFragment())
        a.back()
        assertTrue(a.top is OnlineExamFragment && a.top !== tab)
        assertTrue(a.supportFragmentManager.fragments.none { it is ExamDetailFragment })
        a.back()
        assertEquals(R.id.item_home, a.tab)
        a.tap(R.id.item_library)
        tab = a.top
        // From the library tab, back from the PDF screen stays on that tab with a new
        // BookShelfFragment.
        a.push(PdfNewFragment.newInstance(Document(1, "d"), "b", 0, 1, 1, null, 1))
        a.back()
        assertEquals(R.id.item_library, a.tab)
        assertTrue(a.top is BookShelfFragment && a.top !== tab)
        a.tap(R.id.item_self_exam)
        // From the self-exam tab, back from a question goes straight to home.
        a.push(QuestionFragment())
        a.back()
        assertEquals(R.id.item_home, a.tab)
        // With the configuration in landscape, back must request portrait orientation.
        RuntimeEnvironment.setQualifiers("+land")
        a.back()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.requestedOrientation)
    }

    @Test
    fun storeResultGoesThroughWrapper() {
        val a = launch()
        // Request code 8825; the cancelled result must show no toast, which the toast count of 1
        // below confirms.
        shadowOf(a).callOnActivityResult(8825, Activity.RESULT_CANCELED, null)
        // An OK result with productId and purchaseToken must end in the expected failure toast.
        shadowOf(a).callOnActivityResult(8825, Activity.RESULT_OK, Intent().putExtra("productId", "1").putExtra("purchaseToken", "t1"))
        await { ShadowToast.getTextOfLatestToast() == "تایید خرید انجام نشد" }
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun forceUpdateShowsTitleAndOpensStore() {
        val c = ctl()
        // commitNow puts the force-update fragment in place before recreate, so the rebuilt
        // activity restores it on top.
        c.get().supportFragmentManager.beginTransaction().add(R.id.root_container, ForceUpdateFragment("market://details?id=x")).commitNow()
        val a = c.recreate().get()
        val v = a.top.requireView()
        // The title is looked for among the toolbar's direct TextView children.
        assertTrue(v.findViewById<View>(R.id.toolbar).kids.any { it is TextView && it.text == a.getString(R.string.update) })
        v.findViewById<View>(R.id.button).performClick()
        assertEquals(Uri.parse("market://details?id=x"), a.started().data)
    }
}
