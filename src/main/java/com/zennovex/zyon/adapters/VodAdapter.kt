/*
 * Shows a list of VodStream items as poster rows in a RecyclerView and tracks two separate
 * highlights: a position-based selection and a stream-id-based selection. updateVods diffs the new
 * list against the old one and remaps the selection by streamId. After two posts to the view's
 * queue, it may auto-select row 0 and load posters for the leading rows. Each bind reads favorite
 * and watch progress through in-memory caches in front of FavoriteManager and VodProgressManager.
 * Poster loads start only for on-screen rows and are retried when scrolling goes idle. Scrolling
 * near the end of the list asks for more data through onLoadMore.
 */
package com.zennovex.zyon.adapters

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zennovex.zyon.R
import com.zennovex.zyon.models.VodProgress
import com.zennovex.zyon.models.VodStream
import com.zennovex.zyon.utils.CacheKeys
import com.zennovex.zyon.utils.FavoriteManager
import com.zennovex.zyon.utils.VodProgressManager

/**
 * Only onVodClick, favoriteManager and progressManager are required; each optional callback is
 * skipped when null. usernameProvider is asked at most once per cache lifetime.
 */
class VodAdapter(
    private val onVodClick: (VodStream) -> Unit,
    private val onVodLongClick: ((VodStream) -> Unit)? = null,
    private val onVodSelected: ((VodStream) -> Unit)? = null,
    private val usernameProvider: (() -> String?)? = null,
    private val onVodEnter: ((VodStream) -> Unit)? = null,
    private val onLoadMore: (() -> Unit)? = null,
    private val favoriteManager: FavoriteManager,
    private val progressManager: VodProgressManager
) : RecyclerView.Adapter<VodAdapter.VodViewHolder>() {

    /**
     * Replaced as a whole by updateVods and never mutated in place; holders read it directly, so
     * positions always refer to the current list.
     */
    private var vods: List<VodStream> = emptyList()
    /**
     * Index of the selected row in vods, or -1 for no selection; every setter maps an out-of-range
     * value to -1.
     */
    private var selectedPosition = -1
    private var autoScrollEnabled = true

    /**
     * Holds an empty string when the provider is absent or returns null, so favorites and progress
     * stay off until a cache clear lets the provider be asked again.
     */
    private var cachedUsername: String? = null

    /**
     * Keyed by streamId and stores null results too, so a movie with no saved progress is not
     * looked up again until the map is cleared.
     */
    private val progressCache = mutableMapOf<Long, VodProgress?>()
    /**
     * Keys are "username_streamId", for example "anna_42", so entries for different users never
     * collide.
     */
    private val favoriteCache = mutableMapOf<String, Boolean>()

    /**
     * A highlight tied to a stream rather than a position, so it follows the movie when the list
     * is filtered or reordered.
     */
    private var selectedStreamId: Long? = null

    /**
     * Set while attached and null otherwise; every post through it is silently dropped while
     * detached.
     */
    private var recyclerView: RecyclerView? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null

    init {
        // Item ids come from streamId in getItemId, so a streamId must not appear twice in one
        // list.
        setHasStableIds(true)
    }

    /**
     * The old selection is captured before the list is swapped, because the remap below needs the
     * stream at the old index.
     */
    fun updateVods(newVods: List<VodStream>) {
        val oldSize = vods.size
        val oldPosition = selectedPosition
        val selectedStream =
            if (oldPosition in 0..<oldSize) {
                vods[oldPosition]
            } else null

        // Progress is cleared because the new list may carry different streams; favorites are kept
        // since their key does not depend on position.
        progressCache.clear()

        val diffCallback = VodDiffCallback(vods, newVods)
        // Move detection is on, so a stream that only changed index is animated as a move instead
        // of a remove plus insert.
        val diffResult = DiffUtil.calculateDiff(diffCallback, true)

        this.vods = newVods

        // For example, stream 42 selected at index 5 and found at index 2 in the new list gives 2;
        // if 42 is gone the result is -1. This is set before dispatching so that rebound rows
        // compare against the remapped index.
        selectedPosition = if (selectedStream != null) {
            val newIndex = newVods.indexOfFirst { it.streamId == selectedStream.streamId }
            if (newIndex >= 0) newIndex else -1
        } else -1

        diffResult.dispatchUpdatesTo(this)

        // Auto-select the first item only for lists up to 1500 entries
        val shouldAutoSelect = newVods.size <= 1500 && autoScrollEnabled


        // With no attached RecyclerView nothing is posted, so neither auto-selection nor the
        // leading-poster refresh happens.
        recyclerView?.post {
            scheduleFirstItemSelection(shouldAutoSelect, newVods)
        }
    }

    /**
     * Clearing alone does not redraw anything; rows already on screen keep their badge and
     * progress bar until they are rebound.
     */
    fun clearAllCaches() {
        progressCache.clear()
        favoriteCache.clear()
        cachedUsername = null
    }

    /**
     * The non-null assertion holds because the branch above always stores a non-null value before
     * it is reached.
     */
    private fun resolveUsername(): String {
        if (cachedUsername == null) {
            cachedUsername = usernameProvider?.invoke() ?: ""
        }
        return cachedUsername!!
    }

    /**
     * With a non-grid layout manager, first and last both fall back to 0, so only position 0 is
     * refreshed.
     */
    private fun refreshVisibleHolders() {
        val rv = recyclerView ?: return
        val lm = rv.layoutManager ?: return
        val gridLm = lm as? GridLayoutManager

        val first = gridLm?.findFirstVisibleItemPosition() ?: 0
        val last = gridLm?.findLastVisibleItemPosition() ?: 0

        // findViewHolderForAdapterPosition yields null for positions with no laid-out holder, and
        // those are skipped.
        for (pos in first..last) {
            val holder = rv.findViewHolderForAdapterPosition(pos) as? VodViewHolder
            holder?.loadPosterIfVisible()
        }
    }

    /**
     * The cache is written directly instead of asking FavoriteManager, and the "favorite_update"
     * payload makes the partial bind update only the badge, leaving the poster alone.
     */
    fun updateFavoriteAt(position: Int, isFavorite: Boolean) {
        if (position < 0 || position >= vods.size) return

        try {
            val stream = vods[position]
            val streamId = stream.streamId.toString()

            setFavorite(resolveUsername(), streamId, isFavorite)
            notifyItemChanged(position, "favorite_update")
        } catch (e: Exception) {
        }
    }

    fun invalidateAllCaches() {
        cachedUsername = null
        progressCache.clear()
        favoriteCache.clear()
    }

    private fun setSafeSelection(position: Int) {
        try {
            selectedPosition = if (position in 0..<vods.size) position else -1
        } catch (e: Exception) {
        }
    }

    /**
     * The old row is redrawn to drop its accent. onVodSelected fires only when a row is still
     * selected, so clearing the selection notifies no listener.
     */
    private fun notifySelectionChanged(oldPosition: Int) {
        try {
            if (oldPosition != -1 && oldPosition < vods.size) {
                notifyItemChanged(oldPosition)
            }

            if (selectedPosition != -1 && selectedPosition < vods.size) {
                notifyItemChanged(selectedPosition)
                val selectedStream = vods[selectedPosition]

                onVodSelected?.invoke(selectedStream)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * This is the second post in the chain begun by updateVods, so the selection runs two trips
     * through the message queue after the update. That lets the layout caused by dispatchUpdatesTo
     * run first.
     */
    private fun scheduleFirstItemSelection(shouldSelect: Boolean, newVods: List<VodStream>) {
        recyclerView?.post {
            selectFirstItemAfterUpdate(shouldSelect, newVods)
        }
    }

    /**
     * Visible posters are refreshed even when auto-selection is off, because rows bound before
     * they were on screen have not started their loads.
     */
    private fun selectFirstItemAfterUpdate(shouldSelect: Boolean, newVods: List<VodStream>) {
        refreshVisibleHolders()

        if (shouldSelect && newVods.isNotEmpty()) {
            val previous = selectedPosition
            selectedPosition = 0

            // Loading row 0 directly makes its poster appear without waiting for the idle-scroll
            // refresh.
            val firstHolder = recyclerView?.findViewHolderForAdapterPosition(0) as? VodViewHolder
            firstHolder?.loadPoster()

            notifyItemChanged(0)
            // The row selected before the update loses its accent.
            if (previous in 1..<vods.size) notifyItemChanged(previous)

            val firstVod = newVods[0]
            onVodSelected?.invoke(firstVod)
        }

        // For example, a list of 5 items gives a limit of 5, and an empty list returns without
        // posting.
        refreshLeadingHolders(12)
    }

    private fun refreshLeadingHolders(count: Int) {
        val limit = minOf(count, vods.size)
        if (limit == 0) return
        recyclerView?.post {
            refreshHoldersUpTo(limit)
        }
    }

    /**
     * Unlike loadPosterIfVisible, this restarts the load for every found holder whether or not it
     * is on screen.
     */
    private fun refreshHoldersUpTo(count: Int) {
        for (i in 0..<count) {
            val holder = recyclerView?.findViewHolderForAdapterPosition(i) as? VodViewHolder
            holder?.loadPoster()
        }
    }

    fun setAutoScrollEnabled(enabled: Boolean) {
        autoScrollEnabled = enabled
    }

    /**
     * A position whose holder is not currently laid out does nothing.
     */
    fun refreshHolderAt(position: Int) {
        if (position in 0..<vods.size) {
            val holder = recyclerView?.findViewHolderForAdapterPosition(position) as? VodViewHolder
            holder?.loadPoster()
        }
    }

    fun clearSelection() {
        setSelectedPosition(-1)
    }

    /**
     * The value may change before the redraw, because setSelectedPosition posts its notifications.
     */
    fun getSelectedPosition(): Int = selectedPosition

    fun clearProgressCache() {
        try {
            progressCache.clear()
        } catch (e: Exception) {
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView

        // Kept so that detaching removes it and a reattached adapter does not add a second one.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Posters skipped while the list was moving, because their rows were bound off
                // screen, are loaded once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    refreshVisibleHolders()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val gridLayoutManager = recyclerView.layoutManager as? GridLayoutManager
                // The check runs on every onScrolled callback, so onLoadMore can fire many times
                // during one gesture and must tolerate repeats.
                if (gridLayoutManager != null && onLoadMore != null) {
                    val totalItemCount = gridLayoutManager.itemCount
                    val lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition()

                    // Request more items when within 20 of the end
                    if (totalItemCount > 0 && lastVisibleItem >= totalItemCount - 20) {
                        onLoadMore.invoke()
                    }
                }
            }
        }.also { scrollListener = it })
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        scrollListener?.let { recyclerView.removeOnScrollListener(it) }
        this.recyclerView = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VodViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_vod, parent, false)
        return VodViewHolder(view)
    }

    /**
     * The payload overload below handles full binds without calling this one, so this overload
     * runs only when called explicitly.
     */
    override fun onBindViewHolder(holder: VodViewHolder, position: Int) {
        try {
            if (position < 0 || position >= vods.size) return

            val vod = vods[position]
            val isSelected = position == selectedPosition
            val isStreamSelected = selectedStreamId?.let { vod.streamId == it } ?: false

            holder.bind(vod, isSelected, isStreamSelected)
        } catch (e: Exception) {
        }
    }

    override fun onBindViewHolder(holder: VodViewHolder, position: Int, payloads: MutableList<Any>) {
        // A partial bind refreshes only the badge, keeping the poster, title colour and listeners
        // from the previous full bind.
        if (payloads.isNotEmpty() && payloads.contains("favorite_update")) {
            val isFavorite = resolveFavorite(vods[position])
            if (isFavorite) {
                holder.getFavoriteBadge().visibility = View.VISIBLE
                holder.getFavoriteBadge().setImageResource(R.drawable.ic_favorite)
                holder.getFavoriteBadge().setColorFilter(ContextCompat.getColor(holder.itemView.context, R.color.accent))
            } else {
                holder.getFavoriteBadge().visibility = View.GONE
            }
        } else {
            val vod = vods[position]
            val isSelected = position == selectedPosition
            val isStreamSelected = selectedStreamId?.let { vod.streamId == it } ?: false
            holder.bind(vod, isSelected, isStreamSelected)
        }
    }

    override fun getItemCount(): Int = vods.size

    /**
     * Positions outside the list report NO_ID instead of throwing.
     */
    override fun getItemId(position: Int): Long =
        if (position in vods.indices) vods[position].streamId else RecyclerView.NO_ID

    /**
     * Only the rows of the old and new stream are redrawn. An id not found in vods gives -1 and is
     * skipped, which covers null as either value.
     */
    fun setSelectedStreamId(streamId: Long?) {
        val oldStreamId = selectedStreamId
        selectedStreamId = streamId
        if (oldStreamId != streamId) {
            val oldPosition = vods.indexOfFirst { it.streamId == oldStreamId }
            val newPosition = vods.indexOfFirst { it.streamId == streamId }
            if (oldPosition != -1) notifyItemChanged(oldPosition)
            if (newPosition != -1) notifyItemChanged(newPosition)
        }
    }

    /**
     * This only seeds the cache; FavoriteManager is not written here.
     */
    fun setFavorite(username: String, streamId: String, isFavorite: Boolean) {
        val cacheKey = "${username}_${streamId}"
        favoriteCache[cacheKey] = isFavorite
    }

    /**
     * No username means no favorites, and that result is not cached, so a later username is used
     * once the caches are cleared.
     */
    private fun resolveFavorite(vod: VodStream): Boolean {
        val username = resolveUsername()
        if (username.isEmpty()) return false

        val cacheKey = "${username}_${vod.streamId}"
        return favoriteCache.getOrPut(cacheKey) {
                favoriteManager.isFavoriteOf(vod, username)
            }
    }

    /**
     * An empty query passes allVods through unfiltered. Otherwise a match in either title or name
     * is enough, with null fields treated as empty; for example, "star" matches the title "Lone
     * Star". The result then goes through the same diff and reselection as any update.
     */
    fun filterVods(query: String, allVods: List<VodStream>) {
        val filtered = if (query.isEmpty()) {
            allVods
        } else {
            allVods.filter {
                (it.title ?: "").contains(query, ignoreCase = true) ||
                        (it.name ?: "").contains(query, ignoreCase = true)
            }
        }
        updateVods(filtered)
    }

    /**
     * selectedPosition changes at once, but the redraw and onVodSelected run later on the main
     * looper. Several quick calls each notify with the value that was current when they were made.
     */
    fun setSelectedPosition(position: Int) {
        try {
            val oldPosition = selectedPosition
            selectedPosition = if (position in 0..<vods.size) position else -1
            Handler(Looper.getMainLooper()).post {
                notifySelectionChanged(oldPosition)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * An empty username is stored as null for this stream, so progress stays hidden for it until
     * the cache is cleared.
     */
    private fun resolveProgress(vod: VodStream): VodProgress? {
        val vodId = vod.streamId

        if (vodId !in progressCache) {
            val username = resolveUsername()
            progressCache[vodId] = if (username.isNotEmpty()) {
                val mediaKey = buildProgressKey(vod)
                val entry = progressManager.getProgress(vod.streamId.toString(), username, mediaKey)
                entry?.toVodProgress()
            } else null
        }

        return progressCache[vodId]
    }

    /**
     * percentageWatched is a fraction, not a percent: 30 minutes watched of 120 gives 0.25. A zero
     * duration gives 0.0 instead of dividing by zero.
     */
    private fun VodProgressManager.ProgressEntry.toVodProgress(): VodProgress =
        VodProgress(
            vodId = 0L,
            streamId = streamId,
            username = username,
            lastPositionMs = lastPositionMs,
            totalDurationMs = totalDurationMs,
            percentageWatched = if (totalDurationMs > 0) lastPositionMs.toDouble() / totalDurationMs else 0.0,
            isCompleted = isCompleted,
            lastWatchedAt = lastWatchedAt
        )

    /**
     * Title wins unless it is blank, then name, then "unknown"; the year and container extension
     * come from the stream itself.
     */
    private fun buildProgressKey(vod: VodStream): String {
        val fallbackName = (vod.title?.takeIf { it.isNotBlank() }) ?: (vod.name ?: "unknown")
        return CacheKeys.streamCacheKey(vod.streamId.toString(), null, fallbackName, extractYear(vod), vod.containerExtension)
    }

    // First non-empty year candidate whose leading (up to 4) characters are all digits
    private fun extractYear(vod: VodStream): String? {
        // For example, year " 2019 " gives "2019", and year "20a1" is dropped so releaseDate
        // "2019-05-01" gives "2019". A short all-digit value such as "99" is returned whole.
        return listOf(vod.year, vod.releaseDate)
            .asSequence()
            .mapNotNull { it?.trim() }
            .filter { it.isNotEmpty() }
            .mapNotNull { candidate ->
                if (candidate.length >= 4) candidate.take(4).takeIf { it.all(Char::isDigit) } else candidate.takeIf { candidate.all(Char::isDigit) }
            }
            .firstOrNull()
    }

    fun clearFavoriteCache() {
        favoriteCache.clear()
    }

    /**
     * Items match by streamId, and their contents match through VodStream's equals. The adapter
     * passes the list before and after the swap.
     */
    private class VodDiffCallback(
        private val oldList: List<VodStream>,
        private val newList: List<VodStream>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        /**
         * When this returns false the row is rebound, which re-reads favorite and progress through
         * the caches.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            return oldItem.streamId == newItem.streamId
        }
    }

    /**
     * This is an inner class, so it reads the adapter's current vods, callbacks and caches
     * directly instead of holding copies.
     */
    inner class VodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val posterImage: ImageView = itemView.findViewById(R.id.iv_poster)
        private val favoriteBadge: ImageView = itemView.findViewById(R.id.iv_favorite)
        private val titleView: TextView = itemView.findViewById(R.id.tv_title)
        private val ratingView: TextView = itemView.findViewById(R.id.tv_rating)
        private val yearView: TextView = itemView.findViewById(R.id.tv_year)
        private val progressBar: ProgressBar = itemView.findViewById(R.id.progress_watched)

        fun getFavoriteBadge(): ImageView = favoriteBadge

        /**
         * Null while the holder is not bound to an adapter position, for example during removal.
         */
        private val bindingPosition: Int?
            get() = bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }

        /**
         * The check is vertical only. A row overlapping the padded area counts as visible: with
         * paddingTop 0 and a height of 800, a row at 790 to 1000 is visible. A row not yet
         * attached to the RecyclerView counts as not visible.
         */
        private val isVisibleOnScreen: Boolean
            get() {
                val rv = itemView.parent as? RecyclerView ?: return false
                if (rv.layoutManager == null) return false

                val top = itemView.top
                val bottom = itemView.bottom
                val rvTop = rv.paddingTop
                val rvBottom = rv.height - rv.paddingBottom

                return bottom > rvTop && top < rvBottom
            }

        fun bind(vod: VodStream, isSelected: Boolean, isStreamSelected: Boolean) {
            titleView.text = vod.title?.takeIf { it.isNotEmpty() }
                ?: vod.name
                ?: "Unknown"

            // The tag holds the last URL requested for this view. A matching, non-empty URL skips
            // reloading and keeps the current image.
            val currentTag = posterImage.tag as? String
            val newUrl = vod.streamIcon

            // When the new URL belongs to a row that is off screen, the image is blanked and the
            // tag set without a request. The load then comes later from loadPosterIfVisible or
            // refreshHoldersUpTo.
            if (currentTag != newUrl && !newUrl.isNullOrEmpty()) {
                posterImage.setImageDrawable(null)
                posterImage.alpha = 1.0f
                posterImage.tag = newUrl

                // Only start loading once the item is actually on screen
                if (isVisibleOnScreen) {
                    Glide.with(itemView.context)
                        .load(newUrl)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .skipMemoryCache(false)
                        .listener(object : RequestListener<Drawable> {
                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                posterImage.alpha = 1.0f
                                // Returning false lets Glide put the drawable into the view
                                // itself.
                                return false
                            }

                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                posterImage.setImageResource(R.drawable.placeholder_poster)
                                posterImage.alpha = 1.0f
                                posterImage.tag = null
                                // Returning true tells Glide the failure is handled, so the
                                // placeholder set here stays. The tag is cleared so the next bind
                                // tries the URL again.
                                return true
                            }
                        })
                        .dontAnimate()
                        .into(posterImage)
                }
            } else if (newUrl.isNullOrEmpty()) {
                // A pending load of the row's earlier movie is cancelled first.
                Glide.with(itemView.context).clear(posterImage)
                posterImage.setImageResource(R.drawable.placeholder_poster)
                posterImage.alpha = 1.0f
                posterImage.tag = null
            }

            if (resolveFavorite(vod)) {
                favoriteBadge.visibility = View.VISIBLE
                favoriteBadge.setImageResource(R.drawable.ic_favorite)
                favoriteBadge.setColorFilter(ContextCompat.getColor(itemView.context, R.color.accent))
            } else {
                favoriteBadge.visibility = View.GONE
            }

            // A null or non-positive rating hides the view; otherwise it is shown with one
            // decimal, so 7.25 becomes "★ 7.3" in a locale using a dot.
            vod.rating?.let { rating ->
                if (rating > 0) {
                    ratingView.text = "\u2605 ${String.format("%.1f", rating)}"
                    ratingView.visibility = View.VISIBLE
                } else {
                    ratingView.visibility = View.GONE
                }
            } ?: run { ratingView.visibility = View.GONE }

            // An empty year or a literal "0" hides the year view.
            vod.year?.takeIf { it.isNotEmpty() && it != "0" }?.let {
                yearView.text = it
                yearView.visibility = View.VISIBLE
            } ?: run { yearView.visibility = View.GONE }

            // Without a username this is always null, so the bar is hidden.
            val progress = resolveProgress(vod)
            if (progress != null && progress.hasSignificantProgress()) {
                progressBar.visibility = View.VISIBLE
                progressBar.progress = progress.percentageInt
            } else {
                progressBar.visibility = View.GONE
            }

            // Either kind of selection gives the accent colour; only a row with neither gets
            // text_primary.
            titleView.setTextColor(
                when {
                    isStreamSelected -> itemView.context.getColor(R.color.accent)
                    isSelected && !isStreamSelected -> itemView.context.getColor(R.color.accent)
                    else -> itemView.context.getColor(R.color.text_primary)
                }
            )

            // Listeners are replaced on every full bind, so a recycled view always reports the
            // movie it currently shows.
            itemView.setOnClickListener {
                onVodClick(vod)
            }

            // Down events of DPAD_CENTER and ENTER are consumed even when onVodEnter is null.
            itemView.setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN &&
                    (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                    onVodEnter?.invoke(vod)
                    true
                } else false
            }

            // With no long-click callback, no long-click listener is set here, so any set by an
            // earlier bind stays in place.
            onVodLongClick?.let { longClick ->
                itemView.setOnLongClickListener {
                    longClick(vod)
                    true
                }
            }

            // On focus loss, the isSelected and isStreamSelected captured at bind time decide
            // whether the accent stays. A selection change that has not been rebound yet is not
            // seen here.
            itemView.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    titleView.setTextColor(itemView.context.getColor(R.color.accent))
                    onVodSelected?.invoke(vod)
                } else {
                    if (!isSelected && !isStreamSelected) {
                        titleView.setTextColor(itemView.context.getColor(R.color.text_primary))
                    }
                }
            }
        }

        /**
         * Unlike bind, this clears and reloads even when the tag already matches, so the poster
         * restarts from blank.
         */
        fun loadPoster() {
            val currentPosition = bindingPosition ?: return
            val vod = vods.getOrNull(currentPosition) ?: return

            if (vod.streamIcon.isNullOrEmpty()) {
                posterImage.setImageResource(R.drawable.placeholder_poster)
                posterImage.alpha = 1.0f
                posterImage.tag = null
                return
            }

            posterImage.setImageDrawable(null)
            posterImage.alpha = 1.0f
            posterImage.tag = vod.streamIcon

            val url = vod.streamIcon

            Glide.with(itemView.context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(false)
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        posterImage.alpha = 1.0f
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        posterImage.setImageResource(R.drawable.placeholder_poster)
                        posterImage.alpha = 1.0f
                        posterImage.tag = null
                        return true
                    }
                })
                .dontAnimate()
                .into(posterImage)
        }

        /**
         * Same as loadPoster, but it returns early for rows outside the visible area, so
         * idle-scroll refreshes never request posters that are off screen.
         */
        fun loadPosterIfVisible() {
            if (!isVisibleOnScreen) return
            val currentPosition = bindingPosition ?: return
            val vod = vods.getOrNull(currentPosition) ?: return

            if (vod.streamIcon.isNullOrEmpty()) {
                posterImage.setImageResource(R.drawable.placeholder_poster)
                posterImage.alpha = 1.0f
                posterImage.tag = null
                return
            }

            posterImage.setImageDrawable(null)
            posterImage.alpha = 1.0f
            posterImage.tag = vod.streamIcon

            val url = vod.streamIcon

            Glide.with(itemView.context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(false)
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        posterImage.alpha = 1.0f
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        posterImage.setImageResource(R.drawable.placeholder_poster)
                        posterImage.alpha = 1.0f
                        posterImage.tag = null
                        return true
                    }
                })
                .dontAnimate()
                .into(posterImage)
        }
    }
}
