/*
 * Calls view models and App methods against the local server. Each test checks both what is posted
 * to live data and what the server's JSON holds afterwards. post, serverTime and voucher turn the
 * asynchronous calls into return values, and state reads the server's data under its lock. signIn
 * switches the stored user id that later calls use.
 */
package ir.talneto.gajino

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import app.CafeBazaarPaymentWrapper
import com.google.gson.JsonObject
import ir.talneto.gajino.app.App
import ir.talneto.gajino.app.MainViewModel
import ir.talneto.gajino.interfaces.AsyncResponse
import ir.talneto.gajino.model.data.dto.RateValue
import ir.talneto.gajino.model.data.dto.UserPackageOrderDTO
import ir.talneto.gajino.model.data.dto.VoucherModel
import ir.talneto.gajino.model.data.dto.VoucherResult
import ir.talneto.gajino.ui.curriculum.CurriculumViewModel
import ir.talneto.gajino.ui.dashboard.DashBoardViewModel
import ir.talneto.gajino.ui.notification.NotificationViewModel
import ir.talneto.gajino.ui.onlineexam.detailandbudget.OnlineExamViewModel
import ir.talneto.gajino.ui.payment.PaymentViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import java.util.Date

class BackendCallsTest : AppTest() {
    /** Makes the call, waits until it posts to the live data and returns what it posted. */
    private fun <T> post(data: LiveData<T>, call: () -> Unit): T? {
        var posted = false
        // observeForever needs no lifecycle and also delivers a value already held. The wait
        // therefore covers the call only if the live data starts empty.
        data.observeForever { posted = true }
        call()
        await { posted }
        return data.value
    }

    /** The server's time; as calls answer in turn, all earlier calls have answered too. */
    private fun serverTime(): Date? {
        var done = false
        var date: Date? = null
        // Works as a barrier: it returns only after the server answers, and returns null when the
        // server cannot be reached.
        App.getInstance().getDateTime(object : AsyncResponse {
            override fun processFinish(output: Date?) {
                date = output
                done = true
            }
        })
        await { done }
        return date
    }

    /**
     * Holds the data object's monitor for the whole block, so code that also synchronizes on it
     * cannot change the data mid-read.
     */
    private fun <T> state(block: (JsonObject) -> T): T = synchronized(server.data()) { block(server.data()) }

    /**
     * Ids are one-based, so user 1 is index 0 of users.
     */
    private fun user(i: Int, d: JsonObject) = d.getAsJsonArray("users")[i - 1].asJsonObject

    /**
     * Only the stored id changes, while Auth keeps user 1 from setup.
     */
    private fun signIn(id: Long) = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putLong("user_id", id).commit()

    /**
     * A fresh view model per check keeps each result separate. The result is read from
     * voucherResult after the post.
     */
    private fun voucher(packageId: Long, code: String, price: Long): VoucherResult? = PaymentViewModel().run {
        post(checkVoucherMutableLiveDataResult) { checkVoucherV2(VoucherModel(packageId, code, price)) }
        voucherResult
    }

    @Test
    fun userInfoAndEndingAnExam() {
        val vm = MainViewModel()
        // The sample gives user 1 twelve stars, and ending exam 11 adds 11 to that user's
        // endedExams.
        assertEquals(12, post(vm.userMutableLiveData) { vm.getUserBaseInfo() }!!.starCount)
        assertEquals(true, post(vm.endExamLiveData) { vm.endOnlineExam(11) })
        assertEquals("[11]", state { user(1, it)["endedExams"].toString() })
    }

    @Test
    fun newestUnreadNotification() {
        val vm = NotificationViewModel()
        assertEquals(3L, post(vm.getNotification()) { vm.getUserNotification("1", 3, "09120000001") }!!.id)
    }

    @Test
    fun examsAndRegistration() {
        val list = OnlineExamViewModel()
        assertEquals(11L, post(list.inProgressExam) { list.getExamList() }!!.id)
        assertEquals(10L, list.nextExam.value!!.id)

        val vm = OnlineExamViewModel()
        // User 1 has a candidate code but starts unregistered. userNotRegistered registers them,
        // and the second exam's registered list becomes [1].
        assertEquals(true, post(vm.hasCandidateCode) { vm.getActiveExam() })
        assertFalse(vm.inProgressExam.value!!.isRegistered)
        assertEquals(true, post(vm.registeredInExam) { vm.userNotRegistered() })
        assertTrue(vm.inProgressExam.value!!.isRegistered)
        val registered = { state { it.getAsJsonArray("exams")[1].asJsonObject["registered"].toString() } }
        assertEquals("[1]", registered())

        signIn(2)
        val unpaid = OnlineExamViewModel()
        // User 2 has no candidate code, and their registration is refused through hasPackage
        // false.
        assertEquals(false, post(unpaid.hasCandidateCode) { unpaid.getActiveExam() })
        var refusals = 0
        unpaid.hasPackage.observeForever { refusals++ }
        unpaid.userNotRegistered()
        await { refusals > 0 }
        // serverTime waits until a later call answers, so any second hasPackage post would already
        // be counted here.
        serverTime()
        assertEquals(1, refusals)
        assertEquals(false, unpaid.hasPackage.value)
        assertNull(unpaid.registeredInExam.value)
        assertEquals("[1]", registered())
    }

