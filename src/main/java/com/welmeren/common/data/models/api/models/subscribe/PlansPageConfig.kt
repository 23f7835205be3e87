package com.welmeren.common.data.models.api.models.subscribe

/**
 * How the plan picker styles its cards; a value left out keeps the layout's.
 */
class PlansPageConfig(
    val introPhraseFontSize: Double?,
    val introPhraseFontColour: String?,
    val priceFontSize: Double?,
    val priceFontColour: String?
)
