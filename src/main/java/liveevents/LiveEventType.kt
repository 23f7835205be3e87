/*
 * LiveEvent's type field defaults to EVENT; HEADER marks a section-title row.
 */
package liveevents

/**
 * The rows of the live events list: a section header or an event.
 */
enum class LiveEventType {
    EVENT,
    HEADER
}
