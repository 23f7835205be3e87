/*
 * Models the v2 packs answer: a map from period key to that period's display order and packs, each
 * pack naming the entitlements it gives.
 */
package com.welmeren.common.data.models.api

/**
 * The packs on sale, by period.
 */
class NewIapResponse(val data: Map<String, NewIapPeriod>?)

class NewIapPeriod(val displayOrder: Int?, val iaps: List<NewIap>?)

/**
 * Unlike the other values, svod is non-nullable.
 */
class NewIap(
    val id: String?,
    val sku: String?,
    val name: String?,
    val title: String?,
    val subtitle: String?,
    val price: String?,
    val trialText: String?,
    val svod: Boolean,
    val entitlements: List<String>?,
    val logoUrl: String? = null,
    val backgroundUrl: String? = null,
    val features: List<String>? = null
)

/**
 * The settings the packs were requested with, and the packs.
 */
class IapResponse(val settingsResponse: SettingsResponse?, val newIapResponse: NewIapResponse)
