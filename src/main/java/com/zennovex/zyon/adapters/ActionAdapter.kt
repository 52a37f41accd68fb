/*
 * Shows settings actions as rows with a title and an optional subtitle, and reports the clicked
 * row's action type to the callback given at construction. setActions fills an internal list that
 * getItemCount and onBindViewHolder read. Each holder's bind sets the text, the subtitle
 * visibility and a click handler for the action it currently shows.
 */
package com.zennovex.zyon.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zennovex.zyon.ActionType
import com.zennovex.zyon.R
import com.zennovex.zyon.SettingsAction

class ActionAdapter(
    private val onActionClick: (ActionType) -> Unit
) : RecyclerView.Adapter<ActionAdapter.ActionViewHolder>() {

    private val actions = mutableListOf<SettingsAction>()

    /**
     * Copies the entries into the adapter's own list, so later changes to newActions do not show
     * here. A full refresh follows because no per-item diff is computed.
     */
    fun setActions(newActions: List<SettingsAction>) {
        actions.clear()
        actions.addAll(newActions)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = actions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_action, parent, false)
        return ActionViewHolder(view)
    }

    override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
        holder.bind(actions[position])
    }

    inner class ActionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.action_title)
        private val subtitleView: TextView = itemView.findViewById(R.id.action_subtitle)

        fun bind(action: SettingsAction) {
            titleView.text = action.title

            if (!action.subtitle.isNullOrEmpty()) {
                subtitleView.visibility = View.VISIBLE
                subtitleView.text = action.subtitle
            } else {
                // Hiding in this branch matters because a recycled holder may still show an
                // earlier row's subtitle.
                subtitleView.visibility = View.GONE
            }
            itemView.isFocusable = true
            itemView.isClickable = true
            itemView.setOnClickListener {
                onActionClick(action.type)
            }
        }
    }
}
