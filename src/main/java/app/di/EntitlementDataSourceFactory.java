/*
 * Produces an EntitlementDataSource from a Retrofit. get() draws the Retrofit from
 * retrofitProvider and calls the static provideEntitlementDataSource, which forwards to
 * DataSourceModule.provideEntitlementDataSource.
 */
package app.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.welmeren.common.data.datasources.EntitlementDataSource;

import retrofit2.Retrofit;

public final class EntitlementDataSourceFactory implements Provider {
    private final DataSourceModule module;
    /**
     * Raw Provider cast to Retrofit in get(). A provider of any other type fails with
     * ClassCastException there.
     */
    private final Provider retrofitProvider;

    public EntitlementDataSourceFactory(DataSourceModule dataSourceModule, Provider retrofitProvider) {
        this.module = dataSourceModule;
        this.retrofitProvider = retrofitProvider;
    }

    public static EntitlementDataSourceFactory create(DataSourceModule dataSourceModule, Provider retrofitProvider) {
        return new EntitlementDataSourceFactory(dataSourceModule, retrofitProvider);
    }

    public static EntitlementDataSource provideEntitlementDataSource(DataSourceModule dataSourceModule, Retrofit retrofit) {
        // The module result goes through Preconditions.checkNotNullFromProvides before the cast to EntitlementDataSource.
        return (EntitlementDataSource) Preconditions.checkNotNullFromProvides(dataSourceModule.provideEntitlementDataSource(retrofit));
    }

    @Override
    public EntitlementDataSource get() {
        // Nothing is stored between calls, so each get() reaches the module anew.
        return provideEntitlementDataSource(this.module, (Retrofit) this.retrofitProvider.get());
    }
}
