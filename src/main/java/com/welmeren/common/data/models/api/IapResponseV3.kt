package com.welmeren.common.data.models.api

/**
 * The plans on sale, by period.
 */
class IapResponseV3(val data: Map<String, IapPeriodV3>?)

class IapPeriodV3(val iap: IapV3?)

class IapV3(val plans: List<IapPlanV3>?)

class IapPlanV3(
    val id: String?,
    val sku: String?,
    val title: String?,
    val type: String?,
    val period: String?,
    val sortOrder: Int?,
    val entitlements: List<String>?
)
