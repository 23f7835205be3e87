package com.welmeren.common.data.datasources

/**
 * The API of products sold outside the app.
 */
interface ExternalProductDataSource
