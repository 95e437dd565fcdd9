package ir.talneto.gajino.ui.onlineexam.quiz

import android.os.Bundle
import ir.talneto.gajino.ui.BaseFragment

/** The online exam's questions, for the exam it is given; the questions are not part of this build. */
class OnlineExamQuizFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(examId: Long, isContinue: Boolean) = OnlineExamQuizFragment().apply {
            arguments = Bundle().apply {
                putLong("examId", examId)
                putBoolean("isContinue", isContinue)
            }
        }
    }
}
