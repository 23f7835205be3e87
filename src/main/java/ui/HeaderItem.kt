package ui

import com.welmeren.common.data.models.DisplayType

/**
 * The header of a section of cards: its title, the section the cards come from (sourceId and
 * sourceName, which clicks report), and the cards under it. displayType is how the section lays
 * out its cards, showMoreId the list its "show all" opens (none without it), isGrid whether that
 * list is a grid.
 */
class HeaderItem(
    val id: String? = null,
    val title: String? = null,
    val sourceId: String? = null,
    val sourceName: String? = null,
    val items: List<ArticleCard> = emptyList(),
    val displayType: DisplayType? = null,
    val showMoreId: String? = null,
    val isGrid: Boolean = false,
)
