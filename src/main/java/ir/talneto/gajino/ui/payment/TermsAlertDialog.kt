/*
 * Builds a plain dialog that shows the given terms text in a scroll area above an OK button, which
 * closes the dialog.
 */
package ir.talneto.gajino.ui.payment

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import ir.talneto.gajino.R

/** Shows the terms and conditions of buying a package. */
class TermsAlertDialog {
    class Builder(private val context: Context) {
        /**
         * Null until setContent is called; a null text leaves the view empty.
         */
        private var content: String? = null

        fun setContent(content: String?) = apply { this.content = content }

        fun create(): Dialog {
            val dialog = Dialog(context)
            val layout = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundColor(Color.WHITE)
                setPadding(48, 48, 48, 48)
            }
            // Height 0 with weight 1 gives the scroll area the room left over after the button, so
            // long terms scroll instead of pushing the button out of the dialog.
            layout.addView(ScrollView(context).apply { addView(TextView(context).apply { text = content }) },
                LinearLayout.LayoutParams(-1, 0, 1f))
            layout.addView(Button(context).apply {
                setText(R.string.ok)
                setOnClickListener { dialog.dismiss() }
            })
            dialog.setContentView(layout)
            return dialog
        }
    }
}
