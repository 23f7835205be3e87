/*
 * Declares the purchase endpoints for Retrofit: rentals by client, the user's purchases,
 * verification of an account's purchases, and receipts of store purchases. Each call takes the
 * Authorization value as an argument.
 */
package com.welmeren.common.data.datasources

import accounts.Account
import com.welmeren.common.data.models.api.APIResponse
import com.welmeren.common.data.models.api.AddReceiptRequest
import com.welmeren.common.data.models.api.ApiSubscription
import com.welmeren.common.data.models.api.ReceiptExistsResponse
import com.welmeren.common.data.models.api.models.RentalModel
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The purchases API.
 */
interface PurchaseDataSource {
    /**
     * v2 answers with a bare list of rentals. uuid is dropped from the query when null.
     */
    @GET("v2/rentals/{clientId}")
    fun getRentalsV2(@Path("clientId") clientId: String, @Query("uuid") uuid: String?, @Header("Authorization") bearer: String): Observable<List<RentalModel>>

    /**
     * v3 wraps the same list in the APIResponse envelope, so the list sits under response.
     */
    @GET("v3/rentals/{clientId}")
    fun getRentalsV3(@Path("clientId") clientId: String, @Query("uuid") uuid: String?, @Header("Authorization") bearer: String): Observable<APIResponse<List<RentalModel>>>

    @GET("users/{userId}/purchases")
    fun getPurchases(@Path("userId") userId: String?, @Header("Authorization") bearer: String): Observable<List<ApiSubscription>>

    /**
     * Uses the same path as getPurchases, with a plan filter added. With a null planId the query
     * is omitted, and the call then matches getPurchases.
     */
    @GET("users/{userId}/purchases")
    fun getPurchasesForPlan(@Path("userId") userId: String?, @Query("plan") planId: String?, @Header("Authorization") bearer: String): Observable<List<ApiSubscription>>

    @POST("users/{userId}/purchases/verify")
    fun verifyPurchase(@Path("userId") userId: String?, @Body account: Account, @Header("Authorization") bearer: String): Observable<List<ApiSubscription>>

    /**
     * Here the user id travels as a query value, not in the path.
     */
    @POST("receipts")
    fun addReceipt(@Query("userId") userId: String?, @Body request: AddReceiptRequest, @Header("Authorization") bearer: String): Observable<ReceiptExistsResponse>
}
