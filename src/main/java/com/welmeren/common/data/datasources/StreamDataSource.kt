package com.welmeren.common.data.datasources

/**
 * The stream and heart-beat API.
 */
interface StreamDataSource
