// A stand-in for the DiscreteScrollView carousel library, which is not served here: a snapping RecyclerView carousel.
package com.yarolegovich.discretescrollview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.recyclerview.widget.SnapHelper
import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer

class DiscreteScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    private val stateListeners = ArrayList<ScrollStateChangeListener<ViewHolder>>()
    private val itemListeners = ArrayList<OnItemChangedListener<ViewHolder>>()
    private var transformer: DiscreteScrollItemTransformer? = null
    private var snap: SnapHelper = PagerSnapHelper()
    private var current = NO_POSITION
    private var scrolling = false

    init {
        setOrientation(DSVOrientation.HORIZONTAL)
        snap.attachToRecyclerView(this)
    }

    fun setOrientation(o: DSVOrientation) {
        layoutManager = LinearLayoutManager(context, o.value, false)
    }

    /** true: a fling may slide past several items; false: one item at a time. */
    fun setSlideOnFling(b: Boolean) {
        snap.attachToRecyclerView(null)
        snap = if (b) LinearSnapHelper() else PagerSnapHelper()
        snap.attachToRecyclerView(this)
    }

    fun setItemTransformer(t: DiscreteScrollItemTransformer) {
        transformer = t
        transform()
    }

    fun addScrollStateChangeListener(l: ScrollStateChangeListener<ViewHolder>) {
        stateListeners += l
    }

    fun addOnItemChangedListener(l: OnItemChangedListener<ViewHolder>) {
        itemListeners += l
    }

    private fun holder(p: Int) = if (p == NO_POSITION) null else findViewHolderForAdapterPosition(p)

    /** The item's centre offset from this view's centre, in item sizes, within -1..1. */
    private fun offset(v: View): Float {
        val horizontal = (layoutManager as LinearLayoutManager).orientation == HORIZONTAL
        val size = if (horizontal) v.width else v.height
        if (size == 0) return 0f
        val d = if (horizontal) (v.left + v.right - width) / 2f else (v.top + v.bottom - height) / 2f
        return (d / size).coerceIn(-1f, 1f)
    }

    private fun transform() {
        val t = transformer ?: return
        for (i in 0 until childCount) getChildAt(i).let { t.transformItem(it, offset(it)) }
    }

    private fun settle() {
        val v = layoutManager?.let { snap.findSnapView(it) } ?: return
        val p = getChildAdapterPosition(v)
        if (p == NO_POSITION || p == current) return
        current = p
        val h = getChildViewHolder(v)
        itemListeners.forEach { it.onCurrentItemChanged(h, p) }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        transform()
        if (scrollState == SCROLL_STATE_IDLE) settle()
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state != SCROLL_STATE_IDLE) {
            if (scrolling) return
            scrolling = true
            holder(current)?.let { h -> stateListeners.forEach { it.onScrollStart(h, current) } }
        } else if (scrolling) {
            scrolling = false
            settle()
            holder(current)?.let { h -> stateListeners.forEach { it.onScrollEnd(h, current) } }
        }
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        transform()
        if (scrollState == SCROLL_STATE_IDLE) return
        val v = holder(current)?.itemView ?: return
        val fraction = -offset(v)
        val next = if (fraction > 0) current + 1 else current - 1
        if (fraction == 0f || next !in 0 until (adapter?.itemCount ?: 0)) return
        stateListeners.forEach { it.onScroll(fraction, current, next, holder(current), holder(next)) }
    }

    interface ScrollStateChangeListener<T : ViewHolder> {
        fun onScrollStart(currentItemHolder: T, adapterPosition: Int)
        fun onScrollEnd(currentItemHolder: T, adapterPosition: Int)
        fun onScroll(scrollPosition: Float, currentPosition: Int, newPosition: Int, currentHolder: T?, newCurrent: T?)
    }

    fun interface OnItemChangedListener<T : ViewHolder> {
        fun onCurrentItemChanged(viewHolder: T?, adapterPosition: Int)
    }
}
