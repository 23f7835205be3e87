package com.welmeren.common.data.models.api.models

/**
 * A piece of content as the API lists it in a section.
 */
class Tile(
    val id: String?,
    val title: String?,
    val subtitle: String?,
    val description: String?,
    val imageUrl: String?,
    val type: String?,
    val contentType: String?,
    val parentId: String?,
    val seriesId: String?,
    val season: Int?,
    val episode: Int?,
    val channelType: String?,
    val channelId: String?,
    val uuid: String?,
    val subscriptions: List<String>?,
    val entitlements: List<String>?,
    val startTime: String?,
    val endTime: String?,
    val guidance: String?,
    val productIds: List<String>? = null,
    val publishedUrl: String? = null,
    val mediaTypes: List<String>? = null
)
