/*
 * Constructs the app's repositories from their data sources for dependency injection, each method
 * passing its arguments straight to one constructor. Some depend on others: AuthRepository needs
 * an ApiRepository, a UserRepository and a RentalsRepository, and StreamRepository needs a
 * YouboraRepository, so those must exist first. ApiRepository, AuthRepository and
 * YouboraRepository each also receive a plain String token of the same type, so the caller decides
 * which value each gets.
 */
package app.di;

import analytics.AnalyticsManager;

import android.content.Context;

import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.datasources.AuthenticationDataSource;
import com.welmeren.common.data.datasources.StreamDataSource;
import com.welmeren.common.data.datasources.YouboraDataSource;
import com.welmeren.common.data.models.ClientConfigDataSource;

import data.repository.AuthRepository;
import data.repository.CompetitionsRepository;
import data.repository.RentalsRepository;
import data.repository.StreamRepository;
import data.repository.YouboraRepository;

import datasource.AccountDataSource;
import datasource.FeatureFlagDataSource;
import datasource.SharedPrefDataSource;
import datasource.UserDataSource;

import download.DownloadManager;

import repository.ApiRepository;
import repository.UserRepository;

import retrofit2.Retrofit;

import tracking.PlaybackTracker;

import utils.NetworkMonitor;
import app.tiles.ResourceProvider;

/**
 * Provides the repositories.
 */
public class RepositoryModule {

    /**
     * Each call builds a new ApiRepository. Nothing here caches it, so sharing one instance
     * between AuthRepository and other users is left to the caller.
     */
    public ApiRepository provideApiRepository(APIDataSource apiDataSource, SharedPrefDataSource sharedPrefDataSource, AccountDataSource accountDataSource, String token) {
        return new ApiRepository(apiDataSource, sharedPrefDataSource, accountDataSource, token);
    }

    public AuthRepository provideAuthRepository(AuthenticationDataSource authenticationDataSource, UserDataSource userDataSource, SharedPrefDataSource sharedPrefDataSource, AccountDataSource accountDataSource, ResourceProvider resourceProvider, String token, UserRepository userRepository, RentalsRepository rentalsRepository, PlaybackTracker playbackTracker, FeatureFlagDataSource featureFlagDataSource, ApiRepository apiRepository) {
        return new AuthRepository(authenticationDataSource, userDataSource, sharedPrefDataSource, accountDataSource, resourceProvider, token, userRepository, rentalsRepository, playbackTracker, featureFlagDataSource, apiRepository);
    }

    /**
     * The method name and the return type differ. CompetitionsRepository receives a
     * Retrofit.Builder, not the Retrofit that provideRetrofit returns. Its client and base URL
     * therefore depend on where that builder comes from, not on the API-key client in
     * NetworkModule.
     */
    public CompetitionsRepository provideHttpRepository(Retrofit.Builder builder, ResourceProvider resourceProvider, SharedPrefDataSource sharedPrefDataSource) {
        return new CompetitionsRepository(builder, resourceProvider, sharedPrefDataSource);
    }

    /**
     * Every collaborator is forwarded unchanged. A different YouboraRepository passed here than
     * the one from provideYouboraRepository would give StreamRepository a separate instance.
     */
    public StreamRepository provideStreamRepository(StreamDataSource streamDataSource, ResourceProvider resourceProvider, FeatureFlagDataSource featureFlagDataSource, AccountDataSource accountDataSource, YouboraRepository youboraRepository, AnalyticsManager analyticsManager, SharedPrefDataSource sharedPrefDataSource, DownloadManager downloadManager) {
        return new StreamRepository(streamDataSource, resourceProvider, featureFlagDataSource, accountDataSource, youboraRepository, analyticsManager, sharedPrefDataSource, downloadManager);
    }

    public YouboraRepository provideYouboraRepository(Context context, NetworkMonitor networkMonitor, YouboraDataSource youboraDataSource, ResourceProvider resourceProvider, SharedPrefDataSource sharedPrefDataSource, ClientConfigDataSource clientConfigDataSource, AccountDataSource accountDataSource, String token) {
        return new YouboraRepository(context, networkMonitor, youboraDataSource, resourceProvider, sharedPrefDataSource, clientConfigDataSource, accountDataSource, token);
    }
}
