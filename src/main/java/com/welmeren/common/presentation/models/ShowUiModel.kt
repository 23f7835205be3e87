package com.welmeren.common.presentation.models

import cards.CardGroup
import types.ShowType

/**
 * A show or programme as its detail screens present it.
 */
class ShowUiModel(
    var id: String? = null,
    var title: String? = null,
    var description: String? = null,
    var showType: ShowType? = null,
    var subscriptions: List<String>? = null,
    var seriesId: String? = null,
    var channelType: String? = null,
    var channelId: String? = null,
    var coverUrl: String? = null,
    var backgroundUrl: String? = null,
    var airTime: String? = null,
    var accessType: String? = null,
    var showContentBlockBanner: Boolean = false,
    var showFavoriteBadge: Boolean = false,
    var showNotifyMeBadge: Boolean = false,
    var showSubscriptionBadge: Boolean = false,
    var showLiveNowBadge: Boolean = false,
    var relatedCards: List<CardGroup> = emptyList(),
    var guidance: String? = null,
    var pdfUrl: String? = null,
)
