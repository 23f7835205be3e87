package com.welmeren.common.data.models.api.models

/**
 * The configuration of the region the app runs in.
 */
class RegionalConfig(val region: String?)
