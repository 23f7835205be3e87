/*
 * Runs the birthday submission in two steps and delivers results through two SingleLiveData
 * fields. uploadProfilePicture sets loading, reads the picture on an IO thread and emits the
 * decoded bitmap, or null, on submitRequest. submitBirthday then sends the form fields with the
 * picture as a PNG data URI. Only its answer, or a failed read, clears loading.
 */
package app.birthday

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import com.welmeren.common.data.models.api.BirthdaySubmissionRequestBody
import com.welmeren.common.data.models.api.models.competitions.CompetitionSubmissionStatus
import com.welmeren.common.data.models.base.SingleLiveData
import competition.BaseCompetitionViewModel
import data.repository.CompetitionsRepository
import di.ActivityViewModelOwner
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream

/**
 * Sends the birthday form: reads the picked picture, then submits the form with it and reports
 * the outcome. getLoadingState() carries the loading state from the tap on submit to the answer.
 */
class BirthdayViewModel : BaseCompetitionViewModel() {

    /**
     * Set by DaggerBirthdayComponent through inject; reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    lateinit var competitionsRepository: CompetitionsRepository

    /** The picked picture (null when none was picked), once it has been read; delivered once. */
    val submitRequest = SingleLiveData<Bitmap?>()
    /** The outcome of a submission, delivered once, so a recreated form does not show it again. */
    val submissionStatus = SingleLiveData<CompetitionSubmissionStatus>()

    /**
     * owner must be a BirthdayComponent; any other owner makes the cast throw ClassCastException.
     */
    override fun inject(owner: ActivityViewModelOwner) {
        (owner as BirthdayComponent).inject(this)
    }

    fun uploadProfilePicture(context: Context?, uri: Uri?) {
        getLoadingState().value = true
        addDisposable(
            Completable.fromAction {
                // A null context or uri gives a null bitmap. So does a null stream from the
                // resolver, or data BitmapFactory cannot decode. use closes the stream even when
                // decoding throws, and such a throw reaches the error branch below.
                val bitmap = if (context != null && uri != null) {
                    context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                } else null
                // On success loading stays true; only submitBirthday's answer or the error branch
                // below clears it.
                submitRequest.postValue(bitmap)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, {
                    getLoadingState().postValue(false)
                    postError(it, submissionStatus)
                })
        )
    }

    fun submitBirthday(
        childFirstName: String,
        dateOfBirth: String,
        parentFirstName: String,
        parentLastName: String,
        parentPhone: String,
        parentEmail: String,
        picture: Bitmap?,
    ) {
        // picture is optional: a null bitmap sends a null picture field instead of a data URI.
        val body = BirthdaySubmissionRequestBody(
            childFirstName, dateOfBirth, parentFirstName, parentLastName, parentPhone, parentEmail,
            picture?.let(::toDataUri), "android",
        )
        addDisposable(
            competitionsRepository.postBirthday(body)
                .subscribeOn(Schedulers.io())
                // Answers arrive on the main thread, after addDisposable has queued "loading".
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getLoadingState().postValue(false)
                    submissionStatus.postValue(CompetitionSubmissionStatus(CompetitionSubmissionStatus.SUCCESS))
                }, {
                    getLoadingState().postValue(false)
                    postError(it, submissionStatus)
                })
        )
    }

    private fun toDataUri(bitmap: Bitmap): String {
        val bytes = ByteArrayOutputStream()
        // PNG is lossless, so the quality hint of 100 has no effect. NO_WRAP keeps the Base64 on
        // one line, as a data URI needs. Every 3 bytes become 4 characters, so 300 PNG bytes give
        // 400.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes)
        return "data:image/png;base64," + Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)
    }
}
