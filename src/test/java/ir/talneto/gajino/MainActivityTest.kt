/*
 * Launches MainActivity and checks its first screen: the dashboard is bound inside R.id.container,
 * the bottom navigation has five items with home selected, the star count reaches 12 and the
 * new-notification badge shows, and ExamAnswerSenderService is started. The closing println only
 * logs a summary and asserts nothing.
 */
package ir.talneto.gajino

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomnavigation.BottomNavigationView
import ir.talneto.gajino.databinding.FragmentDashboardBindingImpl
import ir.talneto.gajino.services.ExamAnswerSenderService
import ir.talneto.gajino.ui.dashboard.DashboardFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MainActivityTest : AppTest() {

    @Test
    fun launchShowsDashboardToolbarAndNavigation() {
        val activity = launch()
        val dashboard = activity.supportFragmentManager.findFragmentByTag("DashboardFragment") as DashboardFragment
        assertEquals(R.id.container, (dashboard.requireView().parent as View).id)
        assertTrue(DataBindingUtil.getBinding<FragmentDashboardBindingImpl>(dashboard.requireView()) is FragmentDashboardBindingImpl)
        val navigation = activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        assertEquals(5, navigation.menu.size())
        assertEquals(R.id.item_home, navigation.selectedItemId)
        val stars = activity.findViewById<TextView>(R.id.star_count)
        // await polls because the count and badge fill in only after loading.
        await { stars.text.toString() == "12" }
        await { activity.findViewById<View>(R.id.img_has_new_notif).visibility == View.VISIBLE }
        // nextStartedService takes the earliest service start recorded for the activity.
        assertEquals(ExamAnswerSenderService::class.java.name, shadowOf(activity).nextStartedService.component!!.className)
        println("First screen: toolbar \"" + activity.findViewById<TextView>(R.id.toolbar_title).text + "\", stars " + stars.text +
                ", new notification shown; tabs " + (0 until 5).map { navigation.menu.getItem(it).title } + " on " +
                navigation.menu.findItem(navigation.selectedItemId).title + "; dashboard in container, exam: " +
                dashboard.requireView().findViewById<TextView>(R.id.text_exam_online).text)
    }
}
