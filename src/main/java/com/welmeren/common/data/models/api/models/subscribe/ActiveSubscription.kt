/*
 * Three mutable nullable fields, null until set; providers is a single string.
 */
package com.welmeren.common.data.models.api.models.subscribe

/**
 * Whether the user has a running subscription, and where it was bought.
 */
class ActiveSubscription {
    var activeSubscriptions: Boolean? = null
    var isSuccessful: Boolean? = null
    var providers: String? = null
}
