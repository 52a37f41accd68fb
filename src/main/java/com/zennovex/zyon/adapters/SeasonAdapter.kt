/*
 * Lists a series' seasons and tracks one selected season, which is drawn at full opacity in the
 * selected color while the other rows are dimmed. setSeasons replaces the list and clears the
 * selection, so nothing is selected until selectPosition runs, either from a row click or from a
 * caller. selectPosition redraws the old and new rows and then reports the season and its index to
 * the constructor callback. Focus changes restyle rows without changing the selection.
 */
package com.zennovex.zyon.adapters

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zennovex.zyon.R
import com.zennovex.zyon.models.SeriesSeason

class SeasonAdapter(
    private val onSeasonSelected: (SeriesSeason, Int) -> Unit
) : RecyclerView.Adapter<SeasonAdapter.SeasonViewHolder>() {

    private var seasons: List<SeriesSeason> = emptyList()
    /**
     * NO_POSITION means no season is selected, and getSelectedSeason then returns null through
     * getOrNull.
     */
    private var selectedPosition: Int = RecyclerView.NO_POSITION

    fun setSeasons(newList: List<SeriesSeason>) {
        seasons = newList
        selectedPosition = RecyclerView.NO_POSITION
        notifyDataSetChanged()
    }

    fun getSelectedSeason(): SeriesSeason? {
        return seasons.getOrNull(selectedPosition)
    }

    fun selectPosition(position: Int) {
        // Out-of-range indices and re-selecting the current row return early, so the callback
        // fires only on a real change.
        if (position !in seasons.indices || selectedPosition == position) {
            return
        }

        val previous = selectedPosition
        selectedPosition = position
        // Example: with row 0 selected, selectPosition(2) redraws rows 0 and 2 and then calls back
        // with seasons[2] and 2. The old row is skipped when nothing was selected.
        if (previous != RecyclerView.NO_POSITION) {
            notifyItemChanged(previous)
        }
        notifyItemChanged(position)
        onSeasonSelected(seasons[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeasonViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_season, parent, false)
        return SeasonViewHolder(view)
    }

    override fun onBindViewHolder(holder: SeasonViewHolder, position: Int) {
        holder.bind(seasons[position], position == selectedPosition)
    }

    override fun getItemCount(): Int = seasons.size

    /**
     * This runs at construction, before any observer is registered, which RecyclerView requires
     * before stable ids can be switched on.
     */
    init {
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        // Uses the season's id, or the position itself when getOrNull or the id yields nothing.
        return seasons.getOrNull(position)?.id ?: position.toLong()
    }

    inner class SeasonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val seasonNameView: TextView = itemView.findViewById(R.id.season_name)
        private val episodeCountView: TextView = itemView.findViewById(R.id.season_episode_count)

        fun bind(season: SeriesSeason, isSelected: Boolean) {
            // A null or blank name becomes "Temporada" plus the season number, or plus the
            // holder's position plus one. For example, an unnamed season at position 0 with no
            // number shows "Temporada 1".
            val seasonName = season.name?.takeIf { it.isNotBlank() }
                ?: "Temporada ${season.seasonNumber ?: (bindingAdapterPosition + 1)}"
            seasonNameView.text = seasonName
            val episodeCount = season.episodeCount ?: 0
            // A null, zero or negative count gives an empty string, while the view itself stays
            // visible.
            episodeCountView.text = if (episodeCount > 0) {
                itemView.context.getString(R.string.season_episode_count, episodeCount)
            } else {
                ""
            }

            // Both branches set alpha and colors because holders are recycled between selected and
            // unselected rows.
            if (isSelected) {
                itemView.alpha = 1f
                seasonNameView.setTextColor(itemView.context.getColor(R.color.season_text_selected))
                episodeCountView.setTextColor(itemView.context.getColor(R.color.season_text_selected))
            } else {
                itemView.alpha = 0.7f
                seasonNameView.setTextColor(itemView.context.getColor(R.color.season_text_unselected))
                episodeCountView.setTextColor(itemView.context.getColor(R.color.season_text_unselected))
            }
        }

        init {
            itemView.setOnClickListener {
                val position = bindingAdapterPosition
                // A holder that is being removed or is not yet bound reports NO_POSITION, and its
                // clicks are ignored.
                if (position != RecyclerView.NO_POSITION) {
                    selectPosition(position)
                }
            }
            itemView.setOnFocusChangeListener { view, hasFocus ->
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    if (hasFocus) {
                        view.alpha = 1f
                        seasonNameView.setTextColor(itemView.context.getColor(R.color.season_text_selected))
                        episodeCountView.setTextColor(itemView.context.getColor(R.color.season_text_selected))
                    } else if (position != selectedPosition) {
                        view.alpha = 0.7f
                        seasonNameView.setTextColor(itemView.context.getColor(R.color.season_text_unselected))
                        episodeCountView.setTextColor(itemView.context.getColor(R.color.season_text_unselected))
                    }
                }
            }
            // Key events are never consumed here
            itemView.setOnKeyListener { _, _, event ->
                if (event.action == KeyEvent.ACTION_DOWN) {
                    bindingAdapterPosition
                }
                false
            }
        }
    }
}
