package com.welmeren.common.presentation.models

import content.PageContent

/**
 * A series page: its seasons as sections, and the values its playback is tracked with.
 */
class SeriesUiModel(
    id: String?,
    title: String?,
    sections: List<SectionUiModel>?,
    val trackingData: Map<String, String>?,
) : PageContent(id, title, sections)
