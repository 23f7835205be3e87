package com.welmeren.common.data.models.api

import com.welmeren.common.data.models.api.models.ServiceMessages
import com.welmeren.common.data.models.api.models.Tile

/**
 * A page of sections and the service messages that go with it.
 */
class SectionsResponse(val sections: List<Section>?, val serviceMessages: ServiceMessages?)

class Section(
    val id: String?,
    val title: String?,
    val type: String?,
    val labels: List<String>?,
    val tiles: List<Tile>?
)
