/*
 * Copies the fields the server needs from a Play Billing purchase into a request body.
 */
package com.welmeren.common.data.models.api

import com.android.billingclient.api.Purchase

/**
 * A store purchase sent to the server to be checked.
 */
class AddReceiptRequest(purchase: Purchase) {
    /**
     * The values are read once, at construction. orderId may be null.
     */
    val orderId: String? = purchase.orderId
    val packageName: String = purchase.packageName
    val skus: List<String> = purchase.skus
    val purchaseToken: String = purchase.purchaseToken
    val signature: String = purchase.signature
}
