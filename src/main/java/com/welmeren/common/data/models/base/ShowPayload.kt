/*
 * Serializable so that it can travel in a Bundle; Java serialization fails at runtime unless
 * ShowType is serializable too.
 */
package com.welmeren.common.data.models.base

import com.welmeren.common.presentation.models.TileItemUiModel
import java.io.Serializable
import types.ShowType

/**
 * What a show's screen is opened with: the clicked tile's identity, read back from the server.
 */
class ShowPayload(
    val id: String?,
    val contentType: String?,
    val parentId: String?,
    val title: String?,
    val imageUrl: String?,
    val showType: ShowType?,
) : Serializable {
    /**
     * Copies the tile's six fields at construction, so later reassignments of the tile's fields do
     * not reach the payload.
     */
    constructor(tile: TileItemUiModel) : this(tile.id, tile.contentType, tile.parentId, tile.title, tile.imageUrl, tile.showType)
}
