package ui

/**
 * A card of a section; data is the content it shows, such as a tile.
 */
class ArticleCard(val data: Any?)
