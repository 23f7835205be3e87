package com.welmeren.common.data.models.api.models

/**
 * Whether playback analytics is configured for the app.
 */
class YouboraAppAnalytics(val youboraAppAnalyticsEnabled: Boolean?)
