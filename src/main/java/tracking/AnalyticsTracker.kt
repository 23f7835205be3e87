package tracking

import datasource.SharedPrefDataSource
import io.sentry.Sentry
import io.sentry.protocol.User

/**
 * Tells error reporting which user it reports for.
 */
object AnalyticsTracker {
    @JvmStatic
    fun update(sharedPrefDataSource: SharedPrefDataSource) {
        Sentry.setUser(sharedPrefDataSource.getUserId()?.let { id -> User().apply { this.id = id } })
    }
}
