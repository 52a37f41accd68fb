/*
 * Lists playlists as icon-and-name tiles followed by one extra tile for adding a playlist, which
 * always sits at the last position. The adapter keeps two pieces of state that callers change
 * through setSelectedPlaylist, setFocusedPosition and clearFocus: the selected playlist id and a
 * focused adapter position. Each of these setters notifies only the rows affected. When a row is
 * bound, it reads both values to choose its indicator and text color. Separately, real view focus
 * from key navigation switches the icon background. Clicks reach a single callback, which also
 * tells the caller whether the add tile was tapped.
 */
package com.zennovex.zyon.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zennovex.zyon.R
import com.zennovex.zyon.models.Playlist

/**
 * The list is held by reference and changed in place by updatePlaylists. The callback receives
 * (playlist, false) for a playlist row and (null, true) for the add tile.
 */
class PortalAdapter(
    private var playlists: MutableList<Playlist>,
    private val onItemClick: (Playlist?, Boolean) -> Unit // true indica clique em "Adicionar"
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Selection is tracked by playlist id, while focus is tracked by adapter position, where -1
     * means no row is focused.
     */
    private var selectedId: Long? = null
    private var focusedPosition: Int = -1

    companion object {
        // Constantes para tipos de view
        private const val VIEW_TYPE_PLAYLIST = 0
        private const val VIEW_TYPE_ADD = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than the two constants throws IllegalArgumentException.
        return when (viewType) {
            VIEW_TYPE_PLAYLIST -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_portal_playlist, parent, false)
                PlaylistViewHolder(view)
            }
            VIEW_TYPE_ADD -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_portal_add, parent, false)
                AddViewHolder(view)
            }
            else -> throw IllegalArgumentException("Tipo de view desconhecido: $viewType")
        }
    }

    /**
     * Moving to -1 redraws only the row that was focused before and marks no new one.
     */
    fun clearFocus() {
        setFocusedPosition(-1)
    }

    /**
     * Example: moving selection from id 5 to id 7 notifies the rows that hold 5 and 7. If the old
     * and new ids are equal, the else-if notifies that row only once.
     */
    fun setSelectedPlaylist(id: Long?) {
        val oldSelectedId = selectedId
        selectedId = id
        
        // Atualiza apenas os itens afetados
        playlists.forEachIndexed { index, playlist ->
            if (oldSelectedId != null && playlist.id == oldSelectedId) {
                notifyItemChanged(index)
            } else if (selectedId != null && playlist.id == selectedId) {
                notifyItemChanged(index)
            }
        }
    }

    /**
     * No range check is made. The add tile's position can be stored here, but AddViewHolder draws
     * nothing from focusedPosition.
     */
    fun setFocusedPosition(position: Int) {
        val oldPosition = focusedPosition
        focusedPosition = position

        // Atualiza apenas os itens afetados
        if (oldPosition >= 0) notifyItemChanged(oldPosition)
        if (focusedPosition >= 0) notifyItemChanged(focusedPosition)
    }

    /**
     * With 3 playlists there are 4 items and the add tile sits at position 3; an empty list shows
     * only the add tile, at position 0.
     */
    override fun getItemCount(): Int = playlists.size + 1 // +1 para o botão "Adicionar"
    
    override fun getItemViewType(position: Int): Int {
        return if (position == playlists.size) {
            // Último item é o botão "Adicionar"
            VIEW_TYPE_ADD
        } else {
            // Todos os outros itens são playlists
            VIEW_TYPE_PLAYLIST
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PlaylistViewHolder -> {
                // Guards against a playlist holder being bound at the add tile's position.
                if (position < playlists.size) {
                    val playlist = playlists[position]
                    val isFocused = position == focusedPosition
                    val isSelected = playlist.id == selectedId
                    holder.bind(playlist, isFocused, isSelected)
                }
            }
            is AddViewHolder -> {
                holder.bind()
            }
        }
    }

    inner class PlaylistViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconView: ImageView = itemView.findViewById(R.id.portal_playlist_icon)
        private val nameView: TextView = itemView.findViewById(R.id.portal_playlist_name)
        /**
         * Typed as nullable, so every use goes through ?. and rows without this view still bind.
         */
        private val selectedIndicator: ImageView? = itemView.findViewById(R.id.portal_selected_indicator)

        fun bind(playlist: Playlist, isFocused: Boolean, isSelected: Boolean) {
            nameView.text = playlist.name
            
            // Carregar ícone usando Glide
            if (playlist.iconUrl.isNotEmpty()) {
                // Icons are not written to the disk cache but can still be served from memory; the
                // default icon shows while loading and on error.
                Glide.with(itemView.context)
                    .load(playlist.iconUrl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(false)
                    .error(R.drawable.ic_playlist_default)
                    .placeholder(R.drawable.ic_playlist_default)
                    .into(iconView)
            } else {
                // A pending load of another playlist's icon is cancelled first.
                Glide.with(itemView.context).clear(iconView)
                iconView.setImageResource(R.drawable.ic_playlist_default)
            }

            // Atualizar o estado visual baseado em foco e seleção
            updateState(isFocused, isSelected)

            itemView.setOnClickListener {
                onItemClick(playlist, false)
            }

            setupFocus(isFocused)
        }

        private fun setupFocus(isFocused: Boolean) {
            itemView.isFocusable = true
            // The row can take focus from key or D-pad navigation only; a touch does not move
            // focus to it.
            itemView.isFocusableInTouchMode = false
            itemView.setOnFocusChangeListener { _, hasFocus ->
                onFocusChanged(itemView, hasFocus)
            }
        }
        
        /**
         * These backgrounds follow real view focus. updateState separately follows selectedId and
         * focusedPosition.
         */
        private fun onFocusChanged(view: View, hasFocus: Boolean) {
            if (hasFocus) {
                // Indica visualmente que este é o item focado
                iconView.setBackgroundResource(R.drawable.bg_portal_focused)
            } else {
                // Remove o destaque de foco se não estiver mais focado
                iconView.setBackgroundResource(R.drawable.bg_portal_unfocused)
            }
        }

        /**
         * isSelected is checked before isFocused, though both produce the same look. The else
         * branch must hide the indicator and restore the normal color, because holders are reused
         * from rows that were highlighted.
         */
        private fun updateState(isFocused: Boolean, isSelected: Boolean) {
            when {
                isSelected -> {
                    // Estado selecionado
                    selectedIndicator?.visibility = View.VISIBLE
                    selectedIndicator?.setImageResource(R.drawable.ic_check_selected)
                    nameView.setTextColor(itemView.context.getColor(android.R.color.white))
                }
                isFocused -> {
                    // Estado com foco
                    selectedIndicator?.visibility = View.VISIBLE
                    selectedIndicator?.setImageResource(R.drawable.ic_check_selected)
                    nameView.setTextColor(itemView.context.getColor(android.R.color.white))
                }
                else -> {
                    // Estado normal
                    selectedIndicator?.visibility = View.GONE
                    nameView.setTextColor(itemView.context.getColor(R.color.portal_text_normal))
                }
            }
        }
    }

    inner class AddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconView: ImageView = itemView.findViewById(R.id.portal_add_icon)
        private val labelView: TextView = itemView.findViewById(R.id.portal_add_label)

        /**
         * The add tile carries no data; each bind resets its icon, label, click target and focus
         * listener.
         */
        fun bind() {
            iconView.setImageResource(R.drawable.ic_add_playlist)
            labelView.text = "Adicionar"

            itemView.setOnClickListener {
                onItemClick(null, true)
            }
            
            setupFocus()
        }
        
        private fun setupFocus() {
            itemView.isFocusable = true
            itemView.isFocusableInTouchMode = false
            itemView.setOnFocusChangeListener { _, hasFocus ->
                onFocusChanged(itemView, hasFocus)
            }
        }
        
        private fun onFocusChanged(view: View, hasFocus: Boolean) {
            if (hasFocus) {
                // Indica visualmente que este é o item focado
                iconView.setBackgroundResource(R.drawable.bg_portal_focused)
                iconView.scaleX = 0.9f
                iconView.scaleY = 0.9f
            } else {
                // Remove o destaque de foco se não estiver mais focado
                iconView.setBackgroundResource(R.drawable.bg_portal_unfocused)
                iconView.scaleX = 0.9f
                iconView.scaleY = 0.9f
            }
        }
    }

    /**
     * Fills the same list object given to the constructor, so whoever holds that list sees the
     * change. selectedId and focusedPosition are kept, so the focused position may now land on a
     * different playlist.
     */
    fun updatePlaylists(newPlaylists: List<Playlist>) {
        // Clearing and then adding keeps the same list object. notifyDataSetChanged then rebinds
        // every row, including the add tile.
        playlists.clear()
        playlists.addAll(newPlaylists)
        notifyDataSetChanged()
    }
}
