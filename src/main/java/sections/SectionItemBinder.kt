/*
 * A RecyclerView adapter over a mixed list of HeaderItem and ArticleCard, with the holder chosen
 * per position by type. In row mode, each bound header builds a child instance with rows off and
 * itself as section, fed its own cards. The same class therefore draws both the vertical list and
 * every horizontal row. A card click finds its section by walking back through items to the
 * nearest header, falling back to section. It then passes on that section's card list and the
 * card's index in it. Replacing items redraws the whole list.
 */
package sections

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tnmarketing.craftsy.R
import com.welmeren.common.data.models.DisplayType
import com.welmeren.common.presentation.models.TileItemUiModel
import imageloading.ImageLoader
import types.ShowType
import ui.ArticleCard
import ui.HeaderItem

/**
 * Binds a page's sections to a list: each HeaderItem as its title (with "show all" when it has a
 * list to show) and each ArticleCard as a tile. With rows, a header carries its cards in a
 * horizontal row under it, as home shows its sections; otherwise cards follow their header in the
 * list, as a grid shows them. section is the section the cards belong to when they are a row's.
 * Clicks go to the actions with the card's section and its place among the section's cards; a
 * video card's play control plays it.
 */
class SectionItemBinder(
    private val actions: ContentClickActions,
    private val section: HeaderItem?,
    private val rows: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** What a click on a section's header or card does. */
    interface ContentClickActions {
        /**
         * Every action has an empty default body, so an implementer overrides only the clicks it
         * handles.
         */
        fun onShowAllClicked(card: HeaderItem) {
        }

        fun onPlayClicked(sectionId: String?, sectionTitle: String?, card: ArticleCard) {
        }

        /**
         * items and position default to null and 0. This binder always passes the section's cards
         * and the card's index.
         */
        fun onCardClicked(sectionId: String?, sectionTitle: String?, card: ArticleCard, items: List<*>? = null, position: Int = 0) {
        }
    }

    /**
     * Any element that is neither a header nor a card gets a card holder but is left unbound.
     */
    var items: List<*> = emptyList<Any>()
        set(value) {
            field = value
            // notifyDataSetChanged rebinds every visible row with no diffing, so each assignment
            // costs a full redraw.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = if (items[position] is HeaderItem) HEADER else CARD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == HEADER) {
            HeaderHolder(inflater.inflate(R.layout.section_header_item, parent, false))
        } else {
            CardHolder(inflater.inflate(R.layout.section_tile_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is HeaderHolder && item is HeaderItem) holder.bind(item)
        // position is the index in this binder's own items, which sectionOf uses to find the
        // card's header.
        if (holder is CardHolder && item is ArticleCard) holder.bind(item, position)
    }

    /** The header a card at that position comes under in this list, else the row's section. */
    private fun sectionOf(position: Int): HeaderItem? =
        (position downTo 0).asSequence().map { items[it] }.filterIsInstance<HeaderItem>().firstOrNull() ?: section

    private inner class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.section_title)
        private val showAll: TextView = view.findViewById(R.id.section_show_all)
        /**
         * The header layout holds its own horizontal list, used only in row mode.
         */
        private val row: RecyclerView = view.findViewById(R.id.section_row)

        fun bind(header: HeaderItem) {
            title.text = header.title
            title.visibility = if (header.title.isNullOrEmpty()) View.GONE else View.VISIBLE
            // A header without showMoreId hides "show all". The click listener is still set, but a
            // GONE view takes no taps.
            showAll.visibility = if (header.showMoreId.isNullOrEmpty()) View.GONE else View.VISIBLE
            showAll.setOnClickListener { actions.onShowAllClicked(header) }
            if (rows) {
                row.visibility = View.VISIBLE
                row.layoutManager = LinearLayoutManager(row.context, RecyclerView.HORIZONTAL, false)
                // Each bind makes a new child adapter with this header as its section and rows
                // off. Rows therefore never nest further, and the child's cards report this
                // header.
                row.adapter = SectionItemBinder(actions, header, false).also { it.items = header.items }
            } else {
                // Outside row mode the cards sit in this same list after their header, so the
                // header's own row stays hidden.
                row.visibility = View.GONE
            }
        }
    }

    private inner class CardHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val image: ImageView = view.findViewById(R.id.tile_image)
        private val title: TextView = view.findViewById(R.id.tile_title)
        private val subtitle: TextView = view.findViewById(R.id.tile_subtitle)
        private val play: View = view.findViewById(R.id.tile_play)

        fun bind(card: ArticleCard, position: Int) {
            // The sizes below are in dp, and multiplying by density gives pixels. For example, a
            // carousel card at density 2.0 becomes 560 by 316.
            val density = itemView.resources.displayMetrics.density
            // Carousels show wide images, the 2x3 rows tall posters, other rows 16:9 thumbnails.
            val (width, height) = when (card.displayType) {
                DisplayType.CAROUSEL -> 280 to 158
                DisplayType.PORTRAIT_ROW_2x3 -> 120 to 180
                else -> 160 to 90
            }
            // Assigning layoutParams back, rather than only changing them, makes the view lay
            // itself out again.
            image.layoutParams = image.layoutParams.apply {
                this.width = (width * density).toInt()
                this.height = (height * density).toInt()
            }
            ImageLoader.with(image).load(card.imageUrl).into(image)
            title.text = card.title
            // Only tile cards have a subtitle. For any other data it is null and the view is
            // hidden.
            val tileSubtitle = (card.data as? TileItemUiModel)?.subtitle
            subtitle.text = tileSubtitle
            subtitle.visibility = if (tileSubtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
            // For items [H1, c1, c2, H2, c3], the card at index 4 gets H2 and the card at index 1
            // gets H1. In a row's child binder the items hold only cards, so every card gets the
            // row's header as its section.
            val header = sectionOf(position)
            // sourceId and sourceName take priority over the header's own id and title when set.
            // With no header, both are null.
            val sectionId = header?.sourceId ?: header?.id
            val sectionTitle = header?.sourceName ?: header?.title
            itemView.setOnClickListener {
                // isClickable is read at tap time, so changing it after binding still takes
                // effect.
                if (!card.isClickable) return@setOnClickListener
                // With a header, the list passed is that header's cards, so the index is within
                // the section. With none, for example a card before the first header, it is every
                // card in this list.
                val cards = header?.items ?: items.filterIsInstance<ArticleCard>()
                actions.onCardClicked(sectionId, sectionTitle, card, cards, cards.indexOf(card))
            }
            // Play shows only for tile cards of type VOD. Its listener is set either way, but a
            // GONE view takes no taps.
            play.visibility = if (card.data is TileItemUiModel && card.showType == ShowType.VOD) View.VISIBLE else View.GONE
            play.setOnClickListener { actions.onPlayClicked(sectionId, sectionTitle, card) }
        }
    }

    private companion object {
        /**
         * View-type codes for getItemViewType. Only the fact that they differ matters.
         */
        const val HEADER = 0
        const val CARD = 1
    }
}
