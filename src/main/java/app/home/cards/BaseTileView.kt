/*
 * Inflates a tile layout into a frame and fills its title and image from a card's tile model;
 * subclasses pass the layout and may override bind, which reuses the two views found at
 * construction.
 */
package app.home.cards

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.tnmarketing.craftsy.R
import com.welmeren.common.presentation.models.TileItemUiModel
import ui.ArticleCard

/**
 * A tile of a list: the layout given (with a tile_title and, if it has one, a tile_image) showing
 * a card's content.
 */
open class BaseTileView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
    layoutRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        // Runs before the lookups below because properties initialise in declaration order; with
        // layoutRes 0 nothing is inflated, so title and image stay null and bind skips them.
        if (layoutRes != 0) View.inflate(context, layoutRes, this)
    }

    val title: TextView? = findViewById(R.id.tile_title)
    private val image: ImageView? = findViewById(R.id.tile_image)

    /** Shows the card's title and image; a focused tile shows as selected. */
    open fun bind(card: ArticleCard, isFocused: Boolean = false) {
        val tile = card.data as? TileItemUiModel
        title?.text = tile?.title
        image?.let { view ->
            if (tile?.imageUrl.isNullOrEmpty()) view.setImageDrawable(null)
            else Glide.with(view).load(tile?.imageUrl).into(view)
        }
        isSelected = isFocused
    }
}
