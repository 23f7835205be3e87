/*
 * Turns live event responses into display models, either for one event or for a list split into
 * sections. For each event it decides whether the event is locked, blocked or playable for the
 * current user and location. When something is upcoming, both loads start a one-second ticker that
 * rewrites the countdown fields and reloads silently once a start time passes. The ticker set is
 * cleared before each new ticker and when the view model is cleared, so at most one ticker runs.
 */
package epg

import androidx.lifecycle.MutableLiveData
import app.viewmodel.BaseViewModel
import com.welmeren.common.auth.AuthEligibility
import com.welmeren.common.data.models.api.models.ApiLiveEvent
import com.welmeren.common.data.models.api.models.LiveEventsResponse
import data.repository.LiveEventRepository
import di.ActivityViewModelOwner
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.Locale
import java.util.concurrent.TimeUnit
import liveevents.LiveEventType
import model.LiveEvent
import org.joda.time.DateTime
import types.ShowType

/**
 * Loads live events for the user who is signed in (or not): one event for its detail screen, or
 * the events list with a header row per section. While an event is upcoming its countdown is
 * updated every second, and once it starts the event is loaded again.
 */
class LiveEventViewModel : BaseViewModel() {

    /**
     * Set by LiveEventComponent.inject; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var liveEventRepository: LiveEventRepository

    val liveEventLiveData = MutableLiveData<LiveEvent>()
    val liveEventsLiveData = MutableLiveData<List<LiveEvent>>()

    /**
     * Kept apart from the request disposables so that stopping a ticker never cancels a load in
     * flight; it is cleared, not disposed, so it can take new tickers.
     */
    private val countdown = CompositeDisposable()

    override fun inject(owner: ActivityViewModelOwner) {
        (owner as LiveEventComponent).inject(this)
    }

    /** The country the user's account is marketed to, if the account has one. */
    fun getMarketingCountry(): String? = sharedPrefDataSource.getCountryCode()

    /**
     * Loads the event. With upcoming, its countdown keeps running until the start; a silent load
     * does not show the loading state.
     */
    fun loadEvent(id: String, upcoming: Boolean, silent: Boolean) {
        val request = liveEventRepository.getLiveEvent(id)
            .map { toLiveEvent(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event ->
                getLoadingState().postValue(false) // posted, so it lands after the true that addDisposable posts
                liveEventLiveData.value = event
                // Drops the ticker of an earlier load before a new one may start.
                countdown.clear()
                if (upcoming && event.status?.state == UPCOMING) {
                    countdown.add(ticker { now ->
                        val current = liveEventLiveData.value ?: return@ticker
                        // A missing start counts as already reached, so such an event reloads on
                        // the first tick.
                        if (now >= (current.startDate?.time ?: now)) {
                            countdown.clear()
                            // The reload passes upcoming as false, so its result does not start
                            // another ticker.
                            loadEvent(id, false, true)
                        } else {
                            liveEventLiveData.value = withCountdown(current, now)
                        }
                    })
                }
            }, { handleHttpError(it) })
        // Silent loads join the base disposables directly, bypassing addDisposable and the loading
        // state it sets.
        if (silent) disposables.add(request) else addDisposable(request)
    }

    /** Loads the events list: each section's title as a header row, then its events. */
    fun loadLiveEvents(silent: Boolean) {
        val request = liveEventRepository.getLiveEvents()
            .map { toRows(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ rows ->
                getLoadingState().postValue(false) // posted, so it lands after the true that addDisposable posts
                liveEventsLiveData.value = rows
                countdown.clear()
                if (rows.any { it.status?.state == UPCOMING }) {
                    countdown.add(ticker { now ->
                        val current = liveEventsLiveData.value ?: return@ticker
                        // Any upcoming row whose start has passed triggers a silent reload of the
                        // whole list; if the reload still reports that row as upcoming, the next
                        // tick reloads again.
                        if (current.any { it.status?.state == UPCOMING && now >= (it.startDate?.time ?: now) }) {
                            countdown.clear()
                            loadLiveEvents(true)
                        } else {
                            // Only upcoming rows get new countdown values; the other rows are kept
                            // as they are.
                            liveEventsLiveData.value = current.map { if (it.status?.state == UPCOMING) withCountdown(it, now) else it }
                        }
                    })
                }
            }, { handleHttpError(it) })
        if (silent) disposables.add(request) else addDisposable(request)
    }

    /**
     * Ticks every second on the main thread, the first after one second; the wall clock is read on
     * each tick, so a late tick still shows the correct time left.
     */
    private fun ticker(onTick: (Long) -> Unit): Disposable =
        Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe { onTick(System.currentTimeMillis()) }

