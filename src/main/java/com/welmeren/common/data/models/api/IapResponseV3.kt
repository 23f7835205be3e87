/*
 * Models the v3 plans answer as nested levels: a period key, its iap block, and then its plan
 * list. Any of these levels may be null.
 */
package com.welmeren.common.data.models.api

/**
 * The plans on sale, by period.
 */
class IapResponseV3(val data: Map<String, IapPeriodV3>?)

/**
 * One period's entry in the data map. Its plans sit one level down, under iap.
 */
class IapPeriodV3(val iap: IapV3?)

class IapV3(val plans: List<IapPlanV3>?)

/**
 * A plan as the server offers it, with the texts of its card.
 */
class IapPlanV3 @JvmOverloads constructor(
    val id: String?,
    val sku: String?,
    val title: String?,
    val type: String?,
    val period: String?,
    val sortOrder: Int?,
    val entitlements: List<String>?,
    val planName: String? = null,
    val tabLabel: String? = null,
    val subtitle: String? = null,
    val showTitle: Boolean = false,
    val showSubtitle: Boolean = false,
    val price: String? = null,
    val priceText: String? = null,
    val duration: String? = null,
    val introPhrase: String? = null,
    val introPhraseFormat: String? = null,
    val actionText: String? = null,
    val features: List<String>? = null
)
