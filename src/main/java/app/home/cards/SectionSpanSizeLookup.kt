/*
 * Tells a GridLayoutManager how many columns each item takes, and reads the column count from
 * resources once.
 */
package app.home.cards

import android.content.res.Resources
import androidx.recyclerview.widget.GridLayoutManager
import com.tnmarketing.craftsy.R
import ui.HeaderItem

/**
 * The spans of a section grid of section_grid_span columns: a header takes the whole row, a card
 * one column.
 */
class SectionSpanSizeLookup(resources: Resources, private val items: List<*>) : GridLayoutManager.SpanSizeLookup() {
    private val spanCount = resources.getInteger(R.integer.section_grid_span)

    /**
     * A position outside the list gets 1 instead of throwing.
     */
    override fun getSpanSize(position: Int): Int = if (items.getOrNull(position) is HeaderItem) spanCount else 1
}
