/*
 * Produces a StreamRepository from eight dependencies. The constructor or create stores the
 * RepositoryModule and eight raw providers. get() draws, in order, a StreamDataSource,
 * ResourceProvider, FeatureFlagDataSource, AccountDataSource, YouboraRepository, AnalyticsManager,
 * SharedPrefDataSource and DownloadManager, casting each. It passes them to the static
 * provideStreamRepository, which forwards them in the same order to
 * RepositoryModule.provideStreamRepository and throws NullPointerException if the module returns
 * null. Nothing is cached, so every get() asks each provider again.
 */
package app.di;

import analytics.AnalyticsManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.welmeren.common.data.datasources.StreamDataSource;

import datasource.AccountDataSource;
import datasource.FeatureFlagDataSource;
import datasource.SharedPrefDataSource;

import download.DownloadManager;

import data.repository.StreamRepository;
import data.repository.YouboraRepository;

import app.tiles.ResourceProvider;

public final class StreamRepositoryFactory implements Provider {
    private final RepositoryModule module;
    private final Provider streamDataSourceProvider;
    /**
     * Read second in get(). It becomes the module's iCacheManager argument.
     */
    private final Provider resourceProviderProvider;
    private final Provider featureFlagProvider;
    private final Provider accountProvider;
    private final Provider youboraRepositoryProvider;
    /**
     * Supplies an AnalyticsManager, which provideStreamRepository names youboraAnalytics.
     */
    private final Provider analyticsProvider;
    private final Provider sharedPrefProvider;
    /**
     * Supplies the DownloadManager, which is last in every argument list.
     */
    private final Provider downloadManagerProvider;

    /**
     * Every parameter after the module is an untyped Provider, so the compiler cannot catch two swapped
     * providers; the mismatch shows up only as a ClassCastException in get().
     */
    public StreamRepositoryFactory(RepositoryModule repositoryModule, Provider streamDataSourceProvider, Provider resourceProviderProvider, Provider featureFlagProvider, Provider accountProvider, Provider youboraRepositoryProvider, Provider analyticsProvider, Provider sharedPrefProvider, Provider downloadManagerProvider) {
        this.module = repositoryModule;
        this.streamDataSourceProvider = streamDataSourceProvider;
        this.resourceProviderProvider = resourceProviderProvider;
        this.featureFlagProvider = featureFlagProvider;
        this.accountProvider = accountProvider;
        this.youboraRepositoryProvider = youboraRepositoryProvider;
        this.analyticsProvider = analyticsProvider;
        this.sharedPrefProvider = sharedPrefProvider;
        this.downloadManagerProvider = downloadManagerProvider;
    }

    /**
     * Takes the same parameters in the same order as the constructor and only forwards them.
     */
    public static StreamRepositoryFactory create(RepositoryModule repositoryModule, Provider streamDataSourceProvider, Provider resourceProviderProvider, Provider featureFlagProvider, Provider accountProvider, Provider youboraRepositoryProvider, Provider analyticsProvider, Provider sharedPrefProvider, Provider downloadManagerProvider) {
        return new StreamRepositoryFactory(repositoryModule, streamDataSourceProvider, resourceProviderProvider, featureFlagProvider, accountProvider, youboraRepositoryProvider, analyticsProvider, sharedPrefProvider, downloadManagerProvider);
    }

    /**
     * Static, so it needs no factory instance. It adds only the null check and the cast to the
     * module call.
     */
    public static StreamRepository provideStreamRepository(RepositoryModule repositoryModule, StreamDataSource streamDataSource, ResourceProvider iCacheManager, FeatureFlagDataSource featureFlagDataSource, AccountDataSource accountDataSource, YouboraRepository youboraRepository, AnalyticsManager youboraAnalytics, SharedPrefDataSource sharedPreferencesDataSource, DownloadManager downloadManager) {
        return (StreamRepository) Preconditions.checkNotNullFromProvides(repositoryModule.provideStreamRepository(streamDataSource, iCacheManager, featureFlagDataSource, accountDataSource, youboraRepository, youboraAnalytics, sharedPreferencesDataSource, downloadManager));
    }

    @Override
    public StreamRepository get() {
        // Arguments are evaluated left to right, so the providers are asked in field order. A
        // wrong type fails with ClassCastException before the module runs.
        return provideStreamRepository(this.module, (StreamDataSource) this.streamDataSourceProvider.get(), (ResourceProvider) this.resourceProviderProvider.get(), (FeatureFlagDataSource) this.featureFlagProvider.get(), (AccountDataSource) this.accountProvider.get(), (YouboraRepository) this.youboraRepositoryProvider.get(), (AnalyticsManager) this.analyticsProvider.get(), (SharedPrefDataSource) this.sharedPrefProvider.get(), (DownloadManager) this.downloadManagerProvider.get());
    }
}
