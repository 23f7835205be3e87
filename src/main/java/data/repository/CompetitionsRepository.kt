/*
 * Fetches competitions and posts entries through a Retrofit service that is created from the
 * shared builder on first use. Each call returns the service's Single or Completable unchanged, so
 * callers choose the threads and handle the errors.
 */
package data.repository

import app.tiles.ResourceProvider
import com.welmeren.common.data.datasources.CompetitionsDataSource
import com.welmeren.common.data.models.api.BirthdaySubmissionRequestBody
import com.welmeren.common.data.models.api.CompetitionSubmissionRequestBody
import com.welmeren.common.presentation.models.CompetitionUiModel
import datasource.SharedPrefDataSource
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.Retrofit

/**
 * Competitions and the entries sent to them.
 */
class CompetitionsRepository(
    private val retrofitBuilder: Retrofit.Builder,
    private val resourceProvider: ResourceProvider,
    private val sharedPrefDataSource: SharedPrefDataSource
) {
    /**
     * Kotlin's default lazy is synchronized, so build() and create() run once, on whichever thread
     * first reads the property, and later calls reuse that service.
     */
    private val dataSource: CompetitionsDataSource by lazy {
        retrofitBuilder.build().create(CompetitionsDataSource::class.java)
    }

    /** The competition at that url. */
    fun getCompetition(url: String): Single<CompetitionUiModel> = dataSource.getCompetition(url)

    /** Sends an entry; a refused entry fails with the server's HttpException (422 and its errors). */
    fun postSubmission(body: CompetitionSubmissionRequestBody): Completable = dataSource.postSubmission(body)

    /** Sends a birthday; fails as postSubmission does. */
    fun postBirthday(body: BirthdaySubmissionRequestBody): Completable = dataSource.postBirthday(body)
}
