/*
 * Shows a list of ready-made programme-guide rows with a time and a title, and marks the current
 * programme with the highlight colour.
 */
package com.zennovex.zyon.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zennovex.zyon.R
import com.zennovex.zyon.models.EpgDisplayItem

class EpgAdapter : RecyclerView.Adapter<EpgAdapter.EpgViewHolder>() {

    private var items: List<EpgDisplayItem> = emptyList()

    /**
     * Replaces the whole list and rebinds every row without a diff. The list passed in is kept as
     * given.
     */
    fun setItems(newItems: List<EpgDisplayItem>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpgViewHolder =
        EpgViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_epg, parent, false))

    override fun onBindViewHolder(holder: EpgViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    inner class EpgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val timeView: TextView = itemView.findViewById(R.id.epg_time)
        private val titleView: TextView = itemView.findViewById(R.id.epg_title)
        private val statusView: TextView = itemView.findViewById(R.id.epg_status)
        fun bind(item: EpgDisplayItem) {
            timeView.text = item.time
            titleView.text = item.title
            // The status view is hidden on every bind, and this adapter never shows it.
            statusView.visibility = View.GONE

            // Both branches set the text colours and the background, so a recycled holder never
            // keeps the look of a previous row. Only the colours differ between the two branches.
            if (item.isCurrentProgram) {
                titleView.setTextColor(itemView.context.getColor(R.color.text_highlight))
                timeView.setTextColor(itemView.context.getColor(R.color.text_highlight))
                itemView.setBackgroundResource(R.drawable.bg_item_default)
            } else {
                titleView.setTextColor(itemView.context.getColor(R.color.text_secondary))
                timeView.setTextColor(itemView.context.getColor(R.color.text_primary))
                itemView.setBackgroundResource(R.drawable.bg_item_default)
            }
        }
    }
}
