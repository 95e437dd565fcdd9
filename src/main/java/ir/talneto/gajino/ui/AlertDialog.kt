/*
 * Builds a dialog's views in code from values collected by chainable setters, each of which
 * returns the dialog itself. The values live only in fields, and onCreateView reads them when it
 * builds the views.
 */
package ir.talneto.gajino.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A two-button dialog built step by step. The listener gets which button was tapped (1 positive,
 * 0 negative) and the button; it returns whether the dialog closes.
 */
class AlertDialog : DialogFragment() {
    private var title: String? = null
    private var message: String? = null
    private var positiveText: String? = null
    private var positiveHighlighted = false
    private var negativeText: String? = null
    private var listener: ((Int, View) -> Boolean)? = null

    fun setTitle(title: String) = apply { this.title = title }

    fun setMessage(message: String) = apply { this.message = message }

    fun setPositiveAction(text: String, highlighted: Boolean) = apply {
        positiveText = text
        positiveHighlighted = highlighted
    }

    fun setNegativeAction(text: String) = apply { negativeText = text }

    fun setOnActionListener(listener: (Int, View) -> Boolean) = apply { this.listener = listener }

    fun show(fragmentManager: FragmentManager) = show(fragmentManager, "AlertDialog")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Padding is in pixels, 48 on each side, so its size on screen varies with screen density.
        val layout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setPadding(48, 48, 48, 48) }
        layout.addView(TextView(context).apply { text = title; textSize = 18f })
        layout.addView(TextView(context).apply { text = message })
        // The positive button comes first, then the negative one. A null text skips that button,
        // so with neither set the dialog shows only the title and message.
        for ((which, text) in listOf(1 to positiveText, 0 to negativeText)) {
            if (text == null) continue
            layout.addView(Button(context).apply {
                this.text = text
                if (which == 1 && positiveHighlighted) setTextColor(Color.parseColor("#1565C0"))
                // With no listener, `null != false` is true, so the tap dismisses; with a
                // listener, only a false return keeps the dialog open. Example: returning false
                // for which 0 leaves the dialog showing after a negative tap.
                setOnClickListener { if (listener?.invoke(which, it) != false) dismiss() }
            })
        }
        return layout
    }
}
