package com.welmeren.common.presentation.models

import java.io.Serializable

/**
 * A competition: what its screen shows, where it is read from, and the media an entry may carry
 * ("image", "video").
 */
class CompetitionUiModel(
    val id: String?,
    val title: String?,
    val description: String?,
    val imageUrl: String?,
    val url: String?,
    val mediaTypes: List<String>?,
) : Serializable
