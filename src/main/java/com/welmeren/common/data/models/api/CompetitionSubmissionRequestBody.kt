package com.welmeren.common.data.models.api

/**
 * An entry to a competition as the form sends it; media is the picked picture or video as a
 * base64 data URI.
 */
class CompetitionSubmissionRequestBody(
    val id: String?,
    val firstName: String,
    val childAge: String,
    val childFirstName: String,
    val phone: String,
    val email: String,
    val parentYear: String,
    val agree: Boolean,
    val platform: String,
    val media: String?,
)
