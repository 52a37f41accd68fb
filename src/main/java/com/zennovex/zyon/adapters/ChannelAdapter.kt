/*
 * Shows live streams in a RecyclerView, sorted either by channel number then name or by name
 * alone, and highlights a chosen row. Every incoming list passes through sortChannels before it
 * goes to an AsyncListDiffer. The differ's current list is the only source for counts, ids and
 * binding. Two selection markers coexist: a row index, which is cleared on each submitted list,
 * and a stream id, which survives list changes; either one highlights its row. Each view holder
 * binds the name, icon and favourite mark, reports click, long click and focus through the
 * constructor callbacks, and scrolls names that are too wide for the row.
 */
package com.zennovex.zyon.adapters

import android.animation.ObjectAnimator
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zennovex.zyon.R
import com.zennovex.zyon.models.LiveStream
import java.util.Comparator
import java.util.Locale

/**
 * The click callback is required, while the long-click, focus and preferences callbacks are
 * optional. Without a provider, or when it returns null, each bind reads favourites from the item
 * context's shared preferences.
 */
class ChannelAdapter(
    private val onChannelClick: (LiveStream) -> Unit,
    private val onChannelLongClick: ((LiveStream) -> Unit)? = null,
    private val onChannelFocus: ((LiveStream?) -> Unit)? = null,
    private val preferencesProvider: (() -> android.content.SharedPreferences?)? = null
) : RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder>() {

    enum class SortMode {
        DEFAULT,
        ALPHABETICAL
    }

    /**
     * Holds an index into the current sorted list, or NO_POSITION when nothing is selected. It is
     * therefore cleared by submitChannels and remapped by setSortMode.
     */
    private var selectedPosition = RecyclerView.NO_POSITION
    /**
     * Matched by id at bind time, so the selection follows the stream through re-sorting and
     * filtering.
     */
    private var selectedStreamId: Long? = null
    private var sortMode = SortMode.DEFAULT
    private val diffCallback = ChannelDiffCallback()
    private val differ = AsyncListDiffer(this, diffCallback)

    init {
        // Item ids are stream ids (see getItemId), so RecyclerView can match rows across list
        // changes by stream.
        setHasStableIds(true)
    }

    /**
     * After a submitList, this may still return the previous list until the diff has been applied.
     */
    private val channels: List<LiveStream>
        get() = differ.currentList

    /**
     * Does nothing when the mode is unchanged. With an empty list only the mode is stored, and it
     * takes effect on the next submitChannels.
     */
    fun setSortMode(mode: SortMode) {
        if (sortMode != mode) {
            sortMode = mode

            if (channels.isEmpty()) return

            // Keep the selection on the same stream after re-sorting
            val selectedStreamId = if (selectedPosition in channels.indices) {
                channels[selectedPosition].streamId
            } else {
                null
            }

            val sortedList = sortChannels(channels)
            // indexOfFirst gives -1 when the stream is not found, which equals NO_POSITION and so
            // clears the selection. For example, stream 42 at row 0 that sorts to index 5 moves
            // selectedPosition to 5.
            selectedPosition = sortedList.indexOfFirst { it.streamId == selectedStreamId }
            differ.submitList(sortedList)
        }
    }

    /**
     * Returns a new list and leaves the input untouched. sortedWith is stable, so streams that
     * compare equal keep their input order.
     */
    fun sortChannels(list: List<LiveStream>): List<LiveStream> {
        val locale = Locale.getDefault()
        return when (sortMode) {
            SortMode.DEFAULT -> {
                val numberComparator = NumberComparator()
                // Orders by num ascending, then by lower-cased name among equal nums. For example,
                // nums 3, null, 1 give 1, 3, then the stream without a number.
                list.sortedWith(ThenByNameComparator(numberComparator, locale))
            }
            // Ignores num entirely.
            SortMode.ALPHABETICAL -> list.sortedWith(NameComparator(locale))
        }
    }

    /**
     * Rows are matched by streamId, and a matched row is rebound only when equals reports a
     * difference.
     */
    class ChannelDiffCallback : DiffUtil.ItemCallback<LiveStream>() {
        override fun areItemsTheSame(oldItem: LiveStream, newItem: LiveStream): Boolean {
            return oldItem.streamId == newItem.streamId
        }

        override fun areContentsTheSame(oldItem: LiveStream, newItem: LiveStream): Boolean {
            return oldItem == newItem
        }
    }

    private class ThenByNameComparator(
        private val comparator: Comparator<LiveStream>,
        private val locale: Locale
    ) : Comparator<LiveStream> {
        /**
         * The wrapped comparator decides first, and names only break ties. Names are lower-cased
         * in the given locale, and a missing name counts as the empty string, so nameless streams
         * come first among equals.
         */
        override fun compare(o1: LiveStream, o2: LiveStream): Int {
            val result = comparator.compare(o1, o2)
            return if (result != 0) result else compareValues(
                o1.name?.lowercase(locale) ?: "",
                o2.name?.lowercase(locale) ?: ""
            )
        }
    }

    /**
     * Uses the same name rule as the tie-break above: names are compared by character code after
     * lower-casing, not by locale collation.
     */
    private class NameComparator(private val locale: Locale) : Comparator<LiveStream> {
        override fun compare(o1: LiveStream, o2: LiveStream): Int {
            return compareValues(
                o1.name?.lowercase(locale) ?: "",
                o2.name?.lowercase(locale) ?: ""
            )
        }
    }

    /**
     * A missing num counts as Int.MAX_VALUE, which puts numberless streams after every numbered
     * one; a num equal to Int.MAX_VALUE ties with them.
     */
    private class NumberComparator : Comparator<LiveStream> {
        override fun compare(o1: LiveStream, o2: LiveStream): Int {
            return compareValues(
                o1.num ?: Int.MAX_VALUE,
                o2.num ?: Int.MAX_VALUE
            )
        }
    }

    /**
     * A position outside the current list maps to NO_ID instead of throwing.
     */
    override fun getItemId(position: Int): Long {
        return channels.getOrNull(position)?.streamId ?: RecyclerView.NO_ID
    }

    inner class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Kept so that stopMarquee can cancel the scroll when the holder is rebound or loses its
         * highlight.
         */
        private var marqueeAnimator: ObjectAnimator? = null
        /**
         * There is one Runnable per holder, so removeCallbacks in stopMarquee can find a pending
         * post.
         */
        private val scrollTask = Runnable { scrollText() }

        private val iconView: ImageView = itemView.findViewById(R.id.channel_icon)
        private val favoriteIcon: ImageView = itemView.findViewById(R.id.favorite_icon)
        private val nameView: TextView = itemView.findViewById(R.id.channel_name)

        /**
         * Either selection flag gives the highlighted look, and focus overrides both with the
         * focused background.
         */
        fun bind(channel: LiveStream, isPositionSelected: Boolean, isStreamSelected: Boolean) {
            nameView.text = channel.name

            // Holders are recycled, so a pending load is cancelled and the placeholder set first.
            // Without it a channel with no icon would show the previous channel's icon.
            Glide.with(itemView.context).clear(iconView)
            iconView.setImageResource(R.drawable.ic_channel_placeholder)
            if (!channel.streamIcon.isNullOrEmpty()) {
                Glide.with(itemView.context)
                    .load(channel.streamIcon)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .skipMemoryCache(false)
                    .placeholder(R.drawable.ic_channel_placeholder)
                    .error(R.drawable.ic_channel_placeholder)
                    .into(iconView)
            }

            // Favourites are read again on every bind, so a change to the stored set shows only
            // once the row is rebound. Stream ids are stored as strings.
            val prefs = preferencesProvider?.invoke()
                ?: itemView.context.getSharedPreferences("favorites", android.content.Context.MODE_PRIVATE)
            val favs = prefs.getStringSet("favorite_channels", emptySet()) ?: emptySet()
            favoriteIcon.visibility =
                if (favs.contains(channel.streamId.toString())) View.VISIBLE else View.GONE

            if (isStreamSelected) {
                nameView.setTextColor(itemView.context.getColor(R.color.text_highlight))
                itemView.setBackgroundResource(R.drawable.bg_channel_selected)
                startMarquee()
            } else if (isPositionSelected && !isStreamSelected) {
                nameView.setTextColor(itemView.context.getColor(R.color.text_highlight))
                itemView.setBackgroundResource(R.drawable.bg_channel_selected)
                startMarquee()
            } else {
                nameView.setTextColor(itemView.context.getColor(R.color.text_primary))
                itemView.setBackgroundResource(R.drawable.bg_item_default)
                stopMarquee()
            }

            // The row is focusable but not in touch mode, so key navigation drives the focus look
            // while a touch goes straight to the click.
            itemView.isFocusable = true
            itemView.isFocusableInTouchMode = false
            itemView.isClickable = true

            itemView.setOnClickListener { v -> onItemClick(channel, v) }
            itemView.setOnLongClickListener { v -> onItemLongClick(channel, v) }
            itemView.onFocusChangeListener = null
            // The listener captures this bind's channel and flags, so a later selection change
            // reaches it only through a rebind.
            itemView.setOnFocusChangeListener { v, hasFocus ->
                onFocusChange(channel, isStreamSelected, isPositionSelected, v, hasFocus)
            }

            // A holder that is rebound while it keeps focus gets no focus-change event, so the
            // focused look is applied here, over the selection look.
            if (itemView.hasFocus()) {
                nameView.setTextColor(itemView.context.getColor(R.color.text_highlight))
                itemView.setBackgroundResource(R.drawable.bg_channel_focused)
                startMarquee()
            }
        }

        private fun onItemClick(channel: LiveStream, v: View) {
            onChannelClick(channel)
        }

        private fun onItemLongClick(channel: LiveStream, v: View): Boolean {
            onChannelLongClick?.invoke(channel)
            // Returning true consumes the long press even without a callback, so no click follows
            // it.
            return true
        }

        private fun onFocusChange(
            channel: LiveStream,
            isStreamSelected: Boolean,
            isPositionSelected: Boolean,
            v: View,
            hasFocus: Boolean
        ) {
            // Gaining focus reports the channel and losing it reports null. On losing focus the
            // row falls back to the look that bind gives for the captured flags.
            if (hasFocus) {
                nameView.setTextColor(itemView.context.getColor(R.color.text_highlight))
                itemView.setBackgroundResource(R.drawable.bg_channel_focused)
                startMarquee()
                onChannelFocus?.invoke(channel)
            } else {
                if (isStreamSelected) {
                    nameView.setTextColor(itemView.context.getColor(R.color.text_highlight))
                    itemView.setBackgroundResource(R.drawable.bg_channel_selected)
                    startMarquee()
                } else if (isPositionSelected) {
                    nameView.setTextColor(itemView.context.getColor(R.color.text_highlight))
                    itemView.setBackgroundResource(R.drawable.bg_channel_selected)
                    startMarquee()
                } else {
                    nameView.setTextColor(itemView.context.getColor(R.color.text_primary))
                    itemView.setBackgroundResource(R.drawable.bg_item_default)
                    stopMarquee()
                }
                onChannelFocus?.invoke(null)
            }
        }

        private fun startMarquee() {
            // Stops any running or pending scroll first, so repeated starts never stack animators.
            stopMarquee()
            // Posting defers the measurement until after the current bind returns, when the view
            // is more likely to have its laid-out width.
            nameView.post(scrollTask)
        }

        // Scrolls the name horizontally in a loop when it does not fit the view
        private fun scrollText() {
            // Compares the full text width with the inner width, padding excluded; nothing
            // animates when the text fits.
            val textWidth = nameView.paint.measureText(nameView.text.toString())
            val viewWidth = nameView.width - nameView.paddingStart - nameView.paddingEnd
            if (textWidth > viewWidth) {
                // Scrolls 50 px past the end. For example, a text width of 400 and an inner width
                // of 250 give a scroll of 200.
                val scrollDistance = textWidth - viewWidth + 50

                val animator = ObjectAnimator.ofInt(
                    nameView,
                    "scrollX",
                    0,
                    scrollDistance.toInt()
                )

                // The duration is 10 ms per pixel of text, so 400 px takes 4000 ms per pass. The
                // 800 ms delay applies only before the first pass.
                animator.duration = ((textWidth / 100f) * 1000f).toLong()
                animator.repeatCount = ObjectAnimator.INFINITE
                animator.repeatMode = ObjectAnimator.RESTART
                animator.startDelay = 800

                animator.start()
                marqueeAnimator = animator
            }
        }

        private fun stopMarquee() {
            // A start still waiting for layout is dropped too.
            nameView.removeCallbacks(scrollTask)
            marqueeAnimator?.cancel()
            marqueeAnimator = null
            // Resetting scrollX ensures that a recycled holder never shows a name shifted by an
            // earlier animation.
            nameView.scrollX = 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_channel, parent, false)
        return ChannelViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        // A position outside the current list is skipped, and the holder keeps its last binding.
        if (position !in channels.indices) return

        try {
            val channel = channels[position]
            // The stream-id flag finds the stream wherever it sits, while the position flag
            // compares the raw index.
            val isSelected = selectedStreamId?.let { channel.streamId == it } ?: false
            holder.bind(channel, position == selectedPosition, isSelected)
        } catch (e: Exception) {
        }
    }

    override fun getItemCount() = channels.size

    /**
     * Returns -1 when the stream is not in the current list, for example when it has been filtered
     * out.
     */
    fun indexOfStream(streamId: Long): Int {
        return channels.indexOfFirst { it.streamId == streamId }
    }

    /**
     * Redraws both the old and the new row. Indices past the end of the current list are stored
     * but not notified.
     */
    fun setSelectedPosition(position: Int) {
        try {
            val oldPosition = selectedPosition
            selectedPosition = position

            if (oldPosition != RecyclerView.NO_POSITION && oldPosition < channels.size) {
                notifyItemChanged(oldPosition)
            }
            if (position != RecyclerView.NO_POSITION && position < channels.size) {
                notifyItemChanged(position)
            }
        } catch (e: Exception) {
        }
    }

    fun setSelectedStreamId(streamId: Long?) {
        // Rows are located before the id changes, so both the previous and the new stream are
        // redrawn; -1 means the stream is not listed.
        val oldPosition = channels.indexOfFirst { it.streamId == selectedStreamId && selectedStreamId != null }
        selectedStreamId = streamId
        val newPosition = channels.indexOfFirst { it.streamId == streamId && streamId != null }

        // Choosing a stream drops the position selection, and its row is redrawn. Passing null
        // leaves it unchanged.
        if (streamId != null) {
            setSelectedPosition(RecyclerView.NO_POSITION)
        }

        if (oldPosition != -1) notifyItemChanged(oldPosition)
        if (newPosition != -1) notifyItemChanged(newPosition)
    }

    fun submitChannels(newChannels: List<LiveStream>) {
        val sortedChannels = sortChannels(newChannels)
        // Indices from the old list mean nothing in the new one; the stream-id selection is kept.
        // The old position's row is redrawn, since the diff leaves an unchanged row as it is.
        setSelectedPosition(RecyclerView.NO_POSITION)
        // Every list the differ holds is already sorted in the current mode.
        differ.submitList(sortedChannels)
    }

    /**
     * An empty query shows the full list. Otherwise names are matched case-insensitively as
     * substrings, so nameless streams match only an empty query. The result replaces the list and
     * clears the position selection.
     */
    fun filterChannels(query: String, allChannels: List<LiveStream>) {
        val filteredChannels =
            if (query.isEmpty()) {
                allChannels
            } else {
                allChannels.filter {
                    (it.name ?: "").contains(query, ignoreCase = true)
                }
            }

        submitChannels(filteredChannels)
    }
}
