package com.welmeren.common.data.datasources

import com.welmeren.common.data.models.api.APIResponse
import com.welmeren.common.data.models.api.models.RentalModel
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The purchases API.
 */
interface PurchaseDataSource {
    @GET("v2/rentals/{clientId}")
    fun getRentalsV2(@Path("clientId") clientId: String, @Query("uuid") uuid: String?, @Header("Authorization") bearer: String): Observable<List<RentalModel>>

    @GET("v3/rentals/{clientId}")
    fun getRentalsV3(@Path("clientId") clientId: String, @Query("uuid") uuid: String?, @Header("Authorization") bearer: String): Observable<APIResponse<List<RentalModel>>>
}
