/*
 * Declares the sign-in and account endpoints for Retrofit. Calls that need a user take its
 * Authorization value as an argument rather than reading it from shared state. Calls typed
 * Observable<Response<…>> deliver every HTTP status as a value, so the caller inspects the status
 * code. The other calls fail with an error on a non-2xx answer.
 */
package com.welmeren.common.data.datasources

import com.welmeren.common.data.models.api.LaravelAPIResponse
import com.welmeren.common.data.models.api.MMAuthLoginResponse
import com.welmeren.common.data.models.api.MMAuthResponse
import com.welmeren.common.data.models.api.MmAuthConfigResponseUiModel
import com.welmeren.common.data.models.api.models.MmUser
import com.welmeren.common.data.models.api.models.deviceflow.DeviceFlowActivateCodeResponse
import com.welmeren.common.data.models.api.models.subscribe.ActiveSubscription
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The sign-in and account API.
 */
interface AuthenticationDataSource {
    @GET("auth/config")
    fun getAuthConfig(): Observable<MmAuthConfigResponseUiModel>

    /**
     * Any status, a rejection included, arrives as a Response with its body unread.
     */
    @GET("auth/session")
    fun checkSession(@Header("Authorization") bearer: String): Observable<Response<ResponseBody>>

    @POST("auth/logout")
    fun logout(@Header("Authorization") bearer: String): Completable

    @POST("auth/login")
    fun loginWithPlatform(@Body body: Map<String, String?>): Observable<MMAuthLoginResponse>

    @POST("auth/legacy/login")
    fun loginLegacy(@Body body: Map<String, String?>): Observable<MMAuthLoginResponse>

    @POST("auth/register")
    fun registerAccount(@Body body: Map<String, Any?>): Observable<MMAuthLoginResponse>

    @POST("auth/device/register")
    fun loginWithDevice(
        @Header("X-Fanscore-Token") fanscoreAccessToken: String?,
        @Header("X-Refresh-Token") refreshToken: String?,
        @Query("deviceCode") deviceCode: Int?,
        @Query("rememberMe") rememberMe: Boolean,
        @Body body: Map<String, @JvmSuppressWildcards Any?>
    ): Observable<Response<MMAuthResponse>>

    /**
     * The email address travels in the query string of a GET, not in a body.
     */
    @GET("auth/password/reset")
    fun requestPasswordReset(@Query("email") email: String): Observable<MMAuthResponse>

    /**
     * The X-Fanscore-Token header is sent only when the token is non-null.
     */
    @GET("auth/user")
    fun fetchMmUser(@Header("Authorization") bearer: String, @Header("X-Fanscore-Token") fanscoreAccessToken: String?): Observable<MmUser>

    @POST("auth/profile")
    fun saveProfile(@Header("Authorization") bearer: String, @Body body: Map<String, @JvmSuppressWildcards Any?>): Observable<LaravelAPIResponse>

    @POST("auth/device/activate")
    fun activateDevice(@Header("Authorization") bearer: String, @Body body: Map<String, String>): Observable<DeviceFlowActivateCodeResponse>

    /**
     * The Single emits the one subscription or an error.
     */
    @GET("auth/subscription")
    fun getActiveSubscription(@Header("Authorization") bearer: String): Single<ActiveSubscription>

    @DELETE("auth/account")
    fun deleteAccount(@Header("Authorization") bearer: String): Observable<Boolean>
}
