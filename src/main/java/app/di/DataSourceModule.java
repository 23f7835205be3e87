/*
 * Creates the API interfaces and two locally built data sources for dependency injection. The
 * seven API interfaces all come from the one Retrofit passed in, so they share its base URL,
 * client, API-key header and converters. ConfigDataSource and AccountDataSource are constructed
 * directly and make no use of Retrofit.
 */
package app.di;

import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.datasources.AuthenticationDataSource;
import com.welmeren.common.data.datasources.EntitlementDataSource;
import com.welmeren.common.data.datasources.ExternalProductDataSource;
import com.welmeren.common.data.datasources.PurchaseDataSource;
import com.welmeren.common.data.datasources.StreamDataSource;
import com.welmeren.common.data.datasources.YouboraDataSource;

import datasource.AccountDataSource;
import datasource.ConfigDataSource;
import datasource.SharedPrefDataSource;

import logging.Logger;

import retrofit2.Retrofit;

import app.tiles.ResourceProvider;

/**
 * Provides the API interfaces and the local data sources.
 */
public class DataSourceModule {

    /**
     * retrofit.create returns a proxy that implements the interface. Each method's request is
     * built from that method's annotations when the method is called.
     */
    public AuthenticationDataSource provideAuthenticationDataSource(Retrofit retrofit) {
        return retrofit.create(AuthenticationDataSource.class);
    }

    public EntitlementDataSource provideEntitlementDataSource(Retrofit retrofit) {
        return retrofit.create(EntitlementDataSource.class);
    }

    public ExternalProductDataSource provideExternalProductDataSource(Retrofit retrofit) {
        return retrofit.create(ExternalProductDataSource.class);
    }

    public APIDataSource provideApiDataSource(Retrofit retrofit) {
        return retrofit.create(APIDataSource.class);
    }

    public PurchaseDataSource providePurchaseDataSource(Retrofit retrofit) {
        return retrofit.create(PurchaseDataSource.class);
    }

    public StreamDataSource provideStreamDataSource(Retrofit retrofit) {
        return retrofit.create(StreamDataSource.class);
    }

    public YouboraDataSource provideYouboraDataSource(Retrofit retrofit) {
        return retrofit.create(YouboraDataSource.class);
    }

    public ConfigDataSource provideConfigDataSource(Logger logger) {
        return new ConfigDataSource(logger);
    }

    /**
     * Each call constructs a new AccountDataSource; nothing here caches it, so sharing one
     * instance is up to whoever calls this provider.
     */
    public AccountDataSource provideAccountDataSource(SharedPrefDataSource sharedPrefDataSource, ResourceProvider resourceProvider) {
        return new AccountDataSource(sharedPrefDataSource, resourceProvider);
    }
}
