/*
 * Sets or clears the Sentry user, either from an id or from stored preferences.
 */
package analytics

import datasource.SharedPrefDataSource
import io.sentry.Sentry
import io.sentry.protocol.User

/**
 * Tells error reporting which user it reports for.
 */
object UserTracker {
    @JvmStatic
    fun identify(userId: String?) {
        Sentry.setUser(userId?.let { User().apply { id = it } })
    }

    @JvmStatic
    fun trackUserProfile(sharedPrefDataSource: SharedPrefDataSource) {
        // With no stored user id the user is cleared, even if an email is stored.
        Sentry.setUser(sharedPrefDataSource.getUserId()?.let { User().apply { id = it; email = sharedPrefDataSource.getEmail() } })
    }
}
