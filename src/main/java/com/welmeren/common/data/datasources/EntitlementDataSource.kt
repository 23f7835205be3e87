/*
 * Declares the two versions of the plans endpoint for Retrofit. Each argument is an optional query
 * value that is dropped from the url when null.
 */
package com.welmeren.common.data.datasources

import com.welmeren.common.data.models.api.IapResponseV3
import com.welmeren.common.data.models.api.NewIapResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The in-app purchase plans API.
 */
interface EntitlementDataSource {
    /**
     * v3 adds the key parameter and answers with plans grouped by period.
     */
    @GET("v3/iap")
    fun getIapV3(
        @Query("client") appsRegion: String?,
        @Query("region") region: String?,
        @Query("key") masterKey: String?,
        @Query("os") osType: String?,
        @Query("email") email: String?,
        @Query("country") country: String?
    ): Observable<IapResponseV3>

    /**
     * This older endpoint answers with packs by period, as a NewIapResponse.
     */
    @GET("v2/iap")
    fun getIap(
        @Query("client") appsRegion: String?,
        @Query("region") region: String?,
        @Query("os") osType: String?,
        @Query("email") email: String?,
        @Query("country") country: String?
    ): Observable<NewIapResponse>
}
