package com.welmeren.common.data.models.api.models.youbora

/**
 * The playback analytics account of a region.
 */
class YouboraAnalyticsResponse(val accountCode: String?, val enabled: Boolean?)
