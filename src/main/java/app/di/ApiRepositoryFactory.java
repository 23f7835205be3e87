/*
 * Static helper that asks RepositoryModule.provideApiRepository for an ApiRepository built from
 * two data sources and a token, then passes the result through Dagger's checkNotNullFromProvides.
 */
package app.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.welmeren.common.data.datasources.APIDataSource;

import datasource.AccountDataSource;
import datasource.SharedPrefDataSource;

import repository.ApiRepository;

/**
 * The class is abstract and declares no get(), so only the static method is used.
 */
public abstract class ApiRepositoryFactory implements Provider {
    public static ApiRepository provideRepository(RepositoryModule repositoryModule, APIDataSource apiDataSource, SharedPrefDataSource sharedPreferencesDataSource, AccountDataSource accountDataSource, String token) {
        return (ApiRepository) Preconditions.checkNotNullFromProvides(repositoryModule.provideApiRepository(apiDataSource, sharedPreferencesDataSource, accountDataSource, token));
    }
}
