/*
 * Lists the dashboard items as centred text tiles and shades the tile chosen last. On a tap it
 * moves the shade to the new tile, then passes the tapped item to the caller.
 */
package ir.talneto.gajino.ui.dashboard

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.talneto.gajino.model.data.dto.DashBoardBeanItem

/** The dashboard's tiles; the chosen tile is highlighted and handed back. */
class DashBoardAdapter(
    private var lastSelected: DashBoardBeanItem?,
    val items: List<DashBoardBeanItem>,
    private val onClick: (DashBoardBeanItem) -> Unit
) : RecyclerView.Adapter<DashBoardAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply {
        gravity = Gravity.CENTER
        setPadding(16, 48, 16, 48)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.text.text = item.title
        // The comparison uses equals against the item chosen last; while lastSelected is null,
        // every tile stays white.
        holder.text.setBackgroundColor(if (item == lastSelected) Color.LTGRAY else Color.WHITE)
        holder.text.setOnClickListener {
            lastSelected = item
            // The whole list is rebound so the old tile loses its shade and the new one gains it,
            // and only then does the caller hear of the choice.
            notifyDataSetChanged()
            onClick(item)
        }
    }

    override fun getItemCount() = items.size
}
