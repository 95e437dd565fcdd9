/*
 * Checks the package purchase flow of MainActivity against the test server: the package list, the
 * invoice with grade, prices and discount, voucher checks, the terms dialog, a free order that
 * refreshes the profile, a paid order that fails without the store app, and closing. choose() is
 * the shared entry. It shows the list or reuses an open one, taps a row and returns the
 * InvoiceFragment view once its title matches that row. The data hook drops one exam, adds a
 * voucher and stores the grade name the invoice displays.
 */
package ir.talneto.gajino

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.MainActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import ir.talneto.gajino.model.data.dto.Package
import ir.talneto.gajino.ui.payment.BuyPackageDialogFragment
import ir.talneto.gajino.ui.profile.ProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ui.payment.InvoiceFragment

class PurchaseTest : AppTest() {
    override fun data(data: JsonObject) {
        // Removes by index, i.e. the second exam, not by id.
        data.getAsJsonArray("exams").remove(1)
        // A voucher of 50000; the voucher test expects the price shown after OFF20 to drop by
        // exactly this amount when it is applied.
        data.getAsJsonArray("vouchers").add(JsonParser.parseString("{\"code\": \"STUDENT-SPRING-SALE-2026\", \"amount\": 50000}"))
        // commit() writes synchronously, so the grade is stored before the activity starts.
        context.getSharedPreferences("settings", 0).edit().putString("grade_name", "Grade 3").commit()
    }

