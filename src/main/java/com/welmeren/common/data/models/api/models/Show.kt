package com.welmeren.common.data.models.api.models

/**
 * A show, programme or episode as the API describes it, with the analytics event of its page.
 */
class Show(
    val id: String?,
    val title: String?,
    val description: String?,
    val type: String?,
    val subscriptions: List<String>?,
    val seriesId: String?,
    val channelType: String?,
    val channelId: String?,
    val imageUrl: String?,
    val backgroundUrl: String?,
    val airTime: String?,
    val accessType: String?,
    val analytics: AnalyticsV2?,
)
