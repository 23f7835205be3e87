/*
 * Static setter for an AuthView's account data source; the private constructor keeps the class
 * from being instantiated.
 */
package authview;

import datasource.AccountDataSource;

/**
 * Sets AuthView's own dependencies.
 */
public final class AuthViewInjector_MembersInjector {
    private AuthViewInjector_MembersInjector() {
    }

    public static void injectAccountDataSource(AuthView instance, AccountDataSource accountDataSource) {
        instance.setAccountDataSource(accountDataSource);
    }
}
