/*
 * Shows a paged mix of HeaderItem and ArticleCard entries in two layouts, chosen per position.
 * Views are looked up by id at each bind. Card clicks go to the actions with only the card and its
 * position.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.tnmarketing.craftsy.R
import imageloading.ImageLoader
import sections.SectionItemBinder
import ui.ArticleCard
import ui.HeaderItem

/**
 * A paged list of a section's headers and cards (the articles tab): headers show their title,
 * cards their image and title; a click on a card goes to the actions with its position.
 */
class SectionAdapter(
    private val actions: SectionItemBinder.ContentClickActions,
    diffCallback: DiffUtil.ItemCallback<Any>
) : PagingDataAdapter<Any, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Anything that is not a HeaderItem, including a null paging placeholder, gets the card
     * layout.
     */
    override fun getItemViewType(position: Int): Int = if (getItem(position) is HeaderItem) HEADER else CARD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == HEADER) R.layout.section_header_item else R.layout.section_tile_item
        // A bare holder with no cached views, so onBindViewHolder finds the children on every
        // bind.
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (val item = getItem(position)) {
            is HeaderItem -> {
                view.findViewById<TextView>(R.id.section_title).text = item.title
                // The header layout also has show-all and row views; they are hidden here so only
                // the title shows.
                view.findViewById<View>(R.id.section_show_all).visibility = View.GONE
                view.findViewById<View>(R.id.section_row).visibility = View.GONE
            }
            is ArticleCard -> {
                val image = view.findViewById<ImageView>(R.id.tile_image)
                ImageLoader.with(image).load(item.imageUrl).into(image)
                view.findViewById<TextView>(R.id.tile_title).text = item.title
                view.findViewById<View>(R.id.tile_subtitle).visibility = View.GONE
                // Only the card and the position read at click time are passed; the other
                // arguments are always null here.
                view.setOnClickListener { actions.onCardClicked(null, null, item, null, holder.bindingAdapterPosition) }
            }
        }
    }

    private companion object {
        const val HEADER = 0
        const val CARD = 1
    }
}
