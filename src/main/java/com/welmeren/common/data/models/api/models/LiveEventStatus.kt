/*
 * Keeps a live event's state as plain text, unchecked, with optional server wording.
 */
package com.welmeren.common.data.models.api.models

/**
 * Where a live event stands ("upcoming", "live", "ended", or "cancelled"/"canceled"), with the
 * server's own wording for it, such as why an event was cancelled.
 */
data class LiveEventStatus(val state: String?, val message: Message? = null) {
    /**
     * Compared by value, as a data class.
     */
    data class Message(val title: String?, val subtitle: String?)
}
