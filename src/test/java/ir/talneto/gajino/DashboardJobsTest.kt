/*
 * Launches MainActivity on the server's sample data and checks what the dashboard fragment shows
 * and opens. Each test first edits the server's JSON through edit. It then either advances the
 * main-looper clock with idle or polls with await. The helpers find the dashboard by its tag and
 * read its views by id. started returns the next activity intent that has no package set.
 */
package ir.talneto.gajino

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Looper.getMainLooper
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import ir.metrix.Metrix
import ir.talneto.gajino.model.data.dto.Auth
import ir.talneto.gajino.ui.PackageAlertDialog
import ir.talneto.gajino.ui.bookshelf.BookShelfFragment
import ir.talneto.gajino.ui.curriculum.CurriculumViewModel
import ir.talneto.gajino.ui.dashboard.DashboardFragment
import ir.talneto.gajino.ui.dashboard.WebViewActivity
import ir.talneto.gajino.ui.dashboard.WebViewNoTitleActivity
import ir.talneto.gajino.ui.note.NoteFragment
import ir.talneto.gajino.ui.onlineexam.OnlineExamFragment
import ir.talneto.gajino.ui.onlineexam.detailandbudget.OnlineExamViewModel
import ir.talneto.gajino.ui.pdf.ChunkBooksPdfFragment
import ir.talneto.gajino.ui.pdf.PdfNewFragment
import ir.talneto.gajino.ui.pdf.PdfRecentManager
import ir.talneto.gajino.ui.pdf.RecentBook
import ir.talneto.gajino.ui.selfexam.SelfExamFragment
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration

