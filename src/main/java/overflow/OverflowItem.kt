/*
 * Each constant carries a fixed title that toString returns; DOWNLOADS is the only entry.
 */
package overflow

/**
 * The entries of the More tab, in the order it lists them; each opens its section.
 */
enum class OverflowItem(private val title: String) {
    DOWNLOADS("Downloads");

    /** The entry's title, as its row shows it and its section is opened by. */
    override fun toString(): String = title
}
