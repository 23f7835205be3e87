/*
 * Manages the user's session. Login and registration responses go through mmAuthService's refusal
 * mapping, and the profile is then fetched with that response's own tokens. Other calls build a
 * bearer header from the stored access token. Logout and account deletion clear the stored
 * session, purchases and rentals. Entitlement checks combine the account's entitlements with the
 * plans on sale, where a feature flag picks pack groups or subscription groups, and with rental
 * offers.
 */
package data.repository

import app.tiles.ResourceProvider
import com.google.gson.Gson
import com.welmeren.common.auth.LaravelAuthException
import com.welmeren.common.auth.MmUserAccountDetails
import com.welmeren.common.auth.TvodOffer
import com.welmeren.common.data.datasources.AuthenticationDataSource
import com.welmeren.common.data.models.api.LaravelAPIResponse
import com.welmeren.common.data.models.api.MMAuthLoginResponse
import com.welmeren.common.data.models.api.models.MmUser
import com.welmeren.common.data.models.api.models.deviceflow.DeviceFlowActivateCodeResponse
import com.welmeren.common.data.models.api.models.subscribe.ActiveSubscription
import datasource.AccountDataSource
import datasource.FeatureFlagDataSource
import datasource.SharedPrefDataSource
import datasource.UserDataSource
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import repository.ApiRepository
import repository.UserRepository
import retrofit2.HttpException
import tracking.PlaybackTracker

/**
 * Signs the user in and out and keeps the session and entitlements.
 */
