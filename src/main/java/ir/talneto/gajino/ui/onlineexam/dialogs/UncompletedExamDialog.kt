/*
 * Builds a plain dialog in code that asks whether to continue an unfinished online exam. It has a
 * continue button and an end button, and each button closes the dialog before running the action
 * the caller set on the builder.
 */
package ir.talneto.gajino.ui.onlineexam.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import ir.talneto.gajino.R

/** Offers to continue an online exam the user left unfinished, or to end it. */
class UncompletedExamDialog {
    class Builder(private val context: Context) {
        /**
         * Both actions default to doing nothing, so a button whose listener was never set only
         * closes the dialog.
         */
        private var onPositive: () -> Unit = {}
        private var onNegative: () -> Unit = {}

        fun setOnPositiveClickListener(listener: () -> Unit) = apply { onPositive = listener }

        fun setOnNegativeClickListener(listener: () -> Unit) = apply { onNegative = listener }

        fun create(): Dialog {
            val dialog = Dialog(context)
            val layout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundColor(Color.WHITE)
                setPadding(48, 48, 48, 48)
            }
            layout.addView(TextView(context).apply { setText(R.string.uncompleted_exam) })
            // The listeners are read when create runs, so setting one after create does not change
            // a dialog already built.
            for ((text, action) in listOf(R.string.continue_exam to onPositive, R.string.end_exam to onNegative)) {
                layout.addView(Button(context).apply {
                    setText(text)
                    setOnClickListener {
                        dialog.dismiss()
                        action()
                    }
                })
            }
            dialog.setContentView(layout)
            return dialog
        }
    }
}
