package app.di;

import bd.b_2;

import ce.a_2;

import com.welmeren.common.data.datasources.APIDataSource;

import datasource.AccountDataSource;
import datasource.SharedPrefDataSource;

import repository.ApiRepository;

/**
 * Declared abstract, so it is never instantiated itself; only the static provideRepository can be
 * called directly.
 */
public abstract class ApiRepositoryFactory implements a_2 {
    public static ApiRepository provideRepository(RepositoryModule repositoryModule, APIDataSource apiDataSource, SharedPrefDataSource sharedPreferencesDataSource, AccountDataSource accountDataSource, String token) {
        return (ApiRepository) b_2.d(repositoryModule.provideApiRepository(apiDataSource, sharedPreferencesDataSource, accountDataSource, token));
    }
}
