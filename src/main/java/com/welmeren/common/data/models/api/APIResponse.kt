package com.welmeren.common.data.models.api

/**
 * The envelope of the API's newer endpoints: the payload sits under "response".
 */
class APIResponse<T>(val response: T) {
    /** An empty envelope, as the heart-beat answers a failed send. */
    @Suppress("UNCHECKED_CAST")
    constructor() : this(null as T)
}
