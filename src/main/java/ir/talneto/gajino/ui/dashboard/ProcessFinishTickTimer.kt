package ir.talneto.gajino.ui.dashboard

import android.annotation.SuppressLint
import android.os.CountDownTimer
import kotlin.jvm.internal.Ref

/**
 * Reads ref.element once at construction and ticks every second; later changes to ref are ignored.
 */
class ProcessFinishTickTimer(
    private val fragment: DashboardFragment,
    ref: Ref.LongRef
) :
    CountDownTimer(ref.element, 1000L) {

    override fun onFinish() {
        if (fragment.context != null)
            fragment.reload()
    }

    @SuppressLint("DefaultLocale", "SetTextI18n")
    override fun onTick(millisUntilFinished: Long) {
        fragment.showNextExamTimer(millisUntilFinished)
    }


}
