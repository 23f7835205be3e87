package com.welmeren.common.data.datasources

/**
 * The content API: sections and resume points.
 */
interface APIDataSource
