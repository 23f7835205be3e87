/*
 * Declares the playback endpoints for Retrofit: fetching an item's stream, renewing the stream
 * session, and posting heart-beats.
 */
package com.welmeren.common.data.datasources

import com.welmeren.common.data.models.api.APIResponse
import com.welmeren.common.data.models.api.PlayerStream
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The stream and heart-beat API.
 */
interface StreamDataSource {
    /**
     * A null bearer omits the Authorization header, and a null type omits the query value.
     */
    @GET("stream/{id}")
    fun getStream(
        @Header("Authorization") bearer: String?,
        @Path("id") id: String,
        @Query("type") type: String?
    ): Observable<PlayerStream>

    /** Renews the stream session; the answer tells whether the user may go on watching. */
    @POST("stream/token")
    fun refreshToken(@Header("Authorization") bearer: String?): Single<APIResponse<Boolean>>

    /**
     * Posts to the full heart-beat url, with the playback position added as a query value.
     */
    @POST
    fun sendHeartBeat(@Url url: String, @Query("position") position: Long): Observable<APIResponse<String>>
}
