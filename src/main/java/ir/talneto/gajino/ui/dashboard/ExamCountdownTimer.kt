package ir.talneto.gajino.ui.dashboard

import android.os.CountDownTimer
import kotlin.jvm.internal.Ref

class ExamCountdownTimer(
    private val fragment: DashboardFragment,
    ref: Ref.LongRef
) :
    CountDownTimer(ref.element, 1000L) {

    /**
     * Reloads only while the fragment still has a context, i.e. is attached.
     */
    override fun onFinish() {
        if (fragment.context != null)
            fragment.reload()
    }

    override fun onTick(millisUntilFinished: Long) {
        fragment.showNextExamTimer(millisUntilFinished)
    }

}