    /**
     * Depth-first texts of every TextView in the tree; Button and EditText extend TextView, so
     * their texts are included.
     */
    private fun texts(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else listOfNotNull((v as? TextView)?.text?.toString())

    /**
     * A missing id makes the call throw rather than return null.
     */
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    private fun invoiceOf(a: MainActivity) = a.supportFragmentManager.findFragmentByTag("InvoiceFragment") as InvoiceFragment?

    /** Taps package [n] (1..3, server order) in the package list and returns the invoice it opens. */
    private fun choose(a: MainActivity, n: Int, show: Boolean = true): View {
        // Pass show = false when the list is already open, as after the "profile/package" link.
        if (show) BuyPackageDialogFragment().show(a.supportFragmentManager, "BuyPackageDialogFragment")
        val list = { a.supportFragmentManager.findFragmentByTag("BuyPackageDialogFragment")?.view as ViewGroup? }
        // Rows are read as child n for n from 1 to 3, so at least four children must exist.
        await { (list()?.childCount ?: 0) > 3 }
        val button = list()!!.getChildAt(n) as TextView
        button.performClick()
        // Row texts look like "title - price"; the part before the first " - " must become the
        // invoice title.
        val title = button.text.split(" - ")[0]
        await { invoiceOf(a)?.view?.let { text(it, R.id.package_type_title_text_view) } == title }
        // Once the invoice shows, the list dialog must be gone or never added.
        assertTrue(a.supportFragmentManager.findFragmentByTag("BuyPackageDialogFragment")?.isAdded != true)
        return invoiceOf(a)!!.requireView()
    }

    @Test
    fun invoiceShowsPackageGradePriceAndDiscount() {
        // The "profile/package" link already shows the list, hence show = false.
        val v = choose(launch(Intent(context, MainActivity::class.java).putExtra("deepLink", "profile/package")), 1, false)
        assertEquals("Grade 3", text(v, R.id.txt_grade_field_name))
        assertEquals("900,000 تومان", text(v, R.id.base_price))
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.disccount_layout).visibility)
        assertEquals("300,000 تومان", text(v, R.id.disccount_text_price))
    }

    @Test
    fun voucherIsPricedByTheServer() {
        val a = launch()
        var v = choose(a, 1)
        val apply = { v.findViewById<View>(R.id.check_voucher_text_view).performClick() }
        val code = { c: String -> v.findViewById<EditText>(R.id.check_voucher_edit_text).setText(c); apply() }
        // Asserted without waiting, so the blank-code toast must appear synchronously on click.
        code(" ")
        assertEquals("کد تخفیف وارد نشده است", ShadowToast.getTextOfLatestToast())
        code("NOPE")
        val message = v.findViewById<TextView>(R.id.voucher_message_text_view)
        await { message.visibility == View.VISIBLE }
        assertEquals(context.getString(R.string.wrong_voucher), message.text.toString())
        // The expected figures fit 20% off 900,000: 180,000 off and 720,000 left.
        code("OFF20")
        await { text(v, R.id.base_price) == "720,000 تومان" }
        assertEquals("180,000 تومان", text(v, R.id.disccount_text_price))
        assertEquals(context.getString(R.string.correct_voucher), text(v, R.id.disccount_text))
        code("STUDENT-SPRING-SALE-2026")
        // 670,000 is 50,000 below the 720,000 shown after OFF20.
        await { text(v, R.id.base_price) == "670,000 تومان" }
        // A hand-built package pushed with a preset voucher, to check that the voucher field is
        // filled from it.
        val p = Package().apply { id = 2; packageTitle = "Three months"; basePrice = 500000; finalPrice = 400000 }
        a.pushFullFragment(InvoiceFragment.newInvoiceInstanceWithVoucher(p, "GIFT50K"), "InvoiceFragment")
        await { invoiceOf(a)?.view?.let { text(it, R.id.package_type_title_text_view) } == "Three months" }
        v = invoiceOf(a)!!.requireView()
        assertEquals("GIFT50K", text(v, R.id.check_voucher_edit_text))
        // With the server stopped, re-checking the voucher must fail with the error toast.
        server.stop()
        apply()
        await { ShadowToast.getTextOfLatestToast() == "خطا در اعمال کد تخفیف" }
    }

    @Test
    fun termsShowTheServersText() {
        val v = choose(launch(), 2)
        v.findViewById<View>(R.id.terms_and_conditions_text_view).performClick()
        // The terms are read under the lock of the server's data; the dialog must be showing and
        // contain that text anywhere in its window.
        val terms = synchronized(server.data()) { server.data()["terms"].asString }
        await { ShadowDialog.getLatestDialog()?.let { it.isShowing && terms in texts(it.window!!.decorView) } == true }
    }

    @Test
    fun buyFreeOrdersAndRefreshesProfilePaidFailsInStore() {
        val a = launch(Intent(context, MainActivity::class.java).putExtra("action", "profile"))
        val profile = a.supportFragmentManager.findFragmentByTag("ProfileFragment") as ProfileFragment
        // True when the profile's text matches profile_info formatted with the phone and the given
        // star count.
        val info = { stars: Int -> (profile.view as TextView).text.toString() == profile.getString(R.string.profile_info, "09120000001", stars) }
        await { info(12) }
        var v = choose(a, 3)
        // Package 3 has no discount and its button reads go_to_gajino_no_limit.
        assertEquals(View.GONE, v.findViewById<View>(R.id.disccount_layout).visibility)
        val buy = v.findViewById<ViewGroup>(R.id.action).getChildAt(0) as TextView
        assertEquals(context.getString(R.string.go_to_gajino_no_limit), buy.text.toString())
        buy.performClick()
        var dialog: DialogFragment? = null
        // The assignment inside await keeps the dialog, which appears only after the order round
        // trip.
        await { dialog = a.supportFragmentManager.findFragmentByTag("PackageAlertDialog") as DialogFragment?; dialog?.view != null }
        assertTrue(texts(dialog!!.requireView()).any { "Trial week" in it })
        assertTrue(context.getSharedPreferences("settings", 0).getBoolean("has_package", false))
        // The server must record package 3 as the user's latest; raising starCount to 20 lets the
        // refresh be observed.
        synchronized(server.data()) {
            val user = server.data().getAsJsonArray("users")[0].asJsonObject
            assertEquals(3, user.getAsJsonArray("packages").last().asJsonObject["packageId"].asInt)
            user.addProperty("starCount", 20)
        }
        (dialog!!.requireView() as ViewGroup).let { it.getChildAt(it.childCount - 1).performClick() }
        await { invoiceOf(a) == null && info(20) }
        assertEquals(null, a.supportFragmentManager.findFragmentByTag("PackageAlertDialog"))

        // Package 1 is paid, so buying goes to the store and ends in the billing toast.
        v = choose(a, 1)
        (v.findViewById<ViewGroup>(R.id.action).getChildAt(0)).performClick()
        assertEquals("The store app is not installed: billing is not available here", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun closeGoesBack() {
        val a = launch()
        // Closing the invoice must bring back the visible dashboard.
        choose(a, 2).findViewById<View>(R.id.img_close).performClick()
        await { invoiceOf(a) == null }
        assertTrue(a.supportFragmentManager.findFragmentByTag("DashboardFragment")!!.isVisible)
    }
}
