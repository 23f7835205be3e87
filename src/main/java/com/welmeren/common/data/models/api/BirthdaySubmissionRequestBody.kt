package com.welmeren.common.data.models.api

/**
 * A child's birthday as the birthday form sends it; picture is a base64 data URI or null.
 */
class BirthdaySubmissionRequestBody(
    val childFirstName: String,
    val dateOfBirth: String,
    val parentFirstName: String,
    val parentLastName: String,
    val parentPhone: String,
    val parentEmail: String,
    val picture: String?,
    val platform: String,
)
