package data.repository

import app.tiles.ResourceProvider
import com.welmeren.common.data.datasources.AuthenticationDataSource
import datasource.AccountDataSource
import datasource.FeatureFlagDataSource
import datasource.SharedPrefDataSource
import datasource.UserDataSource
import io.reactivex.Completable
import io.reactivex.Observable
import repository.ApiRepository
import repository.UserRepository
import tracking.PlaybackTracker

/**
 * Signs the user in and out and keeps the session and entitlements.
 */
class AuthRepository(
    authenticationDataSource: AuthenticationDataSource,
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
    @JvmField
    val mmAuthService: AuthenticationDataSource = authenticationDataSource

    private fun bearer() = "Bearer " + sharedPrefDataSource.getAccessToken()

    /** The HTTP status of the stored session: below 400 while it is valid. */
    fun checkSession(): Observable<Int> = mmAuthService.checkSession(bearer()).map { it.code() }

    /**
     * Forgets the session on this device at once; the returned Completable also ends it on the
     * server when subscribed.
     */
    fun logout(): Completable {
        val bearer = bearer()
        sharedPrefDataSource.clearSession()
        accountDataSource.setPurchases(emptyList<Any>())
        rentalsRepository.clearRentals()
        return mmAuthService.logout(bearer)
    }

    /** Entitlements are checked while the paywall is on. */
    fun isEntitlementCheckEnabled(): Boolean = featureFlagDataSource.isPaywallEnabled()

    /**
     * Whether content needing these entitlements can be reached: it needs none, or the user has
     * one of them. The history does not change the answer.
     */
    fun isEntitled(entitlements: List<String>?, history: List<*>?): Boolean =
        entitlements.isNullOrEmpty() || accountDataSource.hasEntitlement(entitlements)
}
