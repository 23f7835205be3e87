package data.repository

import app.tiles.ResourceProvider
import com.welmeren.common.data.datasources.AuthenticationDataSource
import datasource.AccountDataSource
import datasource.FeatureFlagDataSource
import datasource.SharedPrefDataSource
import datasource.UserDataSource
import repository.ApiRepository
import repository.UserRepository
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
)