    /**
     * Each section becomes a header row followed by its events, so two sections with 2 and 0
     * events give the rows header-0, event, event, header-1. Null sections or events count as
     * empty.
     */
    private fun toRows(response: LiveEventsResponse): List<LiveEvent> =
        response.sections.orEmpty().flatMapIndexed { index, section ->
            listOf(LiveEvent("header-$index", section.title, null, null, null, null, null, null, null, type = LiveEventType.HEADER)) +
                section.events.orEmpty().map { toLiveEvent(it) }
        }

    /**
     * The event as this user may see it. Entitlements the user lacks lock it (AuthEligibility
     * decides); a guest must also sign in, sign up or use the alternative login where the event
     * asks for it; outside its countries it is blocked. Only a live event, or an ended one with a
     * replay, that nothing locks or blocks is playable.
     */
    private fun toLiveEvent(api: ApiLiveEvent): LiveEvent {
        // Start and end are placed in the user's time zone, so the formatted dates and times below
        // are local to that zone.
        val zone = getUserTimeZone()
        val start = api.start?.let { DateTime(it, zone) }
        val end = api.end?.let { DateTime(it, zone) }
        val guest = isGuest()
        val needsPlan = AuthEligibility.needsPlanSelection(api.entitlements, ShowType.LIVE_EVENT, accountDataSource, featureFlagDataSource, sharedPrefDataSource)
        // Only guests are asked to log in, sign up or use the alternative login; a signed-in user
        // who lacks the plan is locked through needsPlan alone.
        val requiresLogin = guest && (api.loginRequired || needsPlan)
        val requiresSignUp = guest && api.signUp
        val requiresAlternativeLogin = guest && api.alternativeLogin
        val location = getStartUpLocation()
        // Blocked only when a country list exists and none of it matches the start-up location,
        // ignoring case. With GB and IE listed, gb passes and US is blocked; with no list, no
        // location is blocked.
        val blocked = !api.countries.isNullOrEmpty() && api.countries.none { it.equals(location, true) }
        val locked = needsPlan || requiresLogin || requiresSignUp || requiresAlternativeLogin
        // In isPlayable, && binds tighter than ||, so the event must be live, or ended with a
        // replay url, and also be neither blocked nor locked.
        val event = LiveEvent(
            api.id, api.title, api.subtitle, api.description, start?.toDate(), api.venue, end?.toDate(), api.status, api.image,
            requiredEntitlements = api.entitlements,
            tvodPlans = api.tvodPlans,
            externalId = api.externalId,
            replayUrl = api.replayUrl,
            requiresSubscription = needsPlan,
            requiresLogin = requiresLogin,
            requiresSignUp = requiresSignUp,
            requiresAlternativeLogin = requiresAlternativeLogin,
            isContentBlocked = blocked,
            isPlayable = (api.status?.state == LIVE || api.status?.state == ENDED && !api.replayUrl.isNullOrEmpty()) && !blocked && !locked,
            isLocked = locked,
            isFree = api.entitlements.isNullOrEmpty(),
            dateTime = start,
            formattedDate = start?.toString("EEE d MMM", Locale.getDefault()),
            formattedTime = start?.toString("HH:mm"),
            localisedDate = start?.toString("EEEE d MMMM yyyy", Locale.getDefault()),
            localisedTime = start?.toString("HH:mm"),
        )
        // Upcoming events get their countdown values at once, so the first display does not wait
        // for a tick.
        return if (api.status?.state == UPCOMING) withCountdown(event, System.currentTimeMillis()) else event
    }

    /** The event with the days, hours, minutes and seconds left to its start. */
    private fun withCountdown(event: LiveEvent, now: Long): LiveEvent {
        // Clamped at zero, so a passed or missing start shows all zeros. For example, 90,061,000
        // ms left gives 01 for days, hours, minutes and seconds; days do not wrap, so 100 or more
        // days shows three digits.
        val left = maxOf(0L, (event.startDate?.time ?: now) - now)
        return event.copy(
            daysValue = twoDigits(TimeUnit.MILLISECONDS.toDays(left)),
            hoursValue = twoDigits(TimeUnit.MILLISECONDS.toHours(left) % 24),
            minutesValue = twoDigits(TimeUnit.MILLISECONDS.toMinutes(left) % 60),
            secondsValue = twoDigits(TimeUnit.MILLISECONDS.toSeconds(left) % 60),
        )
    }

    /**
     * The US locale keeps the digits ASCII whatever the device language, and %02d pads 5 to 05.
     */
    private fun twoDigits(value: Long): String = String.format(Locale.US, "%02d", value)

    override fun onCleared() {
        super.onCleared()
        // Stops any running ticker when the view model goes away.
        countdown.clear()
    }

    private companion object {
        const val UPCOMING = "upcoming"
        const val LIVE = "live"
        const val ENDED = "ended"
    }
}
