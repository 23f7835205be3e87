package com.welmeren.common.data.models.api.models

/**
 * A title the user has rented: when the rental runs out (expiresAt, ISO date-time), whether it has
 * been started (redeemed) or never runs out (lifetimeAccess), and the subscription groups that
 * carry its playback.
 */
class RentalModel(
    val id: String?,
    val title: String?,
    val imageUrl: String?,
    val type: String?,
    val seriesId: String?,
    val expiresAt: String?,
    val redeemed: Boolean?,
    val lifetimeAccess: Boolean?,
    val subscriptionGroups: List<String>?
)
