/*
 * Stacks a full-width Button and a centred ProgressBar in a FrameLayout, and toggleWait switches
 * which one the user sees. Callers reach the inner button through getActionButton to attach
 * listeners.
 */
package ir.talneto.gajino.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar

/** A wide button that shows a spinner in place of its text while its action waits. */
class ActionButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val button = Button(context)
    private val progressBar = ProgressBar(context).apply { visibility = View.GONE }

    init {
        addView(button, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun getActionButton(): Button = button

    fun setActionButtonText(text: String?) {
        button.text = text
    }

    fun toggleWait(wait: Boolean) {
        button.isEnabled = !wait
        // A text scale of 0 hides the label without resizing the button, so the spinner sits over
        // an empty button of the same size. Disabling the button stops repeat taps.
        button.textScaleX = if (wait) 0f else 1f
        progressBar.visibility = if (wait) View.VISIBLE else View.GONE
    }
}
