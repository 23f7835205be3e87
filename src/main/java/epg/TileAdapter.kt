/*
 * Binds programme cards to recycled tile views through ListAdapter, which diffs each new list off
 * the main thread and updates only the rows that changed. The view holder keeps no view
 * references, so each bind looks its views up again and replaces the click listener, pointing a
 * recycled row at its current card.
 */
package epg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.tnmarketing.craftsy.R
import com.welmeren.common.presentation.models.TileItemUiModel
import imageloading.ImageLoader
import ui.ArticleCard

/**
 * The programmes still to come on a channel: each with its image, title and start time; a tap on
 * one goes to onClick.
 */
class TileAdapter(private val onClick: (ArticleCard) -> Unit = {}) : ListAdapter<ArticleCard, TileAdapter.ViewHolder>(DIFF) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.section_tile_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val card = getItem(position)
        val image = holder.itemView.findViewById<ImageView>(R.id.tile_image)
        ImageLoader.with(image).load(card.imageUrl).into(image)
        holder.itemView.findViewById<TextView>(R.id.tile_title).text = card.title
        /**
         * Left empty unless the card's data is a TileItemUiModel that has a start time.
         */
        holder.itemView.findViewById<TextView>(R.id.tile_subtitle).text =
            (card.data as? TileItemUiModel)?.startTime?.toString("HH:mm")
        holder.itemView.setOnClickListener { onClick(card) }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<ArticleCard>() {
            override fun areItemsTheSame(oldItem: ArticleCard, newItem: ArticleCard) = oldItem.id == newItem.id
            // Same content here means the very same data object, so an equal but newly built
            // object still rebinds the row.
            override fun areContentsTheSame(oldItem: ArticleCard, newItem: ArticleCard) = oldItem.data === newItem.data
        }
    }
}
