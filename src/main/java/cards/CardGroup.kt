package cards

import ui.ArticleCard

/**
 * A titled group of cards, such as a channel's programmes or the programme that comes next.
 */
class CardGroup(val id: String?, val title: String?, val items: List<ArticleCard>)
