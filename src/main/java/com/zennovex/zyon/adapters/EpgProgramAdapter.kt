/*
 * Displays EPG entries in a RecyclerView, one row per entry with its time, title and description,
 * and draws the entry flagged as the current program in highlight colours over its own background.
 * Callers pass the full list to setItems. RecyclerView then creates holders that look up their
 * three text views once, and it rebinds those holders by position from the list it was last given.
 */
package com.zennovex.zyon.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zennovex.zyon.Resources2
import com.zennovex.zyon.models.EpgDisplayItem

/**
 * Shows EPG programs in a list and marks the one flagged as current with its own colors and
 * background.
 */
class EpgProgramAdapter : RecyclerView.Adapter<EpgProgramAdapter.EpgViewHolder>() {

    /**
     * Starts empty, so the list shows no rows until setItems is called.
     */
    private var items: List<EpgDisplayItem> = emptyList()

    fun setItems(newItems: List<EpgDisplayItem>) {
        // The whole list is replaced with no diffing, so every visible row is bound again.
        items = newItems
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpgViewHolder {
        // The row is inflated with attachToRoot false because RecyclerView attaches the view
        // itself.
        val view = android.view.LayoutInflater.from(parent.context)
            .inflate(Resources2.MenuRes.item_epg_program, parent, false)
        return EpgViewHolder(view)
    }

    override fun onBindViewHolder(holder: EpgViewHolder, position: Int) {
        // Reads the list at bind time, so a position always refers to the list last passed to
        // setItems.
        holder.bind(items[position])
    }

    inner class EpgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The three views are found once per holder and reused on every later bind of that row, so
         * bind does no lookups.
         */
        private val timeView: TextView = itemView.findViewById(Resources2.LayoutRes.tv_epg_time)
        private val titleView: TextView = itemView.findViewById(Resources2.LayoutRes.tv_epg_title)
        private val descriptionView: TextView = itemView.findViewById(Resources2.LayoutRes.tv_epg_description)

        fun bind(item: EpgDisplayItem) {
            timeView.text = item.time
            titleView.text = item.title
            // A null description gets fallback text, so the description row always has something
            // to show and is always visible.
            descriptionView.text = item.description ?: "Sem descrição disponível"

            // ⭐ PROGRAMA ATUAL DESTACADO
            if (item.isCurrentProgram) {
                // Both branches set both colors and the background because holders are reused. If
                // one branch skipped a value, a recycled row could keep the previous program's
                // look.
                titleView.setTextColor(itemView.context.getColor(Resources2.ColorRes.highlight))
                timeView.setTextColor(itemView.context.getColor(Resources2.ColorRes.highlight))
                itemView.setBackgroundResource(Resources2.DrawableRes.bg_epg_current) // Background especial
            } else {
                titleView.setTextColor(itemView.context.getColor(Resources2.ColorRes.text_normal))
                timeView.setTextColor(itemView.context.getColor(Resources2.ColorRes.text_muted))
                itemView.setBackgroundResource(Resources2.DrawableRes.bg_epg_normal) // Background normal
            }

            descriptionView.visibility = View.VISIBLE
        }
    }
}
