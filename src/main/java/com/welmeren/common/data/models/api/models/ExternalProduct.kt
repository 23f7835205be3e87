package com.welmeren.common.data.models.api.models

/**
 * A product sold outside the app: its checkout url, price and how often (in seconds) to ask again.
 */
class ExternalProductResponse(val interval: Int?, val url: String?, val price: String?)

/**
 * What the screen shows of an external product.
 */
class ExternalProductUiModel(val showBuyProductButton: Boolean, val url: String, val price: String)

/**
 * The overlay text of an external product.
 */
class ExternalProductInfoResponse(val data: String?)
