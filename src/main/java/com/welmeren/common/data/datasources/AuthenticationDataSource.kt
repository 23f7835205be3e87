package com.welmeren.common.data.datasources

/**
 * The sign-in and account API.
 */
interface AuthenticationDataSource
