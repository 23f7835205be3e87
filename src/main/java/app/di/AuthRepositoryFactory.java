/*
 * Static helper that builds an AuthRepository by passing eleven dependencies and a token string to
 * RepositoryModule.provideAuthRepository. Dagger's checkNotNullFromProvides then turns a null
 * result into an exception.
 */
package app.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.welmeren.common.data.datasources.AuthenticationDataSource;

import datasource.AccountDataSource;
import datasource.FeatureFlagDataSource;
import datasource.SharedPrefDataSource;
import datasource.UserDataSource;

import repository.ApiRepository;
import data.repository.AuthRepository;
import data.repository.RentalsRepository;
import repository.UserRepository;

import tracking.PlaybackTracker;

import app.tiles.ResourceProvider;

public abstract class AuthRepositoryFactory implements Provider {
    /**
     * Arguments reach the module in the order received. iCacheManager is the ResourceProvider and
     * youboraAnalyticsRepository is the PlaybackTracker, so callers must match them by position
     * and type, not by name.
     */
    public static AuthRepository provideAuthRepository(RepositoryModule repositoryModule, AuthenticationDataSource authenticationDataSource, UserDataSource userDataSource, SharedPrefDataSource sharedPreferencesDataSource, AccountDataSource accountDataSource, ResourceProvider iCacheManager, String token, UserRepository userRepository, RentalsRepository rentalsRepository, PlaybackTracker youboraAnalyticsRepository, FeatureFlagDataSource featureFlagDataSource, ApiRepository apiRepository) {
        return (AuthRepository) Preconditions.checkNotNullFromProvides(repositoryModule.provideAuthRepository(authenticationDataSource, userDataSource, sharedPreferencesDataSource, accountDataSource, iCacheManager, token, userRepository, rentalsRepository, youboraAnalyticsRepository, featureFlagDataSource, apiRepository));
    }
}
