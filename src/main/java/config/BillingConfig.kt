/*
 * Holds the single product type the billing client is queried with.
 */
package config

import com.android.billingclient.api.BillingClient

/**
 * What the app sells through the store: subscriptions.
 */
object BillingConfig {
    val skuType: String = BillingClient.SkuType.SUBS
}
