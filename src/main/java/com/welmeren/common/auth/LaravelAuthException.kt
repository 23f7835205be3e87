/*
 * Lets a LaravelAPIResponse be thrown, keeping it in the mutable errorResponse.
 */
package com.welmeren.common.auth

import com.welmeren.common.data.models.api.LaravelAPIResponse

class LaravelAuthException(var errorResponse: LaravelAPIResponse): Throwable()
