package ir.talneto.gajino.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.viewpager.widget.ViewPager

/** The dashboard's live desk-event strip. */
class CustomLiveDeskEvent(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)

/** The dashboard's planning-level bar. */
class CustomPlanningLevel(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)

/** The pager of the online exam's entry pages. */
class CustomViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs)

/** A layout that shows a spinner while its screen loads. */
class ProgressLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    init {
        addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
