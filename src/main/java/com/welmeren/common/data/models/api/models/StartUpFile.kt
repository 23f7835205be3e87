package com.welmeren.common.data.models.api.models

/**
 * The first file the app loads: where the user is and where its configuration lives.
 */
class StartUpFile(val location: String?, val configUrl: String?)
