package com.welmeren.common.data.datasources

/**
 * The in-app purchase plans API.
 */
interface EntitlementDataSource
