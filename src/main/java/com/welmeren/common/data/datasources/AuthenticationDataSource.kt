package com.welmeren.common.data.datasources

import com.welmeren.common.data.models.api.MmAuthConfigResponseUiModel
import io.reactivex.Completable
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The sign-in and account API.
 */
interface AuthenticationDataSource {
    @GET("auth/config")
    fun getAuthConfig(): Observable<MmAuthConfigResponseUiModel>

    @GET("auth/session")
    fun checkSession(@Header("Authorization") bearer: String): Observable<Response<ResponseBody>>

    @POST("auth/logout")
    fun logout(@Header("Authorization") bearer: String): Completable
}
