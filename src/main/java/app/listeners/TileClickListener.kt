/*
 * A callback for tile taps, passed the tapped tile's model, which may be null.
 */
package app.listeners

import com.welmeren.common.presentation.models.TileItemUiModel

/** Told when a tile of a list is tapped. */
interface TileClickListener {
    fun onTileClick(item: TileItemUiModel?)
}
