/*
 * Declares the competitions endpoints for Retrofit: a competition is read from a full url, and
 * entries are posted as request bodies.
 */
package com.welmeren.common.data.datasources

import com.welmeren.common.data.models.api.BirthdaySubmissionRequestBody
import com.welmeren.common.data.models.api.CompetitionSubmissionRequestBody
import com.welmeren.common.presentation.models.CompetitionUiModel
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The competitions API: a competition, entries to it, and birthday submissions.
 */
interface CompetitionsDataSource {
    /**
     * The url replaces the base url, so the caller passes the competition's full address.
     */
    @GET
    fun getCompetition(@Url url: String): Single<CompetitionUiModel>

    /**
     * Both posts complete on a 2xx answer and error otherwise. Neither returns a body.
     */
    @POST("competitions/submissions")
    fun postSubmission(@Body body: CompetitionSubmissionRequestBody): Completable

    @POST("birthdays")
    fun postBirthday(@Body body: BirthdaySubmissionRequestBody): Completable
}
