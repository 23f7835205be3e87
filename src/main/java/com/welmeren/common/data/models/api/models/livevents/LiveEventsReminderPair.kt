package com.welmeren.common.data.models.api.models.livevents

/**
 * A reminder kept for a live event: when the early alarm rings and when the event starts, both in
 * epoch milliseconds.
 */
data class LiveEventsReminderPair(val reminderTime: Long, val startTime: Long)
