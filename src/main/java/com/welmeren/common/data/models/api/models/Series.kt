package com.welmeren.common.data.models.api.models

import com.welmeren.common.data.models.api.Section

/**
 * A series as the API describes it: its seasons as sections of episode tiles, and the values
 * its playback is tracked with.
 */
class Series(
    val id: String?,
    val title: String?,
    val sections: List<Section>?,
    val trackingData: Map<String, String>?,
)
