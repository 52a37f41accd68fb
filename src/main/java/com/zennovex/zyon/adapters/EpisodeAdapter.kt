/*
 * A RecyclerView adapter that lists series episodes and keeps one row marked as selected.
 * replaceEpisodes swaps in a new list and rebinds every row, then, after a posted step, scrolls to
 * the top and selects row 0. Clicks and focus changes in each holder call setSelectedIndex. That
 * method re-notifies only the old and new rows with the "visual_update" payload, so those rows are
 * restyled without a full bind. A full bind fills the text, loads the poster through Glide with a
 * fallback to the series cover, and reads saved progress by username. The recyclerView and
 * progressTracker fields exist only while the adapter is attached.
 */
package com.zennovex.zyon.adapters

import android.graphics.drawable.Drawable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zennovex.zyon.Resources2
import com.zennovex.zyon.models.SeriesEpisode
import com.zennovex.zyon.utils.CacheKeys
import com.zennovex.zyon.utils.EpisodeProgressManager
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * onEpisodeClick runs on a click, and onEpisodeSecondaryClick runs when focus moves onto a row
 * that was not selected. coverUrl is the fallback image when an episode has none of its own, or
 * when its own image fails to load. username selects whose progress is shown, and while it is null
 * no progress bar appears.
 */
class EpisodeAdapter(
    private val onEpisodeClick: (SeriesEpisode) -> Unit,
    private val onEpisodeSecondaryClick: ((SeriesEpisode) -> Unit)? = null,
    private val coverUrl: String? = null,
    private var username: String? = null
) : RecyclerView.Adapter<EpisodeAdapter.EpisodeViewHolder>() {

    init {
        // Stable ids come from getItemId, which lets RecyclerView match existing views to items
        // across the notifyDataSetChanged calls used here.
        setHasStableIds(true)
    }

    private val episodes = mutableListOf<SeriesEpisode>()
    /**
     * Holds NO_POSITION while nothing is selected, and otherwise an index inside episodes.
     */
    private var selectedIndex = RecyclerView.NO_POSITION
    private var recyclerView: RecyclerView? = null
    private var progressTracker: EpisodeProgressManager? = null

    fun replaceEpisodes(newList: List<SeriesEpisode>) {
        episodes.clear()
        episodes.addAll(newList)
        selectedIndex = RecyclerView.NO_POSITION
        // The selection is cleared first. notifyAndScroll reports the change at once and then
        // selects index 0 if the new list is not empty.
        notifyAndScroll()
    }

    /**
     * Null arguments keep the current values, and an unknown episodeId is ignored. The change has
     * no payload, so the row gets a full bind, and a new poster URL no longer matches the view
     * tag, which starts a fresh Glide load.
     */
    fun updateEpisode(episodeId: String, overview: String?, stillPath: String?) {
        val index = episodes.indexOfFirst { it.episodeId == episodeId }
        if (index == -1) return
        val old = episodes[index]
        val updated = old.copy(
            overview = overview ?: old.overview,
            posterUrl = stillPath ?: old.posterUrl
        )
        episodes[index] = updated
        notifyItemChanged(index)
    }

    fun setUsername(username: String?) {
        // An unchanged username skips the full rebind. A new one rebinds every row because the
        // progress lookup in updateProgress uses username.
        if (this.username == username) return
        this.username = username
        notifyDataSetChanged()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // A posted scrollToSelected that runs after detaching skips the scroll but still selects
        // row 0.
        this.recyclerView = null
    }

    override fun getItemCount(): Int = episodes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(Resources2.MenuRes.item_episode, parent, false)
        return EpisodeViewHolder(view)
    }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        holder.bind(episodes[position], position == selectedIndex)
    }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int, payloads: MutableList<Any>) {
        // Several payloads can arrive together, so the code checks membership. A payload other
        // than "visual_update" goes to super, which runs the full two-argument bind.
        if (payloads.isNotEmpty() && payloads.contains("visual_update")) {
            holder.setSelectedState(position == selectedIndex)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun getItemId(position: Int): Long {
        val episode = episodes.getOrNull(position)
        // The id is the hash of episodeId, or the position itself when there is no episode or no
        // id at that position. For example, position 5 in a three-item list gives 5.
        return episode?.episodeId?.hashCode()?.toLong() ?: position.toLong()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        // Until this runs, progressTracker is null and updateProgress hides every progress bar.
        progressTracker = EpisodeProgressManager.getInstance(recyclerView.context)
    }

    private fun notifyAndScroll() {
        // The post defers the selection until the rebind has been processed. An empty list keeps
        // selectedIndex at NO_POSITION.
        notifyDataSetChanged()
        if (episodes.isNotEmpty()) {
            recyclerView?.post { scrollToSelected() }
        }
    }

    private fun scrollToSelected() {
        // This always goes to the first row, whatever was selected before.
        recyclerView?.scrollToPosition(0)
        setSelectedIndex(0)
    }

    /**
     * An out-of-range index or the current index does nothing. For example, with row 2 selected,
     * setSelectedIndex(4) sends the payload to rows 2 and 4 only.
     */
    fun setSelectedIndex(index: Int) {
        if (index !in episodes.indices) return
        val previous = selectedIndex
        if (previous == index) return
        selectedIndex = index
        if (previous != RecyclerView.NO_POSITION) {
            notifyItemChanged(previous, "visual_update")
        }
        notifyItemChanged(index, "visual_update")
    }

    inner class EpisodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val posterView: ImageView = itemView.findViewById(Resources2.LayoutRes.iv_episode_thumbnail)
        private val progressBar: android.widget.ProgressBar = itemView.findViewById(Resources2.LayoutRes.pb_episode_progress)
        private val codeView: TextView = itemView.findViewById(Resources2.LayoutRes.tv_episode_code)
        private val titleView: TextView = itemView.findViewById(Resources2.LayoutRes.tv_episode_title)
        private val infoView: TextView = itemView.findViewById(Resources2.LayoutRes.tv_episode_info)
        private val overviewView: TextView = itemView.findViewById(Resources2.LayoutRes.tv_episode_overview)

        init {
            itemView.setOnClickListener {
                // bindingAdapterPosition can be NO_POSITION during layout changes, and getOrNull
                // then returns null, so the click is dropped.
                val currentEpisode = episodes.getOrNull(bindingAdapterPosition) ?: return@setOnClickListener
                // The selection is updated before the callback, so the callback sees this row
                // already selected.
                setSelectedIndex(bindingAdapterPosition)
                onEpisodeClick.invoke(currentEpisode)
            }

            itemView.setOnFocusChangeListener { _, hasFocus ->
                val pos = bindingAdapterPosition
                episodes.getOrNull(pos)?.let { currentEpisode ->
                    if (hasFocus) {
                        itemView.alpha = 1.0f
                        titleView.setTextColor(itemView.context.getColor(Resources2.ColorRes.highlight))

                        // Regaining focus on the row that is already selected restyles it but
                        // fires neither setSelectedIndex nor the secondary callback.
                        if (pos != selectedIndex) {
                            setSelectedIndex(pos)
                            onEpisodeSecondaryClick?.let { callback ->
                                callback.invoke(currentEpisode)
                                return@setOnFocusChangeListener
                            }
                        }
                    } else {
                        // The selected row keeps its highlight after losing focus, and only the
                        // other rows are dimmed to 0.85 alpha.
                        if (pos != selectedIndex) {
                            itemView.alpha = 0.85f
                            titleView.setTextColor(itemView.context.getColor(Resources2.ColorRes.text_normal))
                        }
                    }
                }
            }

            itemView.setOnKeyListener { _, _, event ->
                if (event.action == KeyEvent.ACTION_DOWN) {
                    val pos = bindingAdapterPosition
                }
                false
            }
        }

        /**
         * This request has no listener, so a failing series cover shows the placeholder as its
         * error image and nothing further is tried.
         */
        private fun reloadFallbackPoster() {
            Glide.with(itemView)
                .load(coverUrl)
                .placeholder(Resources2.DrawableRes.placeholder_episode)
                .error(Resources2.DrawableRes.placeholder_episode)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .centerCrop()
                .into(posterView)
        }

        /**
         * The patterns are tried in order with strict parsing, and the first that parses produces
         * dd/MM/yyyy output. Because dd/MM/yyyy comes before MM/dd/yyyy, a string valid under both
         * is read day-first. A string that no pattern accepts is returned unchanged.
         */
        private fun formatDate(dateString: String): String {
            return try {
                val inputFormats = listOf(
                    SimpleDateFormat("yyyy-MM-dd", Locale.US),
                    SimpleDateFormat("dd/MM/yyyy", Locale.US),
                    SimpleDateFormat("yyyy/MM/dd", Locale.US),
                    SimpleDateFormat("MM/dd/yyyy", Locale.US)
                ).onEach { it.isLenient = false }

                val outputFormat = SimpleDateFormat("dd/MM/yyyy", Locale.forLanguageTag("pt-BR"))

                for (format in inputFormats) {
                    try {
                        val date = format.parse(dateString)
                        if (date != null) {
                            return outputFormat.format(date)
                        }
                    } catch (_: Exception) {
                    }
                }
                dateString
            } catch (_: Exception) {
                dateString
            }
        }

        private fun formatDuration(seconds: Int): String {
            // Integer division drops leftover seconds: 150 gives 2 minutes, and 59 gives 0.
            val minutes = seconds / 60
            return itemView.context.getString(Resources2.StringRes.duration_minutes, minutes)
        }

        /**
         * The cache key is built from every identifying field of the episode and passed to the
         * tracker alongside episodeId.
         */
        private fun updateProgress(episode: SeriesEpisode) {
            if (username == null || progressTracker == null) {
                progressBar.visibility = View.GONE
                return
            }

            val cacheKey = CacheKeys.episodeCacheKey(
                episodeId = episode.episodeId,
                seriesId = episode.seriesId,
                tmdbId = episode.tmdbId,
                title = episode.title,
                season = episode.seasonNumber,
                episode = episode.episodeNumber
            )

            // username is the user the progress was saved under.
            val progressFraction = progressTracker?.getProgressFraction(
                episode.episodeId,
                username!!,
                cacheKey
            ) ?: 0f

            // A fraction of 0.02 or less counts as not started and hides the bar. For example,
            // 0.456 becomes 45.6 and then 45, because toInt truncates, and a fraction above 1 is
            // capped at 100.
            if (progressFraction > 0.02f) {
                progressBar.visibility = View.VISIBLE
                progressBar.progress = (progressFraction * 100).coerceAtMost(100f).toInt()
            } else {
                progressBar.visibility = View.GONE
            }
        }

        fun bind(episode: SeriesEpisode, isSelected: Boolean) {
            codeView.text = episode.episodeCode
            titleView.text = episode.title

            val infoParts = mutableListOf<String>()

            val durationStr = episode.durationFormatted
            val durationSecs = episode.durationSeconds

            // A blank duration text or "00:00:00" falls back to durationSeconds, which is shown
            // only when it is positive. The parts are joined with " · ", so a duration and a date
            // show as two segments.
            if (!durationStr.isNullOrBlank() && durationStr != "00:00:00") {
                infoParts.add(durationStr)
            } else if (durationSecs != null && durationSecs > 0) {
                infoParts.add(formatDuration(durationSecs))
            }

            val releaseDate = episode.releaseDate
            if (!releaseDate.isNullOrBlank()) {
                val formattedDate = formatDate(releaseDate)
                infoParts.add(formattedDate)
            }

            if (infoParts.isEmpty()) {
                infoView.visibility = View.GONE
            } else {
                infoView.visibility = View.VISIBLE
                infoView.text = infoParts.joinToString(" · ")
            }

            // Overview wins over plot, and if both are null or blank the overview view is hidden.
            val overviewText = episode.overview?.takeIf { it.isNotBlank() }
                ?: episode.plot?.takeIf { it.isNotBlank() }
                ?: ""

            if (overviewText.isNotBlank()) {
                overviewView.visibility = View.VISIBLE
                overviewView.text = overviewText
            } else {
                overviewView.visibility = View.GONE
            }

            // The episode's own poster is preferred over its coverUrl, and the adapter-level
            // coverUrl is used only when both are null.
            val posterUrl = episode.posterUrl ?: episode.coverUrl
            val currentTag = posterView.tag as? String

            // The tag holds the last requested URL, so rebinding the same row does not restart
            // Glide. A null URL is stored as "", so a repeated null also skips the load while a
            // fresh holder (no tag yet) still loads the series cover.
            if (currentTag != (posterUrl ?: "")) {
                posterView.tag = posterUrl ?: ""

                if (!posterUrl.isNullOrEmpty()) {
                    Glide.with(itemView)
                        .load(posterUrl)
                        .placeholder(Resources2.DrawableRes.placeholder_episode)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .centerCrop()
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                // With a series cover available, a failed episode image falls back
                                // to it.
                                if (!coverUrl.isNullOrEmpty()) {
                                    // Skipped when the holder was rebound to another poster meanwhile.
                                    posterView.post {
                                        if (posterView.tag == posterUrl) reloadFallbackPoster()
                                    }
                                } else {
                                    posterView.setImageResource(Resources2.DrawableRes.placeholder_episode)
                                }
                                // Returning true tells Glide the failure was handled by this
                                // listener.
                                return true
                            }

                            // Returning false lets Glide put the loaded image into posterView as
                            // usual.
                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean = false
                        })
                        .into(posterView)
                } else if (!coverUrl.isNullOrEmpty()) {
                    // With no episode image at all, the series cover loads directly, and the
                    // placeholder is its error image.
                    Glide.with(itemView)
                        .load(coverUrl)
                        .placeholder(Resources2.DrawableRes.placeholder_episode)
                        .error(Resources2.DrawableRes.placeholder_episode)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .centerCrop()
                        .into(posterView)
                } else {
                    // A pending load of the row's earlier episode is cancelled first.
                    Glide.with(itemView).clear(posterView)
                    posterView.setImageResource(Resources2.DrawableRes.placeholder_episode)
                }
            }

            // Progress is recomputed on every full bind, which is how setUsername's full rebind
            // reaches each row.
            updateProgress(episode)

            setSelectedState(isSelected)
        }

        /**
         * The same alpha and colour values are used by the focus listener, so selection and focus
         * look alike. The payload path calls only this method.
         */
        fun setSelectedState(selected: Boolean) {
            if (selected) {
                itemView.alpha = 1f
                titleView.setTextColor(itemView.context.getColor(Resources2.ColorRes.highlight))
            } else {
                itemView.alpha = 0.85f
                titleView.setTextColor(itemView.context.getColor(Resources2.ColorRes.text_normal))
            }
        }
    }
}
