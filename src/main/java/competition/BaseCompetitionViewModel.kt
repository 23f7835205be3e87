/*
 * Turns a failed competition request into a CompetitionSubmissionStatus posted to a LiveData the
 * caller supplies, so subclasses share one error-reporting path. An HTTP 422 with a response has
 * its JSON error body flattened into one message. Every other failure, and any body that cannot be
 * read in the expected shape, posts the localised unknown_error string instead. Every failure
 * status here carries the code "2000". Posting goes through postValue, so this may be called from
 * a background thread.
 */
package competition

import androidx.lifecycle.MutableLiveData
import app.viewmodel.BaseViewModel
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.welmeren.common.data.models.api.models.competitions.CompetitionSubmissionStatus
import com.tnmarketing.craftsy.R
import retrofit2.HttpException

/**
 * Subclasses pass their own status LiveData into postError; the class keeps no state of its own.
 */
abstract class BaseCompetitionViewModel : BaseViewModel() {

    fun postError(
        e: Throwable?,
        submissionStatusLD: MutableLiveData<CompetitionSubmissionStatus>
    ) {
        when (e) {
            is HttpException -> {
                val response = e.response()
                // Only a 422 with a response is parsed; other codes, or a missing response, fall
                // through to the generic message below.
                if (e.code() == 422 && response != null) {
                    // Handle 422 error
                    val errorBody = response.errorBody()
                    try {
                        // The error body is read through string(); a body that is not a JSON
                        // object throws here and is caught by the fallback below.
                        val json = JsonParser().parse(errorBody?.string())
                        val jsonObject = json.asJsonObject

                        val errorMessage = StringBuilder()
                        when (jsonObject.has("errors")) {
                            true -> {
                                // Two types of JSON based on error status received from API -
                                // First, with top-level key "errors" containing JSON object of error fields
                                // Second, with top-level key "message" containing error string
                                val errors = jsonObject.get("errors").asJsonObject
                                val fields = errors.keySet()
                                var prefix = ""
                                // Messages from all fields are joined with newlines and no leading
                                // separator, so {"errors":{"title":["a","b"],"image":["c"]}}
                                // yields "a\nb\nc"; field values that are not arrays are skipped.
                                for (field in fields) {
                                    val errorStrings = errors.get(field)
                                    if (errorStrings is JsonArray) {
                                        for (errorString in errorStrings) {
                                            errorMessage.append(prefix).append(errorString.asString)
                                            prefix = "\n"
                                        }

                                    }
                                }
                            }
                            false -> {
                                // If "message" is absent, get returns null and asString throws, so
                                // the catch below posts unknown_error instead.
                                val errorString = jsonObject.get("message").asString
                                errorMessage.append(errorString)
                            }
                        }

                        submissionStatusLD.postValue(
                            CompetitionSubmissionStatus(
                                "2000",
                                errorMessage.toString()
                            )
                        )
                    } catch (ex: Exception) {
                        // Unknown error
                        val errorMessage = resourceProvider.getLocalisedString(R.string.unknown_error)
                        // Reached for any parse or shape failure in the 422 body, so a malformed
                        // payload still produces a status.
                        submissionStatusLD.postValue(
                            CompetitionSubmissionStatus(
                                "2000",
                                errorMessage
                            )
                        )
                    }
                } else {
                    // Unknown error
                    e.printStackTrace()
                    val errorMessage = resourceProvider.getLocalisedString(R.string.unknown_error)
                    submissionStatusLD.postValue(
                        CompetitionSubmissionStatus(
                            "2000",
                            errorMessage
                        )
                    )
                }
            }
            else -> {
                // Covers non-HTTP failures and a null Throwable, hence the safe call.
                e?.printStackTrace()
                // Unknown error
                val errorMessage = resourceProvider.getLocalisedString(R.string.unknown_error)
                submissionStatusLD.postValue(
                    CompetitionSubmissionStatus(
                        "2000",
                        errorMessage
                    )
                )
            }
        }
    }

}
