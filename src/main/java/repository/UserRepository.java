/*
 * Holds the preferences source for the signed-in user's details. The field is final and set once,
 * at construction.
 */
package repository;

import datasource.SharedPrefDataSource;

/**
 * The signed-in user's stored details.
 */
public class UserRepository {
    private final SharedPrefDataSource sharedPrefDataSource;

    public UserRepository(SharedPrefDataSource sharedPrefDataSource) {
        this.sharedPrefDataSource = sharedPrefDataSource;
    }
}