    @Test
    fun settingsAndRating() {
        val vm = DashBoardViewModel()
        // The settings enable rating, give the video address and say user 1 may rate. Once
        // setRating(4) reaches the server, a fresh load reports isHasRate false.
        assertEquals(true, post(vm.isEnableRateShow) { vm.getAppSettings() })
        assertEquals("http://127.0.0.1:18080/video", vm.webViewVideoCourseUrl.value)
        assertEquals(true, vm.isHasRate.value)
        vm.setRating(RateValue(4))
        await { state { user(1, it).has("rating") } }
        assertEquals(4, state { user(1, it)["rating"].asInt })
        val again = DashBoardViewModel()
        assertEquals(false, post(again.isHasRate) { again.getAppSettings() })
    }

    @Test
    fun tilesEventsGatewaysAndTerms() {
        val d = DashBoardViewModel()
        assertEquals(listOf("Notebook:1", "Self exam:1", "News:2", "Guide:4"),
            post(d.dashboard) { d.setDynamicDashboard() }!!.map { "${it.title}:${it.linkType}" })
        val c = CurriculumViewModel()
        assertEquals(listOf("Math camp", "Reading week"), post(c.events) { c.getEventsForGradeField() }!!.map { it.title })
        val p = PaymentViewModel()
        assertEquals(listOf("Saman bank", "Mellat bank"), post(p.gatewaysLiveData) { p.getBankGateway() }!!.map { it.title })
        assertEquals(true, post(p.packageTermsAndConditionsMutableLiveDataStatus) { p.getTermsAndConditions() })
        // packageTermsAndConditions is set together with the status post, so it can be compared
        // straight after the post.
        assertEquals(state { it["terms"].asString }, p.packageTermsAndConditions!!.text)
    }

    @Test
    fun expiredPackageOfTheSignedInUser() {
        val active = CurriculumViewModel()
        // post needs some value to be posted, so an active package posts null rather than nothing.
        // User 2's expired package carries its title.
        assertNull(post(active.expiredPackage) { active.checkUserPackageInfo() })
        signIn(2)
        val expired = CurriculumViewModel()
        assertEquals("Three months", post(expired.expiredPackage) { expired.checkUserPackageInfo() }!!.packageTitle)
    }

    @Test
    fun voucherRules() {
        // The numbers give 20% off: 900000 − 180000 = 720000. The same code fails on package 2,
        // and an unknown code fails too.
        val off = voucher(1, "OFF20", 900000)!!
        assertTrue(off.success)
        assertEquals(720000L, off.finalPrice)
        assertEquals(180000L, off.offPrice)
        assertNotNull(off.tokenForCafeBazaar)
        assertFalse(voucher(2, "OFF20", 400000)!!.success)
        assertFalse(voucher(1, "NOPE", 900000)!!.success)
    }

    @Test
    fun freeOrdersActivateTheirPackage() {
        // order posts whether a free order for the given package detail id succeeded. packages
        // lists user 1's package ids in stored order.
        val order = { id: Long -> PaymentViewModel().run { post(paymentStatusLiveData) { paymentSuccess(UserPackageOrderDTO().apply { packageDetailId = id }) } } }
        val packages = { state { user(1, it).getAsJsonArray("packages").map { p -> p.asJsonObject["packageId"].asInt } } }
        // Package 3 is added after 1 straight away. Package 2 is refused until FREE100 brings its
        // price to 0, and is then appended.
        assertEquals(true, order(3))
        assertEquals(listOf(1, 3), packages())
        assertEquals(false, order(2))
        assertEquals(0L, voucher(2, "FREE100", 400000)!!.finalPrice)
        assertEquals(true, order(2))
        assertEquals(listOf(1, 3, 2), packages())
    }

    @Test
    fun serverTimeAndPushTokenOnce() {
        assertTrue(Math.abs(serverTime()!!.time - System.currentTimeMillis()) < 5000)
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("device_token", "tok-1").commit()
        App.getInstance().checkAndSendTokenToServer()
        serverTime()
        // remove reads and deletes the token. Its absence after the second send therefore shows
        // that an unchanged token is sent only once.
        assertEquals("tok-1", state { user(1, it).remove("pushToken").asString })
        App.getInstance().checkAndSendTokenToServer()
        serverTime()
        assertFalse(state { user(1, it).has("pushToken") })
    }

    @Test
    fun serverDown() {
        // With the server stopped, the time call yields null and a voucher check posts false.
        server.stop()
        assertNull(serverTime())
        val p = PaymentViewModel()
        assertEquals(false, post(p.checkVoucherMutableLiveDataResult) { p.checkVoucherV2(VoucherModel(1, "OFF20", 900000)) })
    }

    @Test
    fun storePurchaseVerificationIsRefused() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The verification is expected to be refused and announced with the toast text checked
        // below.
        CafeBazaarPaymentWrapper.getInstance(context as Application)!!.verifyCafeBazaarPayment(1, "purchase-1", activity)
        await { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("تایید خرید انجام نشد", ShadowToast.getTextOfLatestToast())
    }
}
