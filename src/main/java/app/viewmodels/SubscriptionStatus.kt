/*
 * Plain constants with no data or behaviour of their own.
 */
package app.viewmodels

/**
 * Where a rental stands.
 */
enum class SubscriptionStatus {
    EXPIRED,
    EXPIRING,
    LIFETIME_ACCESS,
    REDEEMED,
    NOT_YET_REDEEMED
}