class AuthRepository(
    private val authenticationDataSource: AuthenticationDataSource,
    private val userDataSource: UserDataSource,
    private val sharedPrefDataSource: SharedPrefDataSource,
    private val accountDataSource: AccountDataSource,
    private val resourceProvider: ResourceProvider,
    private val token: String,
    private val userRepository: UserRepository,
    private val rentalsRepository: RentalsRepository,
    private val playbackTracker: PlaybackTracker,
    private val featureFlagDataSource: FeatureFlagDataSource,
    private val apiRepository: ApiRepository
) {
    /**
     * Exposed to Java as a public field without a getter, and built on the same authentication
     * data source as this class.
     */
    @JvmField
    val mmAuthService = MmAuthService(authenticationDataSource)

    /**
     * The default argument is evaluated at each call, so the token is read when the request is
     * built, not when it is subscribed.
     */
    private fun bearer(accessToken: String? = sharedPrefDataSource.getAccessToken()) = "Bearer $accessToken"

    fun isLoggedIn(): Boolean = accountDataSource.isLoggedIn()

    /** The HTTP status of the stored session: below 400 while it is valid. */
    fun checkSession(): Observable<Int> = authenticationDataSource.checkSession(bearer()).map { it.code() }

    /**
     * Maps the status to validity: 200 gives true, while 401 or 500 gives false.
     */
    fun checkSessionValid(): Observable<Boolean> = checkSession().map { it < 400 }

    /**
     * Forgets the session on this device at once; the returned Completable also ends it on the
     * server when subscribed.
     */
    fun logout(): Completable {
        // The header is built before forgetSession clears the stored token. Otherwise the server
        // logout would go out without this session's token. Local state is cleared even if the
        // Completable is never subscribed or fails.
        val bearer = bearer()
        forgetSession()
        return authenticationDataSource.logout(bearer)
    }

    private fun forgetSession() {
        sharedPrefDataSource.clearSession()
        // Purchases become an empty list, not null, so readers of the account see no purchases
        // rather than a missing value.
        accountDataSource.setPurchases(emptyList<Any>())
        rentalsRepository.clearRentals()
    }

    /** The user's profile, by the session's access token. */
    fun fetchMmUser(accessToken: String?, fanscoreAccessToken: String?): Observable<MmUser> =
        authenticationDataSource.fetchMmUser(bearer(accessToken), fanscoreAccessToken)

    /**
     * For each successful login emission, a profile request is chained with the tokens from that
     * response, because the stored token may not be set yet. The third argument of
     * MmUserAccountDetails is always null here.
     */
    private fun withUser(login: Observable<MMAuthLoginResponse>): Observable<MmUserAccountDetails> =
        mmAuthService.refusedAsLoginError(login).flatMap { response ->
            fetchMmUser(response.accessToken, response.fanscoreAccessToken).map { MmUserAccountDetails(response, it, null) }
        }

    fun loginLegacy(username: String?, password: String?): Observable<MmUserAccountDetails> =
        withUser(authenticationDataSource.loginLegacy(mapOf("username" to username, "password" to password)))

    fun registerAccount(email: String?, phone: String?, password: String?, confirmPassword: String?, optInMarketing: Boolean): Observable<MmUserAccountDetails> =
        withUser(authenticationDataSource.registerAccount(mapOf(
            "email" to email, "phone_number" to phone, "password" to password,
            "password_confirmation" to confirmPassword, "opt_in_marketing" to optInMarketing)))

    /** Saves the user's profile; a refusal fails with LaravelAuthException carrying the errors. */
    fun saveProfile(payload: Map<String, Any?>): Observable<LaravelAPIResponse> =
        authenticationDataSource.saveProfile(bearer(), payload).onErrorResumeNext { error: Throwable ->
            val body = (error as? HttpException)?.response()?.errorBody()?.string()
            // A body that is not valid JSON for LaravelAPIResponse gives null through runCatching,
            // and so does a non-HTTP error, which has no body.
            val response = body?.let { runCatching { Gson().fromJson(it, LaravelAPIResponse::class.java) }.getOrNull() }
            // A 422 with a JSON error body fails as LaravelAuthException, while a timeout keeps
            // its original error.
            Observable.error(response?.let { LaravelAuthException(it) } ?: error)
        }

    fun activateDevice(code: String): Observable<DeviceFlowActivateCodeResponse> =
        authenticationDataSource.activateDevice(bearer(), mapOf("code" to code))

    /**
     * The token is read now, and the Single sends that header whenever it is subscribed.
     */
    fun getActiveSubscription(): Single<ActiveSubscription> = authenticationDataSource.getActiveSubscription(bearer())

    /** Deletes the signed-in user's account; emits whether it is gone, and a gone account is signed out. */
    fun getSubscriptionStatus(): Observable<Boolean> =
        authenticationDataSource.deleteAccount(bearer()).doOnNext { deleted -> if (deleted) forgetSession() }

    /** Entitlements are checked while the paywall is on. */
    fun isEntitlementCheckEnabled(): Boolean = featureFlagDataSource.isPaywallEnabled()

    /**
     * Whether content needing these entitlements can be reached, through the auth dialog when the
     * user lacks them: it needs none, the user has one of them, a guest may sign in to an account
     * that has one, or a plan on sale gives one. The history does not change the answer.
     */
    fun isEntitled(entitlements: List<String>?, history: List<*>?): Boolean =
        entitlements.isNullOrEmpty() || accountDataSource.hasEntitlement(entitlements) || !isLoggedIn() ||
            matchesRequiredEntitlements(entitlements, null)

    /** True when a plan giving these entitlements is one of the titles' rental offers. */
    fun matchesPlanEntitlements(planEntitlements: List<String>?, tvodPlans: List<TvodOffer>?): Boolean =
        tvodPlans.orEmpty().any { offer -> offer.entitlements.orEmpty().any { it in planEntitlements.orEmpty() } }

    /**
     * True when the required entitlements can be bought: a plan on sale, or a rental offer, gives
     * one of them.
     */
    fun matchesRequiredEntitlements(requiredEntitlements: List<String>?, tvodPlans: List<TvodOffer>?): Boolean {
        // A null list becomes empty, so nothing can match and the result is false unless a rental
        // offer matches an empty list, which it cannot.
        val required = requiredEntitlements.orEmpty()
        // The new plan flow reads pack groups, and otherwise subscription groups are used. A null
        // result or null map leaves nothing on sale.
        val groups = (if (featureFlagDataSource.isNewPlanFlowEnabled()) accountDataSource.getPackGroups() else accountDataSource.getSubscriptionGroups())?.getGroups()
        // Every plan in every group is checked: with required ["premium"], one plan giving premium
        // in any group makes this true.
        val onSale = groups.orEmpty().values.flatten().any { it.getEntitlementName() in required }
        // isEntitled passes null offers, so for it only plans on sale count. With offers, an offer
        // listing premium also gives true.
        return onSale || matchesPlanEntitlements(required, tvodPlans)
    }
}
