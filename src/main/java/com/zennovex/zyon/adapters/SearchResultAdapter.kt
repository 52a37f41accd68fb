/*
 * Displays search results as rows with a cover image, a title and an optional subtitle, and passes
 * the clicked result to an optional callback. replaceItems swaps the whole backing list and
 * triggers a full refresh, and onBindViewHolder then hands each item to its holder's bind. Covers
 * load through Glide, and the same placeholder drawable shows while loading, on failure and when
 * an item has no cover URL.
 */
package com.zennovex.zyon.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zennovex.zyon.R
import com.zennovex.zyon.models.SearchResultItem
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * Optional. When it is left null, rows still take focus and clicks but trigger nothing.
 */
class SearchResultAdapter(
    private val onItemClick: ((SearchResultItem) -> Unit)? = null
) : RecyclerView.Adapter<SearchResultAdapter.SearchViewHolder>() {

    private val items = mutableListOf<SearchResultItem>()

    /**
     * Copies the given list, then redraws every row.
     */
    fun replaceItems(newItems: List<SearchResultItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_search_result, parent, false)
        return SearchViewHolder(view)
    }

    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class SearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView: ImageView = itemView.findViewById(R.id.search_result_image)
        private val titleView: TextView = itemView.findViewById(R.id.search_result_title)
        private val subtitleView: TextView = itemView.findViewById(R.id.search_result_subtitle)

        fun bind(item: SearchResultItem) {
            if (!item.coverUrl.isNullOrEmpty()) {
                // Disk caching is left to Glide's automatic strategy, and the image is
                // center-cropped to fill the view.
                Glide.with(itemView.context)
                    .load(item.coverUrl)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.drawable.search_result_placeholder)
                    .error(R.drawable.search_result_placeholder)
                    .centerCrop()
                    .into(imageView)
            } else {
                // Explicitly set, after cancelling any pending load, so a recycled holder does not
                // keep or later receive an earlier item's image.
                Glide.with(itemView.context).clear(imageView)
                imageView.setImageResource(R.drawable.search_result_placeholder)
            }

            titleView.text = item.title

            if (!item.subtitle.isNullOrEmpty()) {
                subtitleView.visibility = View.VISIBLE
                subtitleView.text = item.subtitle
            } else {
                // GONE frees the row's space for this item. The subtitle is reset on each bind
                // because holders are reused across items.
                subtitleView.visibility = View.GONE
            }
            itemView.isFocusable = true
            itemView.isClickable = true
            itemView.setOnClickListener {
                onItemClick?.invoke(item)
            }
        }
    }
}
