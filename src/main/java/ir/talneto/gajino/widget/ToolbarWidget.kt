/*
 * Inflates widget_toolbar into itself and exposes the profile icon so callers can wire it up.
 * prepareTitle sets the title view to the app name.
 */
package ir.talneto.gajino.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import ir.talneto.gajino.R

/** The main screen's toolbar: profile icon, title, star count, new-notification dot and guide icon. */
class ToolbarWidget(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val profileIconImageView: AppCompatImageView

    init {
        gravity = Gravity.CENTER_VERTICAL
        View.inflate(context, R.layout.widget_toolbar, this)
        // The layout must contain img_profile, since a null lookup fails on this non-null field
        // during construction.
        profileIconImageView = findViewById(R.id.img_profile)
    }

    fun prepareTitle() {
        findViewById<AppCompatTextView>(R.id.toolbar_title).setText(R.string.app_name)
    }
}
