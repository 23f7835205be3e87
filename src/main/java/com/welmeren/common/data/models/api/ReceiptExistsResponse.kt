package com.welmeren.common.data.models.api

/**
 * Whether the server knows the store receipt that was sent.
 */
class ReceiptExistsResponse(val receiptExists: Boolean)
