/*
 * Lets an MMAuthLoginResponse be thrown, keeping it in the mutable errorResponse.
 */
package com.welmeren.common.auth

import com.welmeren.common.data.models.api.MMAuthLoginResponse

class MmAuthLoginException(var errorResponse: MMAuthLoginResponse): Throwable()
