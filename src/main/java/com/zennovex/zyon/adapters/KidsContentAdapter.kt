/*
 * Shows kids' movies and series as clickable poster cards in a RecyclerView list, where the caller
 * submits lists and DiffUtil works out which rows changed. A holder is built once for each
 * inflated view, and bind runs on every reuse. For that reason bind resets every view it touches:
 * the meta line, the type badge, the movie progress bar, the click target and the poster. Movie
 * progress is drawn by posting a width change that runs after layout. Posters load through Glide,
 * and when there is no image a dimmed placeholder is shown instead.
 */
package com.zennovex.zyon.adapters

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zennovex.zyon.R
import com.zennovex.zyon.models.KidsContentItem
import com.zennovex.zyon.models.KidsContentType

/**
 * The click callback is handed to every holder and is called with the item of the row that was
 * tapped.
 */
class KidsContentAdapter(
    private val onItemClick: (KidsContentItem) -> Unit
) : ListAdapter<KidsContentItem, KidsContentAdapter.KidsContentViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<KidsContentItem>() {
            // Rows count as the same entry only when both type and contentId match, so a movie and
            // a series sharing a contentId stay separate rows.
            override fun areItemsTheSame(oldItem: KidsContentItem, newItem: KidsContentItem): Boolean {
                return oldItem.type == newItem.type && oldItem.contentId == newItem.contentId
            }

            override fun areContentsTheSame(oldItem: KidsContentItem, newItem: KidsContentItem): Boolean {
                // Uses full equality via ==, so a change in any compared field, such as
                // progressPercentage, makes DiffUtil rebind the row.
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KidsContentViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_kids_content, parent, false)
        return KidsContentViewHolder(view, onItemClick)
    }

    override fun onBindViewHolder(holder: KidsContentViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class KidsContentViewHolder(
        itemView: View,
        private val onItemClick: (KidsContentItem) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        private val posterView: ImageView = itemView.findViewById(R.id.kids_poster)
        private val titleView: TextView = itemView.findViewById(R.id.kids_title)
        private val yearView: TextView = itemView.findViewById(R.id.kids_year)
        private val badgeView: TextView = itemView.findViewById(R.id.kids_type_badge)
        private val progressContainer: View = itemView.findViewById(R.id.kids_progress_container)
        private val progressBar: View = itemView.findViewById(R.id.kids_progress_bar)

        /**
         * Both badge drawables are loaded once per holder and reused on every bind, not fetched
         * again for each item.
         */
        private val movieBadgeBackground =
            itemView.context.getDrawable(R.drawable.bg_badge_movie)
        private val seriesBadgeBackground =
            itemView.context.getDrawable(R.drawable.bg_badge_series)

        fun bind(item: KidsContentItem) {
            titleView.text = item.title
            // There is only one possible part, so meta is either the year or empty, and a null or
            // blank year hides yearView.
            val metaParts = listOfNotNull(
                item.year?.takeIf { it.isNotBlank() }
            )
            val meta = metaParts.joinToString(separator = " • ")
            yearView.text = meta
            yearView.visibility = if (meta.isEmpty()) View.GONE else View.VISIBLE

            when (item.type) {
                KidsContentType.MOVIE -> {
                    badgeView.text = itemView.context.getString(R.string.kids_movie)
                    badgeView.background = movieBadgeBackground

                    val progress = item.progressPercentage
                    // Only values from 1 to 99 show the bar; 0, 100 and null all hide both the
                    // container and the bar.
                    if (progress != null && progress in 1..99) {
                        progressContainer.visibility = View.VISIBLE
                        progressBar.visibility = View.VISIBLE
                        // Posted so the container has been laid out, and has a width, by the time
                        // the new bar width is computed.
                        progressBar.post {
                            updateProgressWidth(progress)
                        }
                    } else {
                        progressContainer.visibility = View.GONE
                        progressBar.visibility = View.GONE
                    }
                }
                KidsContentType.SERIES -> {
                    badgeView.text = itemView.context.getString(R.string.kids_series)
                    badgeView.background = seriesBadgeBackground
                    progressContainer.visibility = View.GONE
                    progressBar.visibility = View.GONE
                }
            }

            // Set again on each bind so the listener captures this row's current item and not one
            // from an earlier bind.
            itemView.setOnClickListener {
                onItemClick(item)
            }

            loadPoster(item.posterUrl)
        }

        private fun loadPoster(posterUrl: String?) {
            if (!posterUrl.isNullOrBlank()) {
                Glide.with(posterView)
                    .load(posterUrl)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .centerCrop()
                    .listener(object : RequestListener<Drawable> {
                        // Returning true tells Glide the failure is handled, so it applies no
                        // error drawable; the placeholder at 0.7 alpha is shown instead.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            posterView.setImageResource(R.drawable.placeholder_poster)
                            posterView.alpha = 0.7f
                            return true
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Alpha is reset because a recycled row may still be dimmed from an
                            // earlier failed or empty load; returning false lets Glide put the
                            // image in posterView.
                            posterView.alpha = 1.0f
                            return false
                        }
                    })
                    .into(posterView)
            } else {
                // A pending load of the row's earlier item is cancelled first.
                Glide.with(itemView.context).clear(posterView)
                posterView.setImageResource(R.drawable.placeholder_poster)
                posterView.alpha = 0.7f
            }
        }

        // Sizes the progress bar as a share of the container width, at least 1px
        private fun updateProgressWidth(percentage: Int) {
            // Falls back to measuredWidth while width is still 0. Example: a 300px container at
            // 40% gives 120px; at 1% of a 50px container, 0.5 truncates to 0 and is raised to 1.
            val containerWidth = progressContainer.width.takeIf { it > 0 }
                ?: progressContainer.measuredWidth
            val targetWidth = (containerWidth * (percentage / 100f)).toInt().coerceAtLeast(1)
            val params = progressBar.layoutParams
            // The layout params are reassigned only when the width really changes, because each
            // reassignment asks for a new layout pass.
            if (params.width != targetWidth) {
                params.width = targetWidth
                progressBar.layoutParams = params
            }
        }
    }
}
