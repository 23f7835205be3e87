package com.welmeren.common.data.models.api.models

/**
 * The forced-update screen: shown while the installed version is below minVersion.
 */
class UpdateApp(
    val title: String?,
    val subtitle: String?,
    val buttontext: String?,
    val imageUrl: String?,
    val minVersion: Int?
)