class DashboardJobsTest : AppTest() {
    /**
     * Changes the server's data while holding its monitor. rating and the registered check take
     * the same lock, so edits and reads never overlap.
     */
    private fun edit(f: JsonObject.() -> Unit) = synchronized(server.data()) { server.data().f() }
    private fun JsonObject.a(k: String): JsonArray = getAsJsonArray(k)
    /**
     * Ids are one-based, so user 1 is index 0 of users.
     */
    private fun JsonObject.user(id: Int) = a("users")[id - 1].asJsonObject
    /**
     * User 1's stored rating, or null when there is none.
     */
    private fun rating() = synchronized(server.data()) { server.data().user(1).get("rating")?.asInt }
    /**
     * Advances the main looper's clock by ms and runs every task due in that time. This drives
     * countdowns and delayed posts without real waiting.
     */
    private fun idle(ms: Long) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * The dashboard is found by its fragment tag, so every view helper below works only while it
     * is added.
     */
    private val MainActivity.dash get() = supportFragmentManager.findFragmentByTag("DashboardFragment") as DashboardFragment
    private fun MainActivity.v(id: Int): View = dash.requireView().findViewById(id)
    private fun MainActivity.t(id: Int) = (v(id) as TextView).text.toString()
    private fun MainActivity.frag(tag: String) = supportFragmentManager.findFragmentByTag(tag)
    private fun MainActivity.tab() = findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId
    /**
     * idle(0) runs the work the click posted before the test checks its result.
     */
    private fun MainActivity.click(id: Int) { v(id).performClick(); idle(0) }
    private fun MainActivity.started(): Intent {
        var i: Intent? = null
        // nextStartedActivity removes each intent it returns, so intents with a package set are
        // skipped and dropped. i keeps the first match across polls.
        await { i = i ?: shadowOf(this).nextStartedActivity?.takeIf { it.`package` == null }; i != null }
        return i!!
    }
    /**
     * Collects the text of every TextView in the tree, depth first and in child order.
     */
    private fun View.texts(): List<String> = (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).texts() } } ?: listOfNotNull((this as? TextView)?.text?.toString())
    private fun secs(a: MainActivity) = a.t(R.id.timerSecondsText).toInt()

    @Test
    fun nextExamCountsDownOpensExamTabAndReloadsAtItsStart() {
        // Removing the second exam leaves only exam 1, which is set to start in 90 s, so the
        // dashboard counts down to it instead of showing a running exam.
        edit { a("exams").remove(1); a("exams")[0].asJsonObject.addProperty("start", System.currentTimeMillis() + 90_000) }
        val a = launch()
        await { a.t(R.id.text_exam_online) == "Weekly exam 1" && a.dash.timer is DashboardFragment.ProcessFinishCountDownTimer }
        // While a countdown runs, the timer layout replaces the new-service card.
        assertEquals(VISIBLE, a.v(R.id.timerLayout).visibility)
        assertEquals(GONE, a.v(R.id.new_service).visibility)
        // 90 s ahead reads as 00 days, 00 hours and 01 minute, with the seconds read separately
        // because they tick.
        assertEquals(listOf("00", "00", "01"), listOf(R.id.timerDaysText, R.id.timerHoursText, R.id.timerMinutesText).map { a.t(it) })
        val s = secs(a)
        idle(1000)
        // One second later the seconds have dropped by one and wrap from 0 to 59, so 30 becomes 29
        // and 0 becomes 59.
        assertEquals((s + 59) % 60, secs(a))
        edit { a("exams")[0].asJsonObject.addProperty("name", "Weekly exam 2") }
        // Idling 120 s runs past the start time. The dashboard then reloads and shows the exam
        // renamed on the server.
        idle(120_000)
        await { a.t(R.id.text_exam_online) == "Weekly exam 2" }
        // Clicking the timer opens OnlineExamFragment and selects the exam tab.
        a.click(R.id.timerLayout)
        assertTrue(a.frag("OnlineExamFragment") is OnlineExamFragment)
        assertEquals(R.id.item_exam, a.tab())
    }

    @Test
    fun deskEventsShowColouredCardsMovingEveryThreeSeconds() {
        // The second desk event gets its colour code without a leading '#', yet its card must
        // still show #FF9800.
        edit { a("exams").remove(1); a("deskEvents")[1].asJsonObject.addProperty("colorCode", "FF9800") }
        val a = launch()
        val rv = a.v(R.id.eventsRecyclerView) as RecyclerView
        await { rv.childCount == 2 }
        assertEquals(VISIBLE, rv.visibility)
        assertEquals(VISIBLE, a.v(R.id.relative_timer).visibility)
        // Each card's background is a GradientDrawable filled with its event's colour. The first
        // colour comes unchanged from the sample data.
        assertEquals(listOf(Color.parseColor("#3F51B5"), Color.parseColor("#FF9800")),
            (0..1).map { (rv.findViewHolderForAdapterPosition(it)!!.itemView.background as GradientDrawable).color!!.defaultColor })
        val first = rv.adapter
        // Reloading events through the fragment's view model installs a new adapter, which the
        // wait detects by identity.
        ViewModelProvider(a.dash)[CurriculumViewModel::class.java].getEventsForGradeField()
        await { rv.adapter !== first }
        // Each reading follows 3 s of looper time. The offset changes at the next step and returns
        // at the step after, so the two cards alternate.
        val moves = (0..2).map { idle(3000); rv.computeHorizontalScrollOffset() }
        assertNotEquals(moves[0], moves[1])
        assertEquals(moves[0], moves[2])
    }

    @Test
    fun continueReadingOpensTheRecentBookOrTheShelf() {
        edit { a("exams").remove(1) }
        var a = launch()
        // With no recent book saved, the library card opens the bookshelf and selects the library
        // tab.
        a.click(R.id.relative_library)
        assertTrue(a.frag("BookShelfFragment") is BookShelfFragment)
        assertEquals(R.id.item_library, a.tab())
        // A second local server on port 18081 answers every request with four fixed bytes as the
        // cover image.
        val covers = HttpServer.create(InetSocketAddress("127.0.0.1", 18081), 0)
        covers.createContext("/") { it.sendResponseHeaders(200, 4); it.responseBody.use { o -> o.write(byteArrayOf(1, 2, 3, 4)) } }
        covers.start()
        try {
            // Saves book 7 at page 12 as recently read, so the next launch shows the
            // continue-reading text and loads its cover into all three images.
            PdfRecentManager().saveRecentWatchedBook(context, RecentBook("Physics", "http://127.0.0.1:18081/7.png", 7, 12))
            a = launch()
            assertEquals(context.getString(R.string.continue_reading), a.t(R.id.continue_text1))
            assertEquals(listOf(VISIBLE, VISIBLE), listOf(a.v(R.id.imgBookLeft).visibility, a.v(R.id.imgBookRight).visibility))
            await { listOf(R.id.imgBookLeft, R.id.imgBookRight, R.id.image1).all { (a.v(it) as ImageView).drawable is RoundedBitmapDrawable } }
        } finally { covers.stop(0) }
        // Without a downloaded file, the card opens the chunked reader at book 7, page 12.
        a.click(R.id.relative_library)
        val chunk = a.frag("ChunkBooksPdfFragment")!!
        assertEquals(listOf(7, 12), listOf(chunk.requireArguments().getInt("bookId"), chunk.requireArguments().getInt("pageNumber")))
        // Once store_7.pdf exists in filesDir, the same card opens the full PDF reader instead.
        File(context.filesDir, "store_7.pdf").writeText("%PDF")
        a.click(R.id.relative_library)
        assertEquals(PdfNewFragment::class.java, a.frag("PdfNewFragment")!!.javaClass)
    }

    @Test
    fun expiredPackageAlertsOnceAndNoPackageOffersPackages() {
        // User 1 with no packages is offered packages as soon as the dashboard loads.
        edit { user(1).a("packages").removeAll { true } }
        val a = launch()
        await { a.frag("BuyPackageDialogFragment") != null }
        // User 2 has an expired package. Switching both the stored id and Auth makes the next
        // launch load that user.
        context.getSharedPreferences("settings", 0).edit().putLong("user_id", 2).commit()
        Auth.getInstance().id = 2
        val b = launch()
        await { b.frag("PackageAlertDialog") != null }
        val alert = b.frag("PackageAlertDialog") as PackageAlertDialog
        assertTrue(alert.requireView().texts()[0].contains("Three months"))
        (alert.requireView() as ViewGroup).getChildAt(3).performClick()
        await { b.frag("BuyPackageDialogFragment") != null }
        val vm = ViewModelProvider(b.dash).get(CurriculumViewModel::class.java)
        // Setting the same value notifies observers again, yet no alert returns, so the
        // expired-package alert is shown only once.
        vm.expiredPackage.value = vm.expiredPackage.value
        idle(0)
        assertNull(b.frag("PackageAlertDialog"))
    }

    @Test
    fun registeredCandidateEntersTheRunningExam() {
        // With the unedited sample, exam 11 is running. Launch moves straight to its quiz,
        // registers user 1 on the server and stores has_candidate_code_1 as true.
        val a = launch()
        await { a.frag("OnlineExamQuizFragment") != null }
        assertEquals(11L, a.frag("OnlineExamQuizFragment")!!.requireArguments().getLong("examId"))
        assertEquals("[1]", synchronized(server.data()) { server.data().a("exams")[1].asJsonObject.a("registered").toString() })
        assertTrue(context.getSharedPreferences("settings", 0).getBoolean("has_candidate_code_1", false))
    }

    @Test
    fun examEntryBranchesByCandidateCodeAndStoredTerms() {
        val prefs = context.getSharedPreferences("settings", 0)
        // An empty candidate code with unaccepted terms leads to the entry page with the plain
        // terms text. The visit is recorded in did_entered_candidate_code_page.
        edit { user(1).addProperty("candidateCode", "") }
        prefs.edit().putBoolean("is_online_exam_condition_accepted", false).commit()
        var a = launch()
        await { a.frag("EnterOnlineExamFragment") != null }
        assertTrue(a.frag("EnterOnlineExamFragment")!!.requireView().texts().contains(context.getString(R.string.online_exam_terms_text)))
        assertTrue(prefs.getBoolean("did_entered_candidate_code_page", false))
        // Once a code is stored, the same entry page shows the terms text for users who have one.
        edit { user(1).addProperty("candidateCode", "C-1001") }
        a = launch()
        await { a.frag("EnterOnlineExamFragment") != null }
        assertTrue(a.frag("EnterOnlineExamFragment")!!.requireView().texts().contains(context.getString(R.string.online_exam_terms_with_code)))
        // With no running exam, forcing registeredInExam to true makes the dashboard show the
        // failure dialog for code 1 within 500 ms.
        edit { a("exams").remove(1) }
        a = launch()
        ViewModelProvider(a.dash).get(OnlineExamViewModel::class.java).registeredInExam.value = true
        idle(500)
        assertEquals(context.getString(R.string.failure_message, 1), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    @Test
    fun ratingRecordsTheFaceAndOffersTheStore() {
        // Without a running exam, launch shows the rating dialog.
        edit { a("exams").remove(1) }
        var a = launch()
        await { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.sad) != null }
        var d = ShadowDialog.getLatestDialog()
        // The sad face stores rating 1 and turns the dialog into the tnx_for_cooment title with
        // the emoji view shown.
        d.findViewById<View>(R.id.sad).performClick()
        await { rating() == 1 }
        assertEquals(context.getString(R.string.tnx_for_cooment), d.findViewById<TextView>(R.id.txt_title_rate).text.toString())
        assertEquals(VISIBLE, d.findViewById<View>(R.id.emoji_rate).visibility)
        // Removing the stored rating makes the next launch ask again.
        edit { user(1).remove("rating") }
        a = launch()
        await { ShadowDialog.getLatestDialog() != d }
        d = ShadowDialog.getLatestDialog()
        // Confirming without picking a face stores 0 and closes the dialog.
        d.findViewById<View>(R.id.btn_confirm_rate).performClick()
        await { rating() == 0 }
        assertFalse(d.isShowing)
        edit { user(1).remove("rating") }
        a = launch()
        await { ShadowDialog.getLatestDialog() != d }
        // The happy face stores 5 and offers the store. Its button then starts a view intent for
        // this app's market page.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.happy).performClick()
        await { rating() == 5 }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm_rate_google).performClick()
        assertEquals("market://details?id=" + context.packageName, a.started().dataString)
    }

    @Test
    fun tilesShowInThreeColumnsAndOpenTheirLink() {
        edit { a("exams").remove(1) }
        val a = launch()
        val rv = a.v(R.id.dashboardRecycler) as RecyclerView
        await { rv.childCount == 4 }
        // The tiles sit in a three-column grid, and the self-exam card is hidden.
        assertEquals(listOf(VISIBLE, GONE, 3), listOf(rv.visibility, a.v(R.id.selfExam).visibility, (rv.layoutManager as GridLayoutManager).spanCount))
        assertEquals(listOf("Notebook", "Self exam", "News", "Guide"), rv.texts())
        // The third tile, News with link type 2, opens WebViewActivity with its link and title as
        // extras.
        rv.getChildAt(2).performClick()
        val i = a.started()
        assertEquals(listOf(WebViewActivity::class.java.name, "http://127.0.0.1:18080/news", "News"), listOf(i.component!!.className, i.getStringExtra("linkUrl"), i.getStringExtra("title")))
    }

    @Test
    fun tileLinkTypesOneToFour() {
        // Adds a fifth tile, Courses, with link type 3.
        edit { a("exams").remove(1); a("dashboard").add(JsonObject().apply { addProperty("title", "Courses"); addProperty("linkType", 3); addProperty("linkUrl", "http://127.0.0.1:18080/courses") }) }
        val a = launch()
        val rv = a.v(R.id.dashboardRecycler) as RecyclerView
        await { rv.childCount == 5 }
        // Type 3 opens WebViewActivity with a title, type 4 (Guide) opens WebViewNoTitleActivity
        // with a url extra, and type 1 (Notebook) opens NoteFragment in place.
        rv.getChildAt(4).performClick()
        assertEquals(listOf(WebViewActivity::class.java.name, "Courses"), a.started().let { listOf(it.component!!.className, it.getStringExtra("title")) })
        rv.getChildAt(3).performClick()
        assertEquals(listOf(WebViewNoTitleActivity::class.java.name, "http://127.0.0.1:18080/guide"), a.started().let { listOf(it.component!!.className, it.getStringExtra("url")) })
        rv.getChildAt(0).performClick()
        idle(0)
        assertTrue(a.frag("NoteFragment") is NoteFragment)
    }

    @Test
    fun cardsOpenVideoServiceSelfExamAndNewServiceDialog() {
        // With no exams and rating turned off, the new-service card shows and no rating dialog
        // appears on top of it.
        edit { a("exams").removeAll { true }; getAsJsonObject("appSettings").addProperty("isEnableRateShow", false) }
        // Clears recorded analytics events, so only this test's clicks are counted.
        Metrix.events.clear()
        val a = launch()
        assertEquals(VISIBLE, a.v(R.id.new_service).visibility)
        a.click(R.id.new_service)
        val d = ShadowDialog.getLatestDialog()
        d.findViewById<View>(R.id.btn_confirm).performClick()
        assertFalse(d.isShowing)
        a.click(R.id.relative_progress)
        assertNotNull(a.frag("VideoServiceFragment"))
        // These clicks send exactly two events, and the second one carries the first one's slug as
        // its source.
        assertEquals(listOf("vpusu", "qlpyy"), Metrix.events.map { it.slug })
        assertEquals("vpusu", Metrix.events[1].attributes["source"])
        // The self-exam card opens SelfExamFragment and selects the self-exam tab.
        a.click(R.id.relative_self)
        assertTrue(a.frag("SelfExamFragment") is SelfExamFragment)
        assertEquals(R.id.item_self_exam, a.tab())
    }
}
