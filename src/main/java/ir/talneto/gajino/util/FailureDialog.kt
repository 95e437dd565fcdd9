/*
 * Shows a one-button alert whose message formats the failure code into failure_message. All
 * callers share the single instance from getInstance, which holds no state.
 */
package ir.talneto.gajino.util

import android.app.Activity
import android.app.AlertDialog
import ir.talneto.gajino.R

/** Tells the user that a step failed, with the failure's code. */
class FailureDialog {
    fun show(activity: Activity?, code: Int) {
        // A missing or finishing activity gets no dialog.
        if (activity == null || activity.isFinishing) return
        AlertDialog.Builder(activity).setMessage(activity.getString(R.string.failure_message, code))
            .setPositiveButton(R.string.ok, null).show()
    }

    companion object {
        private val instance = FailureDialog()

        @JvmStatic
        fun getInstance() = instance
    }
}
