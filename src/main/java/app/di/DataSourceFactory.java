/*
 * Supplies an AccountDataSource. get() fetches a SharedPrefDataSource and a ResourceProvider from
 * its two providers and passes them, in that order, to DataSourceModule.provideAccountDataSource
 * through the static provideDataSource. That helper throws if the module returns null.
 */
package app.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import datasource.AccountDataSource;
import datasource.SharedPrefDataSource;

import app.tiles.ResourceProvider;

public final class DataSourceFactory implements Provider {
    private final DataSourceModule module;
    private final Provider sharedPrefProvider;
    /**
     * Read second in get() and cast to ResourceProvider. It becomes the module's iCacheManager
     * argument.
     */
    private final Provider resourceProviderProvider;

    public DataSourceFactory(DataSourceModule dataSourceModule, Provider sharedPrefProvider, Provider resourceProviderProvider) {
        this.module = dataSourceModule;
        this.sharedPrefProvider = sharedPrefProvider;
        this.resourceProviderProvider = resourceProviderProvider;
    }

    public static DataSourceFactory create(DataSourceModule dataSourceModule, Provider sharedPrefProvider, Provider resourceProviderProvider) {
        return new DataSourceFactory(dataSourceModule, sharedPrefProvider, resourceProviderProvider);
    }

    public static AccountDataSource provideDataSource(DataSourceModule dataSourceModule, SharedPrefDataSource sharedPreferencesDataSource, ResourceProvider iCacheManager) {
        return (AccountDataSource) Preconditions.checkNotNullFromProvides(dataSourceModule.provideAccountDataSource(sharedPreferencesDataSource, iCacheManager));
    }

    @Override
    public AccountDataSource get() {
        // Both providers are asked again each time get() runs, shared preferences first, and the
        // factory keeps no result.
        return provideDataSource(this.module, (SharedPrefDataSource) this.sharedPrefProvider.get(), (ResourceProvider) this.resourceProviderProvider.get());
    }
}
