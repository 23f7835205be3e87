/*
 * Declares, for Retrofit, the one call that fetches a region's analytics configuration.
 */
package com.welmeren.common.data.datasources

import com.welmeren.common.data.models.api.models.youbora.YouboraAnalyticsResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The playback analytics configuration API.
 */
interface YouboraDataSource {
    /**
     * The region becomes a path segment.
     */
    @GET("analytics/{region}")
    fun getYouboraAnalytics(@Path("region") region: String): Observable<YouboraAnalyticsResponse>
}
