/*
 * The nine leading fields have no defaults and must always be passed, even as null. Every flag
 * defaults to false and every other extra to null, so a plain event needs only those nine.
 * localisedDate and localisedTime are var and may be set after construction; being constructor
 * properties, they count in equals and copy.
 */
package model

import com.welmeren.common.auth.TvodOffer
import com.welmeren.common.data.models.api.models.LiveEventStatus
import java.util.Date
import liveevents.LiveEventType
import org.joda.time.DateTime
import types.ShowType

/**
 * A live event as the screens show it, or a header row of the events list (type HEADER, with only
 * id and title). The requires flags, locks and playability are for the user who loaded it; the
 * countdown values are two-digit strings of the time left to the start.
 */
data class LiveEvent(
    val id: String?,
    val title: String?,
    val subtitle: String?,
    val description: String?,
    val startDate: Date?,
    val venue: String?,
    val endDate: Date?,
    val status: LiveEventStatus?,
    val imageUrl: String?,
    val type: LiveEventType = LiveEventType.EVENT,
    val requiredEntitlements: List<String>? = null,
    val tvodPlans: List<TvodOffer>? = null,
    val externalId: String? = null,
    val replayUrl: String? = null,
    val requiresSubscription: Boolean = false,
    val requiresLogin: Boolean = false,
    val requiresSignUp: Boolean = false,
    val requiresAlternativeLogin: Boolean = false,
    val isContentBlocked: Boolean = false,
    val isPlayable: Boolean = false,
    val isLocked: Boolean = false,
    val isFree: Boolean = false,
    val isLoading: Boolean = false,
    val dateTime: DateTime? = null,
    val formattedDate: String? = null,
    val formattedTime: String? = null,
    val daysValue: String? = null,
    val hoursValue: String? = null,
    val minutesValue: String? = null,
    val secondsValue: String? = null,
    var localisedDate: String? = null,
    var localisedTime: String? = null,
) {
    /**
     * Constant for every instance, header rows included, and declared outside the constructor, so
     * it takes no part in equals or copy.
     */
    val showType: ShowType get() = ShowType.LIVE_EVENT
}
