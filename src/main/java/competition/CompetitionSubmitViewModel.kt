/*
 * Backs the competition submission screen with three LiveData outputs (the fetched competition, a
 * base64 data URI for picked media, and the submission status), plus the loading state from
 * BaseViewModel. Each operation subscribes on the io scheduler and publishes with postValue, so
 * results arrive asynchronously. Failures from both fetching and submitting flow through postError
 * into the same status LiveData. competitionsRepository is lateinit and is set through inject,
 * which must run before fetchCompetition or submitCompetition. Each subscription is handed to
 * addDisposable.
 */
package competition

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import androidx.lifecycle.MutableLiveData
import com.welmeren.common.data.models.api.CompetitionSubmissionRequestBody
import com.welmeren.common.data.models.api.models.competitions.CompetitionSubmissionStatus
import com.welmeren.common.presentation.models.CompetitionUiModel
import com.tnmarketing.craftsy.R
import data.repository.CompetitionsRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.IOException
import di.ActivityViewModelOwner
import base.ActivityComponent

class CompetitionSubmitViewModel : BaseCompetitionViewModel() {

    lateinit var competitionsRepository: CompetitionsRepository
    /**
     * Receives fetch failures, submit failures and the success status after a submission.
     */
    val submissionStatusLiveData = MutableLiveData<CompetitionSubmissionStatus>()
    val competitionLiveData = MutableLiveData<CompetitionUiModel>()
    // Media encoded as a base64 data URI string
    val mediaDataLiveData = MutableLiveData<String?>()

    /**
     * Requires the owner to also be an ActivityComponent; the cast throws otherwise.
     */
    override fun inject(owner: ActivityViewModelOwner) {
        (owner as ActivityComponent).inject(this)
    }

    /**
     * Posts null when uri is null, an empty string when the MIME type is not allowed by mediaTypes
     * or reading fails, and otherwise a data URI; mediaTypes entries must equal "image" or "video"
     * exactly and are checked against the MIME type prefix.
     */
    fun buildMediaDataUri(context: Context?, uri: Uri?, mediaTypes: ArrayList<String>?) {
        addDisposable(
            Single.just(uri).subscribeOn(Schedulers.io())
                .subscribe {
                    var mediaInfo: String? = null
                    if (uri != null) {
                        val contentType = context?.contentResolver?.getType(uri)
                        mediaInfo = ""
                        // Images are decoded and re-encoded, so any source image format is sent as
                        // PNG; a decode failure becomes an IOException and leaves mediaInfo empty.
                        if (mediaTypes?.contains("image") == true && contentType != null
                            && contentType.startsWith("image")
                        ) {
                            try {
                                val bitmap = context!!.contentResolver.openInputStream(uri)
                                    .use { BitmapFactory.decodeStream(it) }
                                    ?: throw IOException("The picture cannot be decoded")
                                val byteArrayOutputStream = ByteArrayOutputStream()
                                // PNG is lossless, so the quality argument of 100 does not change
                                // the output.
                                bitmap.compress(
                                    Bitmap.CompressFormat.PNG,
                                    100,
                                    byteArrayOutputStream
                                )
                                val arrayBuffer = byteArrayOutputStream.toByteArray()
                                // NO_WRAP keeps the base64 payload on one line, with no line
                                // breaks inside the URI.
                                mediaInfo = "data:image/png;base64," + Base64.encodeToString(
                                    arrayBuffer,
                                    Base64.NO_WRAP
                                )
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        } else if (mediaTypes?.contains("video") == true && contentType != null
                            && contentType.startsWith("video")
                        ) {
                            try {
                                // Videos are copied byte for byte in 1 KB chunks and keep their
                                // original MIME type; the whole file is held in memory before
                                // encoding.
                                val inputStream = context!!.contentResolver.openInputStream(uri)
                                val buffer = ByteArray(1024)
                                val byteArrayOutputStream = ByteArrayOutputStream()
                                inputStream.use {
                                    // A null stream reads as -1, so the loop is skipped and the
                                    // URI ends up with an empty payload after "base64,".
                                    var len = inputStream?.read(buffer) ?: -1
                                    while (len != -1) {
                                        byteArrayOutputStream.write(buffer, 0, len)
                                        len = inputStream?.read(buffer) ?: -1
                                    }
                                }
                                val arrayBuffer = byteArrayOutputStream.toByteArray()
                                mediaInfo = "data:" + contentType + ";base64," +
                                        Base64.encodeToString(arrayBuffer, Base64.NO_WRAP)
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                    }
                    mediaDataLiveData.postValue(mediaInfo)
                })
    }

    /**
     * Fetch errors go to submissionStatusLiveData, because postError needs a status LiveData to
     * report into.
     */
    fun fetchCompetition(url: String) {
        addDisposable(
            competitionsRepository.getCompetition(url)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        competitionLiveData.postValue(it)
                    },
                    {
                        postError(it, submissionStatusLiveData)
                    })
        )
    }

    /**
     * Loading is set true before the request and cleared on success, on error, and in the fallback
     * block.
     */
    fun submitCompetition(body: CompetitionSubmissionRequestBody) {
        getLoadingState().postValue(true)
        // The chain is treated as nullable. If postSubmission yields null, subscribe yields null,
        // and the elvis block runs instead of addDisposable.
        competitionsRepository.postSubmission(body)
            ?.subscribeOn(Schedulers.io())
            // Answers arrive on the main thread, after addDisposable has queued "loading".
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                {
                    getLoadingState().postValue(false)
                    submissionStatusLiveData.postValue(
                        CompetitionSubmissionStatus(
                            CompetitionSubmissionStatus.SUCCESS
                        )
                    )
                },
                {
                    getLoadingState().postValue(false)
                    postError(it, submissionStatusLiveData)
                })?.let {
                addDisposable(it)
            } ?: {
            getLoadingState().postValue(false)
            // Unknown error
            val errorMessage = resourceProvider.getLocalisedString(R.string.unknown_error)
            submissionStatusLiveData.postValue(
                CompetitionSubmissionStatus(
                    "2000",
                    errorMessage
                )
            )
        }()
    }

}
