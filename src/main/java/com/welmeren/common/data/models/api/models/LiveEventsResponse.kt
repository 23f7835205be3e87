/*
 * Describes the live events page as the API sends it: sections that hold ApiLiveEvent records,
 * plus ApiProgramme for channel guides, which chains to the following programme through its own
 * next field. Nothing here parses or checks values; times stay text and almost every field is
 * nullable. The three Boolean flags of an event are the exception and are never null.
 */
package com.welmeren.common.data.models.api.models

import com.welmeren.common.auth.TvodOffer

/**
 * The live events page: titled sections of events, in the server's order.
 */
class LiveEventsResponse(val sections: List<Section>?) {
    /**
     * Both the title and the events may be null, and the list may also be empty.
     */
    class Section(val title: String?, val events: List<ApiLiveEvent>?)
}

/**
 * A live event as the API gives it. Times are ISO-8601; entitlements are those that unlock it;
 * countries, when given, are the only ones it may be shown in.
 */
class ApiLiveEvent(
    val id: String?,
    val title: String?,
    val subtitle: String?,
    val description: String?,
    val venue: String?,
    val image: String?,
    val start: String?,
    val end: String?,
    val status: LiveEventStatus?,
    val entitlements: List<String>?,
    val tvodPlans: List<TvodOffer>?,
    val loginRequired: Boolean,
    val signUp: Boolean,
    val alternativeLogin: Boolean,
    val countries: List<String>?,
    val replayUrl: String?,
    val externalId: String?,
)

/**
 * A programme of a channel's guide, with the one that follows it on that channel.
 */
class ApiProgramme(
    val id: String?,
    val title: String?,
    val description: String?,
    val channelId: String?,
    val channelType: String?,
    val cover: String?,
    val background: String?,
    val start: String?,
    val end: String?,
    val entitlements: List<String>?,
    val accessType: String?,
    val countries: List<String>?,
    val next: ApiProgramme?,
)
