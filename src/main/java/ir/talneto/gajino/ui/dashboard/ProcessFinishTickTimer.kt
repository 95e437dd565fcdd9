package ir.talneto.gajino.ui.dashboard

import android.annotation.SuppressLint
import android.os.CountDownTimer

/**
 * Ticks every second, showing the time left, and reloads when the countdown ends.
 */
class ProcessFinishTickTimer(
    private val fragment: DashboardFragment,
    millisInFuture: Long
) :
    CountDownTimer(millisInFuture, 1000L) {

    override fun onFinish() {
        if (fragment.context != null)
            fragment.reload()
    }

    @SuppressLint("DefaultLocale", "SetTextI18n")
    override fun onTick(millisUntilFinished: Long) {
        fragment.showNextExamTimer(millisUntilFinished)
    }


}
