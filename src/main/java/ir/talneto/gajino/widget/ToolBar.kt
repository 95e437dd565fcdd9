/*
 * Lays out one padded TextView in a vertically centred row. setTitle replaces its text, and a null
 * title clears it.
 */
package ir.talneto.gajino.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** A plain screen toolbar that shows a title. */
class ToolBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Padding is in pixels.
     */
    private val titleView = TextView(context).apply { textSize = 18f; setPadding(32, 32, 32, 32) }

    init {
        gravity = Gravity.CENTER_VERTICAL
        addView(titleView)
    }

    fun setTitle(title: String?) {
        titleView.text = title
    }
}
