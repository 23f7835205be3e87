package data.repository

import session.SessionTracker

/**
 * Holds the app's analytics session.
 */
class SearchConfig(private val session: SessionTracker) {
    fun getSession(): SessionTracker = session
}
