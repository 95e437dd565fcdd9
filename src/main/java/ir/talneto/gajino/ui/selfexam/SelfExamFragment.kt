package ir.talneto.gajino.ui.selfexam

import androidx.appcompat.app.AlertDialog
import ir.talneto.gajino.R
import ir.talneto.gajino.ui.BaseFragment

class SelfExamFragment : BaseFragment() {
    /** Shows how the self exams work, while the screen is attached. */
    fun showGuide(show: Boolean) {
        if (show && context != null) AlertDialog.Builder(requireContext()).setMessage(R.string.self_exam_guide).show()
    }

    companion object {
        @JvmStatic
        fun newInstance() = SelfExamFragment()
    }
}
