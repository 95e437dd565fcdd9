/*
 * Waits out a countdown without showing anything, then cancels the fragment's timer and reloads
 * the dashboard if the fragment is still attached.
 */
package ir.talneto.gajino.ui.dashboard

import android.annotation.SuppressLint
import android.os.CountDownTimer

class ProcessFinishCancelTimer(
    private val fragment: DashboardFragment,
    millisInFuture: Long
) :
    CountDownTimer(millisInFuture, 1000L) {

    override fun onFinish() {
        if (fragment.context != null) {
            if (fragment.timer != null) {
                // Stopped first, so that timer stops calling back into the fragment before the
                // reload.
                fragment.timer?.cancel()
            }
            fragment.reload()
        }
    }

    /**
     * Ticks do nothing here; only completion has an effect.
     */
    @SuppressLint("DefaultLocale", "SetTextI18n")
    override fun onTick(millisUntilFinished: Long) {

    }
}
