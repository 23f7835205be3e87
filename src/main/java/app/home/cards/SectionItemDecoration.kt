/*
 * Adds equal spacing on all four sides of each card in a section grid, and leaves headers and
 * other items without offsets.
 */
package app.home.cards

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tnmarketing.craftsy.R
import sections.SectionItemBinder
import ui.ArticleCard

/**
 * Spaces the cards of a section grid: each card gets spacing_medium around it; headers span the
 * width without it.
 */
class SectionItemDecoration(resources: Resources, private val adapter: SectionItemBinder) : RecyclerView.ItemDecoration() {
    private val spacing = resources.getDimensionPixelSize(R.dimen.spacing_medium)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view being removed can report NO_POSITION, and indexing past the end of the list would
        // throw, so both cases get no offset.
        if (position != RecyclerView.NO_POSITION && position < adapter.items.size && adapter.items[position] is ArticleCard) {
            outRect.set(spacing, spacing, spacing, spacing)
        }
    }
}
