/*
 * Builds an AuthenticationDataSource on demand. get() takes a Retrofit from the stored provider
 * and hands it, with the module, to the static provideAuthenticationDataSource. That method calls
 * the module and rejects a null result. create and the constructor are two equivalent ways to
 * build the factory.
 */
package app.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.welmeren.common.data.datasources.AuthenticationDataSource;

import retrofit2.Retrofit;

public final class AuthenticationDataSourceFactory implements Provider {
    private final DataSourceModule module;
    /**
     * A raw Provider whose result get() casts to Retrofit, so it must yield a Retrofit instance.
     */
    private final Provider retrofitProvider;

    public AuthenticationDataSourceFactory(DataSourceModule dataSourceModule, Provider retrofitProvider) {
        this.module = dataSourceModule;
        this.retrofitProvider = retrofitProvider;
    }

    public static AuthenticationDataSourceFactory create(DataSourceModule dataSourceModule, Provider retrofitProvider) {
        return new AuthenticationDataSourceFactory(dataSourceModule, retrofitProvider);
    }

    public static AuthenticationDataSource provideAuthenticationDataSource(DataSourceModule dataSourceModule, Retrofit retrofit) {
        // The module result goes through Preconditions.checkNotNullFromProvides and is then cast; any other type throws
        // ClassCastException here.
        return (AuthenticationDataSource) Preconditions.checkNotNullFromProvides(dataSourceModule.provideAuthenticationDataSource(retrofit));
    }

    @Override
    public AuthenticationDataSource get() {
        // retrofitProvider.get() runs on every call, so whether the Retrofit is shared depends on
        // that provider.
        return provideAuthenticationDataSource(this.module, (Retrofit) this.retrofitProvider.get());
    }
}
