package com.welmeren.common.data.models.api

/**
 * One field's error in an API error response.
 */
class FieldError(val text: String?)
