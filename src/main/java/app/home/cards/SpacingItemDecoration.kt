/*
 * Adds a bottom gap under every list row except the last, so rows are separated with no trailing
 * space.
 */
package app.home.cards

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tnmarketing.craftsy.R

/**
 * Puts spacing pixels (spacing_medium when not given) below every row of a list but the last.
 */
class SpacingItemDecoration(private val spacing: Int? = null) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // With no adapter the count is 0 and no row gets a gap.
        val count = parent.adapter?.itemCount ?: 0
        if (position != RecyclerView.NO_POSITION && position < count - 1) {
            // When no spacing was given, the dimension is looked up again on every call.
            outRect.bottom = spacing ?: view.resources.getDimensionPixelSize(R.dimen.spacing_medium)
        }
    }
}
