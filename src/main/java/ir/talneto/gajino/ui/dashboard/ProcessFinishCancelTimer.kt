package ir.talneto.gajino.ui.dashboard

import android.annotation.SuppressLint
import android.os.CountDownTimer
import kotlin.jvm.internal.Ref

class ProcessFinishCancelTimer(
    private val fragment: DashboardFragment,
    ref: Ref.LongRef
) :
    CountDownTimer(ref.element, 1000L) {

    override fun onFinish() {
        if (fragment.context != null) {
            // Cancels fragment.timer before reloading; nothing at all happens once the fragment
            // has no context.
            if (fragment.timer != null) {
                fragment.timer?.cancel()
            }
            fragment.reload()
        }
    }

    /**
     * Ticks do no work; only onFinish acts.
     */
    @SuppressLint("DefaultLocale", "SetTextI18n")
    override fun onTick(millisUntilFinished: Long) {

    }
}
