/*
 * Search result tile that adds a series subtitle line to BaseTileView's binding. After the base
 * bind, a TileItemUiModel with a non-empty subtitle shows that subtitle and sets the title to
 * normal weight. Any other card hides the line and makes the title bold.
 */
package com.welmeren.presentation.search

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.home.cards.BaseTileView
import com.welmeren.common.presentation.models.TileItemUiModel
import com.tnmarketing.craftsy.R
import ui.ArticleCard

class SearchTileView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0, layoutRes: Int = 0) : BaseTileView(context, attrs, defStyleAttr, defStyleRes, layoutRes) {
    /**
     * Null when the layout has no seriesTitleTv, and every use is null-safe.
     */
    private val seriesTitle: TextView? = findViewById(R.id.seriesTitleTv)

    override fun bind(card: ArticleCard, isFocused: Boolean) {
        super.bind(card, isFocused)
        val data = card.data
        if (data is TileItemUiModel && !data.subtitle.isNullOrEmpty()) {
            seriesTitle?.visibility = View.VISIBLE
            seriesTitle?.text = data.subtitle

            title?.typeface = Typeface.create(title?.typeface, Typeface.NORMAL)
        } else {
            seriesTitle?.visibility = View.GONE

            title?.typeface = Typeface.create(title?.typeface, Typeface.BOLD)
        }
    }
}
