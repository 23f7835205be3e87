package ui

/**
 * A card of a section; data is the content it shows, such as a tile.
 */
class ArticleCard(val data: Any?) {
    /** Whether a tap on the card opens its content. */
    var isClickable: Boolean = true
}
