/*
 * Shows watchlist tiles in a RecyclerView, binding each tile's title and image and forwarding taps
 * to the WatchlistView given at construction. Lists are submitted through ListAdapter, which diffs
 * them with SAME_TILE so that only changed tiles rebind.
 */
package watchlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.tnmarketing.craftsy.R
import com.welmeren.common.presentation.models.TileItemUiModel
import ui.WatchlistView

/**
 * The watchlist's tiles, each with its image and title; a tap goes to the view.
 */
class WatchlistAdapter(private val view: WatchlistView) :
    ListAdapter<TileItemUiModel, WatchlistAdapter.TileViewHolder>(SAME_TILE) {

    /**
     * Looks its two views up once per inflated row, so binding does no searching.
     */
    class TileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.watchlist_tile_image)
        val title: TextView = itemView.findViewById(R.id.watchlist_tile_title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TileViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.tile_watchlist, parent, false))

    override fun onBindViewHolder(holder: TileViewHolder, position: Int) {
        val tile = getItem(position)
        holder.title.text = tile.title
        // With no image URL nothing is loaded, and the image view is left as it is.
        if (!tile.imageUrl.isNullOrEmpty()) Glide.with(holder.image).load(tile.imageUrl).into(holder.image)
        // The listener captures the tile bound at this position; rebinding the row replaces it.
        holder.itemView.setOnClickListener { view.onTileClicked(tile) }
    }

    private companion object {
        /**
         * Tiles are the same item when their ids match, and unchanged when their title and image
         * URL match. A change to any other field, such as channelId, does not rebind the row.
         */
        val SAME_TILE = object : DiffUtil.ItemCallback<TileItemUiModel>() {
            override fun areItemsTheSame(oldItem: TileItemUiModel, newItem: TileItemUiModel) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: TileItemUiModel, newItem: TileItemUiModel) =
                oldItem.title == newItem.title && oldItem.imageUrl == newItem.imageUrl
        }
    }
}
