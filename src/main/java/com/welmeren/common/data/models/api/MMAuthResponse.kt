package com.welmeren.common.data.models.api

/**
 * The sign-in service's plain answer: a message, or the errors per field.
 */
class MMAuthResponse(val errors: Map<String, FieldError>?, val message: String?)
