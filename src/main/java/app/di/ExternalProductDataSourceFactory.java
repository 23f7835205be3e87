/*
 * get() takes a Retrofit from retrofitProvider and passes it, with the module, to
 * provideExternalProductDataSource. That method returns
 * DataSourceModule.provideExternalProductDataSource(retrofit) unchanged.
 */
package app.di;

import javax.inject.Provider;

import com.welmeren.common.data.datasources.ExternalProductDataSource;

import retrofit2.Retrofit;

public final class ExternalProductDataSourceFactory implements Provider {
    private final DataSourceModule module;
    private final Provider retrofitProvider;

    public ExternalProductDataSourceFactory(DataSourceModule dataSourceModule, Provider retrofitProvider) {
        this.module = dataSourceModule;
        this.retrofitProvider = retrofitProvider;
    }

    public static ExternalProductDataSourceFactory create(DataSourceModule dataSourceModule, Provider retrofitProvider) {
        return new ExternalProductDataSourceFactory(dataSourceModule, retrofitProvider);
    }

    /**
     * No cast is needed, since the module method's declared return type already fits
     * ExternalProductDataSource.
     */
    public static ExternalProductDataSource provideExternalProductDataSource(DataSourceModule dataSourceModule, Retrofit retrofit) {
        // Unlike the sibling factories, this returns the module result directly, without passing
        // it through Preconditions.checkNotNullFromProvides.
        return dataSourceModule.provideExternalProductDataSource(retrofit);
    }

    @Override
    public ExternalProductDataSource get() {
        // With no null check on the way, a null from the module reaches whoever calls get().
        return provideExternalProductDataSource(this.module, (Retrofit) this.retrofitProvider.get());
    }
}
