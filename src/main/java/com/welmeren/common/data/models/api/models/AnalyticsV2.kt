package com.welmeren.common.data.models.api.models

/**
 * An analytics event that the API attaches to content: its name and parameters.
 */
class AnalyticsV2(val event: String?, val params: Map<String, String>?)
