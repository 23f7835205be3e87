package com.welmeren.common.data.models.api

/**
 * The body of a refused request.
 */
class SsError(val message: String?)
