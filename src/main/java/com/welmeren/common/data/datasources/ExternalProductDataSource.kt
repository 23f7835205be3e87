/*
 * Declares, for Retrofit, the endpoints for a show's externally sold product and its overlay
 * information.
 */
package com.welmeren.common.data.datasources

import com.welmeren.common.data.models.api.models.ExternalProductInfoResponse
import com.welmeren.common.data.models.api.models.ExternalProductResponse
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

/**
 * The API of products sold outside the app.
 */
interface ExternalProductDataSource {
    /**
     * The result is wrapped in Response, so any status reaches the caller as a value. The
     * Authorization header is omitted when token is null.
     */
    @GET("external-products/{id}")
    fun getExternalProduct(@Path("id") showId: String?, @Header("Authorization") token: String?): Observable<Response<ExternalProductResponse>>

    @GET("external-products/{id}/overlay")
    fun getExternalProductOverlayInfo(@Path("id") showId: String?): Observable<ExternalProductInfoResponse?>
}
