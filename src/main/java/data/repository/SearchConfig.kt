/*
 * Exposes the session tracker and sends card and show-all clicks to the analytics manager,
 * building each event name from the click's type.
 */
package data.repository

import analytics.AnalyticsManager
import session.SessionTracker

/**
 * Holds the app's analytics session, and tracks the clicks on cards in it.
 */
class SearchConfig(private val session: SessionTracker, private val analyticsManager: AnalyticsManager) {
    fun getSession(): SessionTracker = session

    /** A click on a card; type is its show type's name, label what the card shows. */
    fun trackCardClick(type: String?, label: String?) {
        // The event name is the prefix plus type, e.g. type movie gives card_click_movie, with the
        // label as the value.
        analyticsManager.trackEvent("card_click_" + type, label)
    }

    /** A click on a section's "show all"; id is the list it opens. */
    fun trackShowAllClick(type: String?, id: String?) {
        analyticsManager.trackEvent("show_all_click_" + type, id)
    }
}
