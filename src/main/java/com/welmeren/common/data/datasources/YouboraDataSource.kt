package com.welmeren.common.data.datasources

/**
 * The playback analytics configuration API.
 */
interface YouboraDataSource
