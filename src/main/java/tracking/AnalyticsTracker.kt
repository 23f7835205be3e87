/*
 * Forwards to UserTracker. @JvmStatic lets Java call AnalyticsTracker.update without INSTANCE.
 */
package tracking

import analytics.UserTracker
import datasource.SharedPrefDataSource

/**
 * Keeps error reporting's user in step with the stored one.
 */
object AnalyticsTracker {
    @JvmStatic
    fun update(sharedPrefDataSource: SharedPrefDataSource) {
        UserTracker.trackUserProfile(sharedPrefDataSource)
    }
}
