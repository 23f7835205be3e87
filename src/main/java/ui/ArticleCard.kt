/*
 * Derives a card's id, title, image and type from tile. tile is data when data is a
 * TileItemUiModel and null otherwise, so a card over a competition or live event has all four as
 * null. isClickable is a mutable flag that is read when the card is tapped, not fixed at
 * construction.
 */
package ui

import com.welmeren.common.data.models.DisplayType
import com.welmeren.common.presentation.models.TileItemUiModel
import types.ShowType

/**
 * A card of a section; data is the content it shows, such as a tile, or what its screen is opened
 * with (a competition, a live event). Its identity, title and type are the tile's; displayType is
 * its section's layout, publishedUrl the page an article opens and showMoreId the list a "show
 * all" card opens.
 */
class ArticleCard(
    val data: Any?,
    val displayType: DisplayType? = null,
    val publishedUrl: String? = null,
    val showMoreId: String? = null,
    private val tile: TileItemUiModel? = data as? TileItemUiModel,
) {
    /** Whether a tap on the card opens its content. */
    var isClickable: Boolean = true
    val id: String? get() = tile?.id
    val title: String? get() = tile?.title
    val imageUrl: String? get() = tile?.imageUrl
    val showType: ShowType? get() = tile?.showType
    /** What click tracking reports the card as. */
    val label: String? get() = tile?.title
    /** The page an article card opens. */
    val url: String? get() = publishedUrl
}
