package ui

/**
 * The header of a section of cards: its title, the section the cards come from (sourceId and
 * sourceName, which clicks report), and the cards under it.
 */
class HeaderItem(
    val id: String? = null,
    val title: String? = null,
    val sourceId: String? = null,
    val sourceName: String? = null,
    val items: List<ArticleCard> = emptyList()
)
