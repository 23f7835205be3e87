/*
 * Holds the SharedPrefDataSource it is built with, as the store behind the signed-in user's
 * profile.
 */
package datasource;

/**
 * The stored profile of the signed-in user.
 */
public class UserDataSource {
    private final SharedPrefDataSource sharedPrefDataSource;

    public UserDataSource(SharedPrefDataSource sharedPrefDataSource) {
        this.sharedPrefDataSource = sharedPrefDataSource;
    }
}
