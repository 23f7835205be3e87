/*
 * Bundles the content API source with the stored preferences, the account source and a token.
 * Every field is final and set only by the constructor, so a repository keeps the token it was
 * made with, and a different token needs a new instance.
 */
package repository;

import com.welmeren.common.data.datasources.APIDataSource;

import datasource.AccountDataSource;
import datasource.SharedPrefDataSource;

/**
 * The content API together with the stored user and account it is called for.
 */
public class ApiRepository {
    private final APIDataSource apiDataSource;
    private final SharedPrefDataSource sharedPrefDataSource;
    private final AccountDataSource accountDataSource;
    private final String token;

    public ApiRepository(APIDataSource apiDataSource, SharedPrefDataSource sharedPrefDataSource, AccountDataSource accountDataSource, String token) {
        this.apiDataSource = apiDataSource;
        this.sharedPrefDataSource = sharedPrefDataSource;
        this.accountDataSource = accountDataSource;
        this.token = token;
    }
}
