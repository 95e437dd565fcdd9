/*
 * Lists payment gateways as padded text rows and shades the picked row. Each tap hands the tapped
 * gateway to the caller.
 */
package ir.talneto.gajino.ui.payment

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ir.talneto.gajino.model.data.dto.Gateway

/** Lists the bank gateways; the picked one is highlighted and handed on. */
class BankGatewayAdapter(private val gateways: List<Gateway>, private val onPick: (Gateway) -> Unit) :
    RecyclerView.Adapter<BankGatewayAdapter.Holder>() {
    /**
     * Starts at 0, so the first gateway shows as picked before any tap, although onPick has not
     * yet run for it.
     */
    private var picked = 0

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(TextView(parent.context).apply { setPadding(32, 32, 32, 32) })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = gateways[position].title
        holder.text.setBackgroundColor(if (position == picked) Color.LTGRAY else Color.WHITE)
        holder.text.setOnClickListener {
            // The position is read at tap time instead of being captured when the row was bound.
            picked = holder.adapterPosition
            notifyDataSetChanged()
            onPick(gateways[picked])
        }
    }

    override fun getItemCount() = gateways.size
}
