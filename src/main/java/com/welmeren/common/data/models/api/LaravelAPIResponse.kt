package com.welmeren.common.data.models.api

import com.welmeren.common.data.models.api.models.MmUser

/**
 * The profile API's answer: the saved user, or the errors per field.
 */
class LaravelAPIResponse(val data: MmUser?, val errors: Map<String, FieldError>?, val message: String?)
