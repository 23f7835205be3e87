/*
 * Decides success by an exact text match of code against SUCCESS.
 */
package com.welmeren.common.data.models.api.models.competitions

/**
 * How a submission ended: code "1000" is success, any other code a failure with its message.
 */
class CompetitionSubmissionStatus(val code: String, val errorMessage: String = "") {
    /**
     * Worked out on each read; for example, " 1000" with a leading space counts as a failure.
     */
    val submissionSuccessful: Boolean
        get() = code == SUCCESS

    companion object {
        const val SUCCESS = "1000"
    }
}
