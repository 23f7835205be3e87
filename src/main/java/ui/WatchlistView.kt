/*
 * A single callback: the screen receives the tapped tile's whole model.
 */
package ui

import com.welmeren.common.presentation.models.TileItemUiModel

/** The screen showing the watchlist; told when one of its tiles is tapped. */
interface WatchlistView {
    fun onTileClicked(tileItemUiModel: TileItemUiModel)
}
