package app.di;

import android.content.Context;

import bd.b_2;

import ce.a_2;

import com.welmeren.common.data.datasources.YouboraDataSource;
import com.welmeren.common.data.models.ClientConfigDataSource;

import datasource.AccountDataSource;
import datasource.SharedPrefDataSource;

import repository.YouboraRepository;

import utils.NetworkMonitor;
import app.tiles.ResourceProvider;

/**
 * Supplies a YouboraRepository built from a Context, NetworkMonitor, data source,
 * ResourceProvider, shared preferences, client config, account data and a String token.
 */
public final class YouboraRepositoryFactory implements a_2 {
    private final RepositoryModule module;
    private final a_2 contextProvider;
    private final a_2 networkMonitorProvider;
    private final a_2 youboraDataSourceProvider;
    private final a_2 resourceProviderProvider;
    private final a_2 sharedPrefProvider;
    private final a_2 clientConfigProvider;
    private final a_2 accountProvider;
    private final a_2 tokenProvider;

    /**
     * All eight providers share the untyped a_2 type, so swapping two of them still compiles; the
     * error appears only when a cast in get() fails.
     */
    public YouboraRepositoryFactory(RepositoryModule repositoryModule, a_2 contextProvider, a_2 networkMonitorProvider, a_2 youboraDataSourceProvider, a_2 resourceProviderProvider, a_2 sharedPrefProvider, a_2 clientConfigProvider, a_2 accountProvider, a_2 tokenProvider) {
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

    public static YouboraRepositoryFactory create(RepositoryModule repositoryModule, a_2 contextProvider, a_2 networkMonitorProvider, a_2 youboraDataSourceProvider, a_2 resourceProviderProvider, a_2 sharedPrefProvider, a_2 clientConfigProvider, a_2 accountProvider, a_2 tokenProvider) {
        return new YouboraRepositoryFactory(repositoryModule, contextProvider, networkMonitorProvider, youboraDataSourceProvider, resourceProviderProvider, sharedPrefProvider, clientConfigProvider, accountProvider, tokenProvider);
    }

    public static YouboraRepository provideYouboraRepository(RepositoryModule repositoryModule, Context context, NetworkMonitor networkMonitor, YouboraDataSource youboraDataSource, ResourceProvider iCacheManager, SharedPrefDataSource sharedPreferencesDataSource, ClientConfigDataSource clientConfigDataSource, AccountDataSource accountDataSource, String token) {
        return (YouboraRepository) b_2.d(repositoryModule.provideYouboraRepository(context, networkMonitor, youboraDataSource, iCacheManager, sharedPreferencesDataSource, clientConfigDataSource, accountDataSource, token));
    }

    @Override
    public YouboraRepository get() {
        // tokenProvider must yield a String, or this line throws ClassCastException. The providers
        // are asked left to right on every call.
        return provideYouboraRepository(this.module, (Context) this.contextProvider.get(), (NetworkMonitor) this.networkMonitorProvider.get(), (YouboraDataSource) this.youboraDataSourceProvider.get(), (ResourceProvider) this.resourceProviderProvider.get(), (SharedPrefDataSource) this.sharedPrefProvider.get(), (ClientConfigDataSource) this.clientConfigProvider.get(), (AccountDataSource) this.accountProvider.get(), (String) this.tokenProvider.get());
    }
}
