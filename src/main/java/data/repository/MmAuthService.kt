/*
 * Forwards auth calls to the authentication data source and reshapes their HTTP failures. The
 * reset and the platform login both send their errors through errorBody, which parses the failed
 * response body with one shared Gson instance. The reset resumes with the parsed value, while the
 * login raises it wrapped. Anything that is not an HTTP error, or whose body does not parse, is
 * re-emitted as the original error. The config call and the device login pass straight through, so
 * their errors reach callers unchanged.
 */
package data.repository

import com.google.gson.Gson
import com.welmeren.common.auth.MmAuthLoginException
import com.welmeren.common.data.datasources.AuthenticationDataSource
import com.welmeren.common.data.models.api.MMAuthLoginResponse
import com.welmeren.common.data.models.api.MMAuthResponse
import com.welmeren.common.data.models.api.MmAuthConfigResponseUiModel
import io.reactivex.Observable
import retrofit2.HttpException
import retrofit2.Response

/**
 * The sign-in service: its auth config, logins and password resets. A refused login fails with
 * MmAuthLoginException carrying the service's errors; a refused reset arrives as its answer.
 */
class MmAuthService(private val dataSource: AuthenticationDataSource) {
    private val gson = Gson()

    /**
     * Null unless error is an HttpException whose body text parses as type; a parse failure is
     * caught by runCatching and also gives null.
     */
    private fun <T> errorBody(error: Throwable, type: Class<T>): T? =
        (error as? HttpException)?.response()?.errorBody()?.string()?.let { runCatching { gson.fromJson(it, type) }.getOrNull() }

    fun getAuthConfig(): Observable<MmAuthConfigResponseUiModel> = dataSource.getAuthConfig()

    /** Sends the password reset for that email. */
    fun requestPasswordReset(email: String): Observable<MMAuthResponse> =
        dataSource.requestPasswordReset(email).onErrorResumeNext { error: Throwable ->
            errorBody(error, MMAuthResponse::class.java)?.let { Observable.just(it) } ?: Observable.error(error)
        }

    fun loginWithPlatform(username: String?, password: String?, platform: String?): Observable<MMAuthLoginResponse> =
        refusedAsLoginError(dataSource.loginWithPlatform(mapOf("username" to username, "password" to password, "platform" to platform)))

    /**
     * The data source takes rememberMe before body, the reverse of this signature.
     */
    fun loginWithDevice(
        fanscoreAccessToken: String?,
        refreshToken: String?,
        deviceCode: Int?,
        body: Map<String, Any?>,
        rememberMe: Boolean
    ): Observable<Response<MMAuthResponse>> = dataSource.loginWithDevice(fanscoreAccessToken, refreshToken, deviceCode, rememberMe, body)

    fun refusedAsLoginError(login: Observable<MMAuthLoginResponse>): Observable<MMAuthLoginResponse> =
        login.onErrorResumeNext { error: Throwable ->
            Observable.error(errorBody(error, MMAuthLoginResponse::class.java)?.let { MmAuthLoginException(it) } ?: error)
        }
}
