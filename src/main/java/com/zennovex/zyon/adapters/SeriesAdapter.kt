/*
 * Shows a list of series as cards and keeps the selection, cover images, favourite badges and
 * paging in step with the data. setSeries diffs the old list against the new one by seriesId and
 * finds the selected series again by id. Two posts later it loads the visible covers, and for
 * lists of up to 1500 items with no selection it selects the first one. Glide starts a cover
 * request at bind time only for cards inside the padded list area. A scroll listener loads the
 * remaining covers when scrolling stops, and it asks for more items near the end. Favourite state
 * is read from SeriesFavoriteManager once per category and series id, then cached until the cache
 * is cleared or onFavoriteChanged drops the entry.
 */
package com.zennovex.zyon.adapters

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zennovex.zyon.R
import com.zennovex.zyon.models.SeriesStream
import com.zennovex.zyon.utils.SeriesFavoriteManager

/**
 * onSeriesClick fires on a click and onSeriesEnter on a key-down of DPAD centre or Enter.
 * onItemFocus fires both when a card gains focus and when a selection is set from code.
 */
class SeriesAdapter(
    private val onSeriesClick: (SeriesStream) -> Unit,
    private val onSeriesLongClick: ((SeriesStream) -> Unit)? = null,
    private val onItemFocus: ((SeriesStream) -> Unit)? = null,
    private val categoryProvider: (() -> String?)? = null,
    private val onSeriesEnter: ((SeriesStream) -> Unit)? = null,
    private val onLoadMore: (() -> Unit)? = null,
    private val favoriteManager: SeriesFavoriteManager
) : RecyclerView.Adapter<SeriesAdapter.SeriesViewHolder>() {

    /**
     * Positions, ids and selection all index into this list. Only setSeries replaces it, as a
     * whole.
     */
    private var series: List<SeriesStream> = emptyList()
    private var recyclerView: RecyclerView? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * -1 means nothing is selected. It is changed by setSelectedPosition, setSeries and
     * postUpdate.
     */
    private var selectedIndex = -1
    /**
     * null means categoryProvider has not been asked yet. An empty string means no category, and
     * then no card shows a favourite badge.
     */
    private var category: String? = null
    /**
     * Keys are category and seriesId joined by an underscore, for example "drama_42".
     */
    private val favoriteCache = mutableMapOf<String, Boolean>()

    init {
        // The ids come from seriesId in getItemId, so holders stay tied to the same series when
        // setSeries moves items.
        setHasStableIds(true)
    }

    val selectedPosition: Int
        get() = selectedIndex

    inner class SeriesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val coverImage: ImageView = itemView.findViewById(R.id.series_cover)
        val favoriteIcon: ImageView = itemView.findViewById(R.id.favorite_icon)
        private val titleView: TextView = itemView.findViewById(R.id.series_title)
        private val ratingView: TextView = itemView.findViewById(R.id.series_rating)
        private val yearView: TextView = itemView.findViewById(R.id.series_year)

        fun bind(
            seriesItem: SeriesStream,
            isSelected: Boolean
        ) {
            // A null or blank title falls back to the name.
            titleView.text = seriesItem.title?.takeIf { it.isNotBlank() } ?: seriesItem.name
            // The tag holds the cover URL last assigned to this view. Rebinding the same series,
            // as notifyItemChanged does for selection changes, therefore does not restart a load.
            if (coverImage.tag as? String != seriesItem.cover && !seriesItem.cover.isNullOrEmpty()) {
                coverImage.setImageDrawable(null)
                coverImage.alpha = 1.0f
                coverImage.tag = seriesItem.cover
                // Cards outside the padded area keep an empty image with the tag already set;
                // loadVisibleCovers or refreshHolders load them later.
                if (isItemVisible()) {
                    Glide.with(itemView.context)
                        .load(seriesItem.cover)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .skipMemoryCache(false)
                        .dontAnimate()
                        .into(coverImage)
                }
            } else if (seriesItem.cover.isNullOrEmpty()) {
                // The tag is cleared so a later non-empty cover is not mistaken for one already
                // loaded; a pending load of the row's earlier series is cancelled.
                Glide.with(itemView.context).clear(coverImage)
                coverImage.setImageResource(R.drawable.placeholder_cover)
                coverImage.alpha = 1.0f
                coverImage.tag = null
            }
            if (isFavorite(seriesItem)) {
                favoriteIcon.visibility = View.VISIBLE
                favoriteIcon.setImageResource(R.drawable.ic_favorite)
                favoriteIcon.setColorFilter(ContextCompat.getColor(itemView.context, R.color.accent))
            } else {
                favoriteIcon.visibility = View.GONE
            }

            // A rating that is missing, not numeric or not above zero hides the view. "7.46" shows
            // as "★ 7.5", and the decimal separator follows the default locale.
            val rating = seriesItem.rating?.toDoubleOrNull()
            if (rating != null && rating > 0) {
                ratingView.text = "★ ${String.format("%.1f", rating)}"
                ratingView.visibility = View.VISIBLE
            } else {
                ratingView.visibility = View.GONE
            }

            // A year of "0" is treated as missing.
            if (!seriesItem.year.isNullOrEmpty() && seriesItem.year != "0") {
                yearView.text = seriesItem.year
                yearView.visibility = View.VISIBLE
            } else {
                yearView.visibility = View.GONE
            }

            if (isSelected) {
                titleView.setTextColor(itemView.context.getColor(R.color.accent))
            } else {
                titleView.setTextColor(itemView.context.getColor(R.color.text_primary))
            }

            // The listeners are set again on every bind so that a recycled holder reports the
            // series it now shows, not the one it showed before.
            itemView.setOnClickListener {
                onSeriesClick(seriesItem)
            }

            // Other keys and key-up events return false, so focus movement and other key handling
            // still reach the view.
            itemView.setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                    onSeriesEnter?.invoke(seriesItem)
                    true
                } else false
            }

            onSeriesLongClick?.let { longClick ->
                itemView.setOnLongClickListener {
                    longClick(seriesItem)
                    true
                }
            }

            // When focus leaves a selected card, its title keeps the accent colour.
            itemView.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    titleView.setTextColor(itemView.context.getColor(R.color.accent))
                    onItemFocus?.invoke(seriesItem)
                } else if (!isSelected) {
                    titleView.setTextColor(itemView.context.getColor(R.color.text_primary))
                }
            }
        }

        /**
         * Returns null when the holder has no binding position, such as while its item is being
         * removed.
         */
        private fun getAdapterPositionOrNull(): Int? {
            val pos = bindingAdapterPosition
            return if (pos != RecyclerView.NO_POSITION) pos else null
        }

        // True when the item lies at least partly inside the list's padded area
        private fun isItemVisible(): Boolean {
            // A view that is not attached to a RecyclerView, or whose list has no layout manager,
            // counts as not visible.
            val parent = itemView.parent as? RecyclerView ?: return false
            if (parent.layoutManager == null) return false
            val top = itemView.top
            val bottom = itemView.bottom
            val parentTop = parent.paddingTop
            val parentBottom = parent.height - parent.paddingBottom
            return bottom > parentTop && top < parentBottom
        }

        /**
         * Unlike bind, this ignores both visibility and the tag and always starts a new request.
         * postUpdate uses it for position 0 and refreshHolders for the first positions.
         */
        fun loadCover() {
            val position = getAdapterPositionOrNull() ?: return
            val seriesItem = series.getOrNull(position) ?: return
            if (seriesItem.cover.isNullOrEmpty()) {
                coverImage.setImageResource(R.drawable.placeholder_cover)
                coverImage.alpha = 1.0f
                coverImage.tag = null
                return
            }
            coverImage.setImageDrawable(null)
            coverImage.alpha = 1.0f
            coverImage.tag = seriesItem.cover
            Glide.with(itemView.context)
                .load(seriesItem.cover)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(false)
                .dontAnimate()
                .into(coverImage)
        }

        /**
         * Same as loadCover, but it only runs for cards inside the padded area and it handles load
         * failures itself.
         */
        fun loadCoverIfVisible() {
            if (!isItemVisible()) return
            val position = getAdapterPositionOrNull() ?: return
            val seriesItem = series.getOrNull(position) ?: return
            if (seriesItem.cover.isNullOrEmpty()) {
                coverImage.setImageResource(R.drawable.placeholder_cover)
                coverImage.alpha = 1.0f
                coverImage.tag = null
                return
            }
            coverImage.setImageDrawable(null)
            coverImage.alpha = 1.0f
            coverImage.tag = seriesItem.cover
            Glide.with(itemView.context)
                .load(seriesItem.cover)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(false)
                .listener(object : RequestListener<android.graphics.drawable.Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<android.graphics.drawable.Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The placeholder replaces the failed image. The tag is cleared so that
                        // the next bind of this URL tries again. Returning true stops Glide from
                        // applying its own error handling to the view.
                        coverImage.setImageResource(R.drawable.placeholder_cover)
                        coverImage.alpha = 1.0f
                        coverImage.tag = null
                        return true
                    }

                    override fun onResourceReady(
                        resource: android.graphics.drawable.Drawable,
                        model: Any,
                        target: Target<android.graphics.drawable.Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide set the drawable on the view as usual.
                        coverImage.alpha = 1.0f
                        return false
                    }
                })
                .dontAnimate()
                .into(coverImage)
        }
    }

    /**
     * The provider is asked once, and its answer is kept until one of the cache-clearing methods
     * resets category. A missing provider or a null answer gives "".
     */
    private fun getCategory(): String {
        if (category == null) {
            category = categoryProvider?.invoke() ?: ""
        }
        return category!!
    }

    /**
     * Asks favoriteManager only on a cache miss, so later binds of the same series in the same
     * category cost one map lookup.
     */
    private fun isFavorite(series: SeriesStream): Boolean {
        val cat = getCategory()
        if (cat.isEmpty()) return false
        val cacheKey = "${cat}_${series.seriesId}"
        if (!favoriteCache.containsKey(cacheKey)) {
            val isFav = favoriteManager.isFavoriteSeries(series, cat)
            favoriteCache[cacheKey] = isFav
        }
        return favoriteCache[cacheKey] ?: false
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        // Kept so that detaching removes it and a reattached adapter does not add a second one.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Covers are fetched only once scrolling stops, not for every card that passes by
                // during a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadVisibleCovers()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // With any layout manager other than GridLayoutManager, no paging request is made.
                val layoutManager = recyclerView.layoutManager as? GridLayoutManager ?: return
                // This check runs on every onScrolled call while the end is near, so onLoadMore
                // can be called many times in a row.
                if (onLoadMore != null) {
                    val totalItemCount = layoutManager.itemCount
                    val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                    // Ask for more items once the last visible one is within 20 of the end
                    if (totalItemCount > 0 && lastVisibleItem >= totalItemCount - 20) {
                        onLoadMore.invoke()
                    }
                }
            }
        }.also { scrollListener = it })
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Removing the stored listener keeps a later attach from stacking a second one.
        scrollListener?.let { recyclerView.removeOnScrollListener(it) }
        this.recyclerView = null
    }

    private fun loadVisibleCovers() {
        val recyclerView = recyclerView ?: return
        val layoutManager = recyclerView.layoutManager ?: return
        // Without a GridLayoutManager, both ends default to 0, so only position 0 is checked.
        val first = (layoutManager as? GridLayoutManager)?.findFirstVisibleItemPosition() ?: 0
        val last = (layoutManager as? GridLayoutManager)?.findLastVisibleItemPosition() ?: 0
        for (pos in first..last) {
            val holder = recyclerView.findViewHolderForAdapterPosition(pos) as? SeriesViewHolder
            holder?.loadCoverIfVisible()
        }
    }

    /**
     * resetCache, clearCache and invalidateCache do the same thing. They empty the favourite cache
     * and forget the category so the provider is asked again. Cards already on screen change only
     * when they are rebound.
     */
    fun resetCache() {
        clearCache()
    }

    fun clearCache() {
        favoriteCache.clear()
        category = null
    }

    fun invalidateCache() {
        favoriteCache.clear()
        category = null
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeriesViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_series, parent, false)
        return SeriesViewHolder(view)
    }

    override fun onBindViewHolder(holder: SeriesViewHolder, position: Int) {
        try {
            // A position outside the list leaves the holder as it was.
            if (position in series.indices) {
                val seriesItem = series[position]
                holder.bind(
                    seriesItem = seriesItem,
                    isSelected = position == selectedIndex
                )
            }
        } catch (e: Exception) {
        }
    }

    /**
     * A bind that carries the "favorite_update" payload redraws only the badge; any other bind
     * does a full bind.
     */
    override fun onBindViewHolder(
        holder: SeriesViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty() || !payloads.contains("favorite_update")) {
            holder.bind(series[position], position == selectedIndex)
            return
        }

        val isFav = isFavorite(series[position])

        if (isFav) {
            holder.favoriteIcon.visibility = View.VISIBLE
            holder.favoriteIcon.setImageResource(R.drawable.ic_favorite)
            holder.favoriteIcon.setColorFilter(ContextCompat.getColor(holder.itemView.context, R.color.accent))
        } else {
            holder.favoriteIcon.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return series.size
    }

    /**
     * The stable id is seriesId, and -1 is returned for positions outside the list.
     */
    override fun getItemId(position: Int): Long {
        return if (position in series.indices) {
            series[position].seriesId.toLong()
        } else -1L
    }

    /**
     * Out-of-range positions clear the selection; for example, 5 in a list of 3 gives -1. The
     * redraw is posted to the main looper and handed the old index so that both rows get updated.
     */
    fun setSelectedPosition(position: Int) {
        try {
            val oldPosition = selectedIndex
            selectedIndex = when {
                position < 0 -> -1
                position >= series.size -> -1
                else -> {
                    position
                }
            }
            android.os.Handler(android.os.Looper.getMainLooper())
                .post {
                    selectItem(oldPosition)
                }
        } catch (e: Exception) {
        }
    }

    /**
     * Redraws the previous row and the new row, then reports the new selection through
     * onItemFocus.
     */
    private fun selectItem(oldPosition: Int) {
        try {
            if (oldPosition != -1 && oldPosition < series.size) {
                notifyItemChanged(oldPosition)
            }
            if (selectedIndex != -1 && selectedIndex < series.size) {
                notifyItemChanged(selectedIndex)
                onItemFocus?.invoke(series[selectedIndex])
            }
        } catch (e: Exception) {
        }
    }

    /**
     * With a known category only this series' cache entry is dropped; otherwise the whole cache is
     * cleared. The payload bind then reads the manager again for this row.
     */
    fun onFavoriteChanged(index: Int, isFav: Boolean) {
        if (index < 0 || index >= series.size) return
        if (category != null && category!!.isNotEmpty()) {
            val cacheKey = "${category}_${series[index].seriesId}"
            favoriteCache.remove(cacheKey)
        } else {
            favoriteCache.clear()
        }
        notifyItemChanged(index, "favorite_update")
    }

    fun setSeries(newSeries: List<SeriesStream>) {
        val oldSeries = series
        val oldSize = oldSeries.size
        // The selection is remembered by series id, because its index may change in the new list.
        val selectedId = if (selectedIndex in 0 until oldSize) oldSeries[selectedIndex].seriesId else null

        val diffCallback = object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = oldSize
            override fun getNewListSize(): Int = newSeries.size
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                oldSeries[oldItemPosition].seriesId == newSeries[newItemPosition].seriesId
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                oldSeries[oldItemPosition] == newSeries[newItemPosition]
        }

        // Move detection is on, so a reordered series is dispatched as a move instead of a removal
        // plus an insert.
        val result = DiffUtil.calculateDiff(diffCallback, true)
        // The list is swapped before dispatchUpdatesTo, so the rebinds it triggers read the new
        // items.
        series = newSeries
        // If series 42 was selected at index 3 and now sits at index 7, the selection becomes 7.
        // If it is gone, the selection becomes -1.
        selectedIndex = selectedId?.let { id ->
            newSeries.indexOfFirst { it.seriesId == id }.takeIf { it >= 0 } ?: -1
        } ?: -1

        result.dispatchUpdatesTo(this)
        // Very large lists do not auto-select the first item
        val shouldLoadCovers = newSeries.size <= 1500
        val hasSelection = selectedIndex != -1
        // The nested posts let the layout caused by the dispatched updates finish first, so
        // holders exist for the new positions.
        recyclerView?.post {
            recyclerView?.post { postUpdate(shouldLoadCovers, newSeries, hasSelection) }
        }
    }

    private fun postUpdate(
        shouldLoadCovers: Boolean,
        newSeries: List<SeriesStream>,
        hasSelection: Boolean
    ) {
        loadVisibleCovers()
        // The first item is selected only when the list is not empty, no earlier selection
        // survived, and the list is within the size limit.
        if (shouldLoadCovers && newSeries.isNotEmpty() && !hasSelection) {
            selectedIndex = 0
            (recyclerView?.findViewHolderForAdapterPosition(0) as? SeriesViewHolder)?.loadCover()
            notifyItemChanged(0)
            onItemFocus?.invoke(newSeries[0])
        }
        // This reloads the covers of the first 12 positions whether or not they are on screen.
        refreshVisibleItems(12)
    }

    /**
     * limit is the smaller of count and the list size, so a 5-item list refreshes 5 positions. An
     * empty list posts nothing.
     */
    private fun refreshVisibleItems(count: Int) {
        val limit = minOf(count, series.size)
        if (limit == 0) return
        recyclerView?.post { refreshHolders(limit, this) }
    }

    /**
     * Positions that have no holder at the moment are skipped.
     */
    private fun refreshHolders(limit: Int, adapter: SeriesAdapter) {
        for (i in 0 until limit) {
            (adapter.recyclerView?.findViewHolderForAdapterPosition(i) as? SeriesViewHolder)?.loadCover()
        }
    }
}
