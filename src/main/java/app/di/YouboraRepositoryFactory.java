/*
 * Produces a YouboraRepository from a Context, a NetworkMonitor, a YouboraDataSource, a
 * ResourceProvider, a SharedPrefDataSource, a ClientConfigDataSource, an AccountDataSource and a
 * token String. get() takes each from its own raw provider, casts it, and hands the set to the
 * static provideYouboraRepository. That method forwards them in the same order to
 * RepositoryModule.provideYouboraRepository and rejects a null result. Every get() repeats all
 * eight provider calls and the module call.
 */
package app.di;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.welmeren.common.data.datasources.YouboraDataSource;
import com.welmeren.common.data.models.ClientConfigDataSource;

import datasource.AccountDataSource;
import datasource.SharedPrefDataSource;

import data.repository.YouboraRepository;

import utils.NetworkMonitor;
import app.tiles.ResourceProvider;

public final class YouboraRepositoryFactory implements Provider {
    private final RepositoryModule module;
    /**
     * Must yield a Context. It is the first argument the module receives.
     */
    private final Provider contextProvider;
    private final Provider networkMonitorProvider;
    private final Provider youboraDataSourceProvider;
    /**
     * Its ResourceProvider is passed to the module as iCacheManager.
     */
    private final Provider resourceProviderProvider;
    private final Provider sharedPrefProvider;
    /**
     * Cast to ClientConfigDataSource in get(), so it must yield that type rather than any other
     * config object.
     */
    private final Provider clientConfigProvider;
    private final Provider accountProvider;
    /**
     * Its result is cast to String. A null passes that cast and reaches the module as the token.
     */
    private final Provider tokenProvider;

    /**
     * All eight providers share the untyped Provider type, so swapping two of them still compiles; the
     * error appears only when a cast in get() fails.
     */
    public YouboraRepositoryFactory(RepositoryModule repositoryModule, Provider contextProvider, Provider networkMonitorProvider, Provider youboraDataSourceProvider, Provider resourceProviderProvider, Provider sharedPrefProvider, Provider clientConfigProvider, Provider accountProvider, Provider tokenProvider) {
        this.module = repositoryModule;
        this.contextProvider = contextProvider;
        this.networkMonitorProvider = networkMonitorProvider;
        this.youboraDataSourceProvider = youboraDataSourceProvider;
        this.resourceProviderProvider = resourceProviderProvider;
        this.sharedPrefProvider = sharedPrefProvider;
        this.clientConfigProvider = clientConfigProvider;
        this.accountProvider = accountProvider;
        this.tokenProvider = tokenProvider;
    }

    public static YouboraRepositoryFactory create(RepositoryModule repositoryModule, Provider contextProvider, Provider networkMonitorProvider, Provider youboraDataSourceProvider, Provider resourceProviderProvider, Provider sharedPrefProvider, Provider clientConfigProvider, Provider accountProvider, Provider tokenProvider) {
        return new YouboraRepositoryFactory(repositoryModule, contextProvider, networkMonitorProvider, youboraDataSourceProvider, resourceProviderProvider, sharedPrefProvider, clientConfigProvider, accountProvider, tokenProvider);
    }

    /**
     * Static, needing no factory instance. It adds only the null check and cast around the module
     * call.
     */
    public static YouboraRepository provideYouboraRepository(RepositoryModule repositoryModule, Context context, NetworkMonitor networkMonitor, YouboraDataSource youboraDataSource, ResourceProvider iCacheManager, SharedPrefDataSource sharedPreferencesDataSource, ClientConfigDataSource clientConfigDataSource, AccountDataSource accountDataSource, String token) {
        return (YouboraRepository) Preconditions.checkNotNullFromProvides(repositoryModule.provideYouboraRepository(context, networkMonitor, youboraDataSource, iCacheManager, sharedPreferencesDataSource, clientConfigDataSource, accountDataSource, token));
    }

    @Override
    public YouboraRepository get() {
        // Providers run left to right in field order. The first failed cast throws
        // ClassCastException, and the later providers are not called.
        return provideYouboraRepository(this.module, (Context) this.contextProvider.get(), (NetworkMonitor) this.networkMonitorProvider.get(), (YouboraDataSource) this.youboraDataSourceProvider.get(), (ResourceProvider) this.resourceProviderProvider.get(), (SharedPrefDataSource) this.sharedPrefProvider.get(), (ClientConfigDataSource) this.clientConfigProvider.get(), (AccountDataSource) this.accountProvider.get(), (String) this.tokenProvider.get());
    }
}
