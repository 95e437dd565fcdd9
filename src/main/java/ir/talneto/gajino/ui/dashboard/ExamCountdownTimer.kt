/*
 * Counts down in one-second ticks, pushing the remaining milliseconds to the dashboard fragment,
 * then reloads it at zero.
 */
package ir.talneto.gajino.ui.dashboard

import android.os.CountDownTimer

class ExamCountdownTimer(
    private val fragment: DashboardFragment,
    millisInFuture: Long
) :
    CountDownTimer(millisInFuture, 1000L) {

    override fun onFinish() {
        // Reload is skipped when the fragment has no context, which is the case once it is
        // detached.
        if (fragment.context != null)
            fragment.reload()
    }

    override fun onTick(millisUntilFinished: Long) {
        fragment.showNextExamTimer(millisUntilFinished)
    }

}
