package com.welmeren.common.presentation.models

/**
 * A row of tiles on a page.
 */
class SectionUiModel(
    val id: String?,
    val title: String?,
    val type: String?,
    val labels: List<String>,
    val tiles: List<TileItemUiModel>
)
