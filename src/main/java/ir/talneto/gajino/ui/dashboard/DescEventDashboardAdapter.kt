/*
 * Shows each desk event as a rounded card with white text. The card's background colour comes from
 * the event, its width is the width given, and its height fills the list.
 */
package ir.talneto.gajino.ui.dashboard

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.talneto.gajino.model.data.dto.DeskEventSingle
import ir.talneto.gajino.util.UiUtil

/** The desk events' cards, each in its own colour and of the given width. */
class DescEventDashboardAdapter(
    private val activity: Activity?,
    private val events: List<DeskEventSingle>,
    private val cardWidth: Int
) : RecyclerView.Adapter<DescEventDashboardAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * The activity's context is used when it is present and the parent's otherwise, so a null
     * activity still yields views.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(activity ?: parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(cardWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        textSize = 18f
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val event = events[position]
        holder.text.text = event.title
        // A new drawable is made on every bind because each card needs its own colour; formatColor
        // turns the event's colour code into a colour int.
        holder.text.background = GradientDrawable().apply {
            cornerRadius = 24f
            setColor(UiUtil.formatColor(event.colorCode))
        }
    }

    override fun getItemCount() = events.size
}
