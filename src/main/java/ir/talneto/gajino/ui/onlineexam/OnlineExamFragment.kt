package ir.talneto.gajino.ui.onlineexam

import androidx.appcompat.app.AlertDialog
import ir.talneto.gajino.R
import ir.talneto.gajino.ui.BaseFragment

class OnlineExamFragment : BaseFragment() {
    fun showGuide() = showGuide(true)

    /** Shows how the online exams work, while the screen is attached. */
    fun showGuide(show: Boolean) {
        if (show && context != null) AlertDialog.Builder(requireContext()).setMessage(R.string.online_exam_guide).show()
    }

    companion object {
        @JvmStatic
        fun newInstance() = OnlineExamFragment()
    }
}
