/*
 * Shows the detail screen for one live event and lets the user act on it: sign in, play, add it to
 * the calendar or set a reminder. It is opened with a payload extra, asks the view model to load
 * the event, and redraws the whole screen from each value the view model emits. The event's status
 * string picks the layout: a live progress bar, an upcoming countdown, or nothing for ended and
 * cancelled events. Reminders are two exact alarms sent to a broadcast receiver, one 15 minutes
 * early and one at the start, saved in shared preferences so the button state survives restarts.
 */
package com.welmeren.presentation.live

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.CalendarContract
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import base.BaseActivity
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.welmeren.auth.AuthDialogMobile
import com.welmeren.common.SSApplication
import com.welmeren.common.auth.AuthDialog
import com.welmeren.common.auth.AuthEligibility
import com.welmeren.common.auth.AuthFlowSettings
import com.welmeren.common.auth.AuthViewModel
import com.welmeren.common.data.models.api.models.LiveEventStatus
import com.welmeren.common.data.models.api.models.livevents.LiveEventsReminderPair
import com.welmeren.common.data.models.base.LiveEventPayload
import com.welmeren.common.presentation.player.model.PlaybackItem
import com.welmeren.presentation.player.ExoPlayerActivity
import com.welmeren.services.ReminderBroadcastReceiver
import com.tnmarketing.craftsy.R
import app.binding.LiveEventBinding
import di.ComponentProvider
import epg.LiveEventComponent
import epg.LiveEventViewModel
import model.LiveEvent
import app.tiles.ClientUtils
import app.viewmodel.BaseViewModel
import java.util.Calendar
import java.util.Random
import java.util.concurrent.TimeUnit

/**
 * Receives auth-dialog results through the onComplete overloads, and holds the alarm and reminder
 * state that onReminderClick, scheduleExactAlarm and onResume share.
 */
class LiveEventActivity : BaseActivity(), AuthDialog.FlowCompletionListener, BaseViewModel.Callback {

    /**
     * Click handlers live here as static functions and take the activity explicitly, so they can
     * read its private fields.
     */
    companion object {
        /**
         * The payload is stored under the same key that readPayloadExtra reads back in onCreate.
         */
        @JvmStatic
        fun createIntent(context: Context, liveEventPayload: LiveEventPayload): Intent {
            val intent = Intent(context, LiveEventActivity::class.java)
            intent.putExtra("LIVE_EVENT_PAYLOAD", liveEventPayload)
            return intent
        }

        /**
         * Opens the system calendar's insert screen filled from the event; begin and end are epoch
         * milliseconds from the start and end dates, and a null event or field puts a null extra.
         */
        private fun addToCalendar(liveEvent: LiveEvent?, activity: LiveEventActivity, view: View) {
            val intent = Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(
                    CalendarContract.EXTRA_EVENT_BEGIN_TIME,
                    liveEvent?.startDate?.time
                )
                .putExtra(
                    CalendarContract.EXTRA_EVENT_END_TIME,
                    liveEvent?.endDate?.time
                )
                .putExtra(CalendarContract.Events.TITLE, liveEvent?.title)
                .putExtra(CalendarContract.Events.DESCRIPTION, liveEvent?.description)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, liveEvent?.venue)
                .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
            activity.startActivity(intent)
        }

        /**
         * Login opens the auth flow at the LOGIN step and sign-up at REGISTER. The other auth entry
         * points pass null as the step.
         */
        private fun onLoginButtonClick(activity: LiveEventActivity, view: View) {
            // Every auth handler builds the same settings from liveEventModel and differs only in
            // the step; until the view model emits an event, liveEventModel is null, so each of
            // those fields is null.
            val settings = AuthFlowSettings(
                activity.liveEventModel?.requiredEntitlements,
                AuthViewModel.AuthStep.LOGIN,
                "event",
                activity.liveEventModel?.id,
                activity.liveEventModel?.externalId,
                activity.liveEventModel?.title,
                null,
                false,
                activity.liveEventModel?.tvodPlans
            )

            // The activity is passed as the completion listener, so the dialog's result comes back
            // to the two-argument onComplete below.
            AuthDialogMobile.showWithSettings(activity.supportFragmentManager, settings, activity)
        }

        /**
         * Bound to the alternative-login button; a null step leaves the starting point to the auth
         * flow.
         */
        private fun onAuthButtonClick(activity: LiveEventActivity, view: View) {
            val settings = AuthFlowSettings(
                activity.liveEventModel?.requiredEntitlements,
                null,
                "event",
                activity.liveEventModel?.id,
                activity.liveEventModel?.externalId,
                activity.liveEventModel?.title,
                null,
                false,
                activity.liveEventModel?.tvodPlans
            )

            AuthDialogMobile.showWithSettings(activity.supportFragmentManager, settings, activity)
        }

        /**
         * Bound to the subscribe button; it builds the same settings as the alternative-login
         * handler.
         */
        private fun onSubscribeButtonClick(activity: LiveEventActivity, view: View) {
            val settings = AuthFlowSettings(
                activity.liveEventModel?.requiredEntitlements,
                null,
                "event",
                activity.liveEventModel?.id,
                activity.liveEventModel?.externalId,
                activity.liveEventModel?.title,
                null,
                false,
                activity.liveEventModel?.tvodPlans
            )

            AuthDialogMobile.showWithSettings(activity.supportFragmentManager, settings, activity)
        }

        /**
         * Bound to the sign-up button.
         */
        private fun onSignUpButtonClick(activity: LiveEventActivity, view: View) {
            val settings = AuthFlowSettings(
                activity.liveEventModel?.requiredEntitlements,
                AuthViewModel.AuthStep.REGISTER,
                "event",
                activity.liveEventModel?.id,
                activity.liveEventModel?.externalId,
                activity.liveEventModel?.title,
                null,
                false,
                activity.liveEventModel?.tvodPlans
            )

            AuthDialogMobile.showWithSettings(activity.supportFragmentManager, settings, activity)
        }

        /**
         * Uses the same source label as onComplete, so playback started by either path reports the
         * same origin.
         */
        private fun onWatchLiveClick(activity: LiveEventActivity, liveEventModel: LiveEvent, view: View) {
            ExoPlayerActivity.start(activity, PlaybackItem.fromLiveEvent(liveEventModel), "Live Events")
        }

        /**
         * Issues a fresh load; when it succeeds, bindEventDetails hides the error overlay again.
         */
        private fun onRetryClick(activity: LiveEventActivity, view: View) {
            activity.fetchEventState()
        }
    }

    /**
     * The no-argument completion does nothing; all post-auth handling is in the two-argument
     * overload.
     */
    override fun onComplete() {}

    /**
     * Cached result of the shared-preference lookup for this event; non-null means a reminder is
     * saved, and onReminderClick uses it to choose between adding and removing.
     */
    private var reminderPair: LiveEventsReminderPair? = null
    private lateinit var binding: LiveEventBinding
    private lateinit var component: LiveEventComponent
    private lateinit var viewModel: LiveEventViewModel
    /**
     * Intent payload, read once in onCreate; its id and state drive every fetchEventState call.
     */
    private var payload: LiveEventPayload? = null
    /**
     * Most recently bound event, set only in bindEventDetails and read by the click handlers and
     * onComplete.
     */
    private var liveEventModel: LiveEvent? = null
    /**
     * Non-null once the reminder listener is attached, so later emissions do not attach it again.
     */
    private var reminderClickListener: View.OnClickListener? = null
    private var calendarClickListener: View.OnClickListener? = null
    private var alarmManager: AlarmManager? = null
    /**
     * Broadcast for the early alarm, request code 0. While non-null after a click, it also marks a
     * reminder waiting for the exact-alarm permission, which onResume checks.
     */
    private var alarmIntent: PendingIntent? = null
    /**
     * Broadcast for the alarm at the start time, request code 1.
     */
    private var startAlarmIntent: PendingIntent? = null
    /**
     * The first placeholder takes the link-host string resource and the second the event id; the
     * result becomes the reminder intent's data URI.
     */
    private val urlFormat = "https://%sevents/info/%s?section=live_events"
    private val random: Random = Random()

    /**
     * The listener captures the event from this emission, so a calendar insert uses those dates
     * and text.
     */
    private fun setupCalendarClick(liveEvent: LiveEvent?) {
        if (calendarClickListener == null) {
            val listener = View.OnClickListener { view: View ->
                addToCalendar(
                    liveEvent, this, view
                )
            }
            binding.addToCalendarText.setOnClickListener(listener)
        }
    }

    /**
     * Returns null when the extra is absent; API 33 and newer use the typed lookup, and older
     * releases use the deprecated untyped one.
     */
    private fun readPayloadExtra(): LiveEventPayload? {
        return if (intent.hasExtra("LIVE_EVENT_PAYLOAD")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("LIVE_EVENT_PAYLOAD", LiveEventPayload::class.java)
            } else {
                @Suppress("DEPRECATION") intent.getParcelableExtra<LiveEventPayload>("LIVE_EVENT_PAYLOAD")
            }
        } else null
    }

    /**
     * From Android 12 exact alarms need user permission. Without it this opens the system page for
     * this package and schedules nothing; alarmIntent stays set so onResume can retry after the
     * user returns.
     */
    private fun scheduleReminder(liveEvent: LiveEvent?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (alarmManager?.canScheduleExactAlarms() == true) {
                scheduleExactAlarm(liveEvent)
            } else {
                startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:$packageName")))
            }
        } else {
            scheduleExactAlarm(liveEvent)
        }
    }

    /**
     * Quietly does nothing if the event, its start date or either PendingIntent is missing, so no
     * reminder is saved and the button keeps its unset state.
     */
    private fun scheduleExactAlarm(liveEvent: LiveEvent?) {
        val liveEvent = liveEvent ?: return
        val startTime = liveEvent.startDate?.time ?: return
        val intent = alarmIntent ?: return
        val startIntent = startAlarmIntent ?: return
        // Early alarm time. Example: a start of 20:00 gives 19:45 here, and the start alarm fires
        // at 20:00.
        val timing: Long = startTime - TimeUnit.MINUTES.toMillis(15)
        alarmManager?.setExact(AlarmManager.RTC_WAKEUP, startTime, startIntent)
        alarmManager?.setExact(AlarmManager.RTC_WAKEUP, timing, intent)
        // This saved pair is what updateReminderButton later reads to show the reminder as set.
        viewModel.sharedPrefDataSource.saveReminder(liveEvent.id, timing, startTime)
        showSnackbar(R.string.live_event_confirm_notification_set)
        // Clearing it stops onResume from replaying the click; the next click rebuilds both
        // PendingIntents from the same inputs.
        alarmIntent = null
    }

    /**
     * Attached once, so the listener keeps the event from the first emission, including when a
     * later emission updates the screen.
     */
    private fun bindReminderClick(liveEvent: LiveEvent?) {
        if (reminderClickListener == null) {
            reminderClickListener = View.OnClickListener { view: View ->
                onReminderClick(this, liveEvent, view)
            }
            binding.reminderText.setOnClickListener(reminderClickListener)
        }
    }

    /**
     * The snackbar is made with empty text and restyled; the message, a string resource id, is
     * resolved through the view model's resource provider.
     */
    private fun showSnackbar(message: Int) {
        val snackbar = Snackbar.make(binding.scrollView, "", Snackbar.LENGTH_SHORT)
        snackbar.view.background =
            ContextCompat.getDrawable(snackbar.context, R.drawable.snackbar_background)
        val textView = snackbar.view.findViewById<TextView>(R.id.snackbar_text)
        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        textView.textSize = 16f
        textView.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        textView.text = viewModel.resourceProvider.getString(message)
        snackbar.show()
    }

    /**
     * Hides only the status widgets; the action buttons are set separately in bindEventDetails
     * after the status switch.
     */
    private fun hideContent() {
        binding.layoutLiveIcon.visibility = View.GONE
        binding.eventProgressBar.visibility = View.GONE
        binding.reminderText.visibility = View.GONE
        binding.addToCalendarText.visibility = View.GONE
        binding.countdownGroup.visibility = View.GONE
    }

    /**
     * The elapsed-time text and progress bar update only while the event has a start and has not
     * passed its end; otherwise only the visibilities change.
     */
    private fun showLiveProgress(liveEvent: LiveEvent) {
        binding.layoutLiveIcon.visibility = View.VISIBLE
        binding.eventProgressBar.visibility = View.VISIBLE
        binding.reminderText.visibility = View.GONE
        binding.addToCalendarText.visibility = View.GONE
        binding.countdownGroup.visibility = View.GONE

        val timeNow = Calendar.getInstance().timeInMillis
        val startTime = liveEvent.startDate?.time
        val endTime = liveEvent.endDate?.time

        if (endTime != null && timeNow < endTime && startTime != null) {
            val diff =
                System.currentTimeMillis() - startTime

            // Whole hours first, then the leftover minutes. Example: 90 minutes elapsed gives 1
            // hour and 30 minutes; under one minute both parts are skipped and only the "ago" word
            // remains.
            val hours  = TimeUnit.MILLISECONDS.toHours(diff)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(diff -
                    TimeUnit.HOURS.toMillis(hours))

            val text = StringBuilder()
            if (hours > 0) {
                text.append(hours).append(viewModel.resourceProvider.getString(R.string.hours))
            }

            if (minutes > 0) {
                text.append(" ")
                    .append(minutes).append(viewModel.resourceProvider.getString(R.string.min))
            }

            text.append(" ").append(viewModel.resourceProvider.getString(R.string.ago))

            binding.startText.text = viewModel.resourceProvider.getString(R.string.started_some_time_ago, text.toString())

            // Values are in seconds: a 10:00 to 12:00 event at 11:30 gives max 7200 and progress
            // 5400. In milliseconds an Int would overflow for spans over about 24.8 days.
            binding.eventProgressBar.max = ((endTime - startTime) / 1000).toInt()
            binding.eventProgressBar.progress = ((timeNow - startTime) / 1000).toInt()
        }
    }

    /**
     * Reloads the saved reminder and refreshes reminderPair, so every add or remove path calls
     * this afterwards.
     */
    private fun updateReminderButton(id: String?) {
        reminderPair = viewModel.sharedPrefDataSource.getReminder(id)
        if (reminderPair != null) {
            binding.reminderText.text = viewModel.resourceProvider.getString(R.string.added_to_calendar)
            val drawable = getDrawable(R.drawable.ic_reminder_active)
            // setCompoundDrawables draws with whatever bounds the drawable has, so the intrinsic
            // size is set first.
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            binding.reminderText.setCompoundDrawables(null, drawable, null, null)
        } else {
            binding.reminderText.text = viewModel.resourceProvider.getString(R.string.set_reminder)
            val drawable = getDrawable(R.drawable.ic_reminder)
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            binding.reminderText.setCompoundDrawables(null, drawable, null, null)
        }
    }

    /**
     * Called for every emitted event, including null; a null event skips the status switch and
     * hides every action button.
     */
    private fun bindEventDetails(liveEvent: LiveEvent?) {
        liveEventModel = liveEvent
        if (liveEvent != null) {
            // Both spellings of cancelled are handled; an unlisted state leaves the status widgets
            // as they were.
            when (liveEvent.status?.state) {
                "canceled" -> hideContent()
                "live" -> showLiveProgress(liveEvent)
                "ended" -> hideContent()
                "cancelled" -> hideContent()
                "upcoming" -> {
                    binding.layoutLiveIcon.visibility = View.GONE
                    binding.eventProgressBar.visibility = View.GONE
                    binding.reminderText.visibility = View.VISIBLE
                    binding.addToCalendarText.visibility = View.VISIBLE
                    binding.addToCalendarText.text = viewModel.resourceProvider.getString(R.string.add_to_calendar)
                    // The countdown shows only for events that need no subscription, login or
                    // alternative login.
                    binding.countdownGroup.visibility = if (liveEvent.requiresSubscription || liveEvent.requiresLogin || liveEvent.requiresAlternativeLogin) View.GONE else View.VISIBLE

                    // Each countdown value must be a decimal integer string; Integer.parseInt
                    // throws NumberFormatException for any other text.
                    liveEvent.daysValue?.let { daysValue ->
                        binding.daysClock.setCount(Integer.parseInt(daysValue))
                    }
                    liveEvent.hoursValue?.let { hoursValue ->
                        binding.hoursClock.setCount(Integer.parseInt(hoursValue))
                    }
                    liveEvent.minutesValue?.let { minutesValue ->
                        binding.minutesClock.setCount(Integer.parseInt(minutesValue))
                    }
                    liveEvent.secondsValue?.let { secondsValue ->
                        binding.secondsClock.setCount(Integer.parseInt(secondsValue))
                    }
                    binding.daysClock.text = viewModel.resourceProvider.getString(R.string.countdown_days_label)
                    binding.hoursClock.text = viewModel.resourceProvider.getString(R.string.countdown_hours_label)
                    binding.minutesClock.text = viewModel.resourceProvider.getString(R.string.countdown_mins_label)
                    binding.secondsClock.text = viewModel.resourceProvider.getString(R.string.countdown_secs_label)
                }
            }
        }
        // A successful emission always removes any error overlay left from an earlier failure.
        binding.contentNotAvailable.containerLayout.visibility = View.GONE
        // Each action button follows one flag on the event, so several can show together.
        binding.contentBlockBanner.visibility = if (liveEvent != null && liveEvent.isContentBlocked) View.VISIBLE else View.GONE
        binding.playButton.visibility = if (liveEvent != null && liveEvent.isPlayable) View.VISIBLE else View.GONE
        binding.subscribeButton.visibility = if (liveEvent != null && liveEvent.requiresSubscription) View.VISIBLE else View.GONE
        binding.signupButton.visibility = if (liveEvent != null && liveEvent.requiresSignUp) View.VISIBLE else View.GONE
        binding.alternativeLoginButton.visibility = if (liveEvent != null && liveEvent.requiresAlternativeLogin) View.VISIBLE else View.GONE
        binding.loginText.visibility = if (liveEvent != null && liveEvent.requiresLogin) View.VISIBLE else View.GONE
        binding.subtitleText.text = liveEvent?.subtitle
        binding.subtitleText.isSingleLine = true
        binding.titleText.text = liveEvent?.title
        binding.descriptionText.text = liveEvent?.description
        binding.dateTimeVenue.visibility = View.VISIBLE
        // The SPANNABLE buffer type lets the formatted date, time and venue text keep any styling
        // spans.
        binding.dateTimeVenue.setText(
            formatDateTimeVenue(liveEvent?.localisedDate, liveEvent?.localisedTime, liveEvent?.venue, 1), TextView.BufferType.SPANNABLE
        )
        binding.contentBlockText.text = viewModel.resourceProvider.getString(R.string.you_are_not_allowed_to_access_content_live_event)
        Glide.with(binding.headerImage)
            .asDrawable()
            .load(liveEvent?.imageUrl)
            .into(binding.headerImage)
    }

    /**
     * Sends no request when the payload has no id; the second argument is true only for an
     * upcoming event, judged by the payload's state and not by the latest loaded state.
     */
    private fun fetchEventState() {
        val id = payload?.id
        if (id != null) {
            if (payload?.state == "upcoming") {
                viewModel.loadEvent(
                    id,
                    true,
                    false
                )
            } else {
                viewModel.loadEvent(
                    id,
                    false,
                    false
                )
            }
        }
    }

    private fun observeViewModel() {
        // Every emission rebinds the screen and tries to attach the reminder and calendar
        // listeners.
        viewModel.liveEventLiveData.observe(this) { liveEvent ->
            bindEventDetails(liveEvent)
            bindReminderClick(liveEvent)
            setupCalendarClick(liveEvent)
        }
        // A null value is treated as not loading and hides the progress bar.
        viewModel.getLogoutLiveData().observe(this) { isLoading ->
            if (isLoading == true) {
                binding.contentProgressBar?.progressBar?.visibility = View.VISIBLE
            } else {
                binding.contentProgressBar?.progressBar?.visibility = View.GONE
            }
        }
        // Shows the unavailable overlay with a message built from a fixed code and a random number
        // from 0 to 99998, and prints the stack trace only when the error is a Throwable.
        viewModel.getErrorEvent().observe(this) { e: Any ->
            val rand = random.nextInt(99999)
            binding.contentNotAvailable.contentNotAvailableErrorText.text = viewModel.resourceProvider.getString(R.string.content_not_available_error, 1803, rand)
            binding.contentNotAvailable.containerLayout.visibility = View.VISIBLE
            binding.contentProgressBar?.progressBar?.visibility = View.GONE
            (e as? Throwable)?.printStackTrace()
        }
    }

    /**
     * Builds the component, injects the activity, then gets the view model; onCreate reads
     * viewModel immediately, so this must already have run.
     */
    override fun injectDependencies() {
        // Build the component
        component = LiveEventComponentBuilder
            .builder()
            .appComponent(SSApplication.getAppComponent(this))
            .build()
        // Injection runs before the view model is created, so the activity's injected members are
        // in place first.
        component.inject(this)

        // Create the ViewModel
        viewModel = ComponentProvider.getViewModel(
            LiveEventViewModel::class.java,
            component,
            this
        )
    }

    /**
     * The binding is inflated before any listener or observer uses it, and the alarm manager is
     * fetched before any reminder click can need it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LiveEventBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        setupToolbar("")

        // Initialize AlarmManager
        alarmManager =
            getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // Read payload
        payload = readPayloadExtra()

        // Create event model from payload
        val liveEvent = LiveEvent(
            payload?.id, payload?.title, payload?.subtitle,
            payload?.description, null, payload?.venue, null,
            LiveEventStatus(payload?.state), payload?.image
        )

        // Set localised date/time
        liveEvent.localisedDate = payload?.localisedDate
        // Only the id of this payload-built model is read below, for the first reminder-button
        // state; the screen's content comes from the view model's emissions.
        liveEvent.localisedTime = payload?.localisedTime

        // Setup click listeners
        binding.loginText.setOnClickListener { view ->
            onLoginButtonClick(this, view)
        }
        binding.subscribeButton.setOnClickListener { view ->
            onSubscribeButtonClick(this, view)
        }
        binding.signupButton.setOnClickListener { view ->
            onSignUpButtonClick(this, view)
        }
        binding.alternativeLoginButton.setOnClickListener { view ->
            onAuthButtonClick(this, view)
        }
        // Playback is started only once an event has been bound.
        binding.playButton.setOnClickListener { view ->
            liveEventModel?.let { onWatchLiveClick(this, it, view) }
        }
        binding.contentNotAvailable.contentNotAvailableRetryButton.setOnClickListener { view ->
            onRetryClick(this, view)
        }

        // Set content not available text
        binding.contentNotAvailable.contentNotAvailableText.setText(
            ClientUtils.formatCountry(
                this,
                viewModel.resourceProvider.getString(R.string.settings_country_code),
                viewModel.resourceProvider,
                viewModel.getMarketingCountry(),
                viewModel.getStartUpLocation()
            )
        )

        // Observe ViewModel changes
        observeViewModel()

        // Fetch event state
        fetchEventState()

        // Update reminder button
        updateReminderButton(liveEvent.id)
    }

    /**
     * Runs when returning from the exact-alarm settings page. On Android 12 and newer, a pending
     * reminder is retried if permission is now granted, otherwise the user is told it was not set.
     */
    override fun onResume() {
        super.onResume()

        // Handle reminder setup if pending
        if (alarmIntent != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (alarmManager?.canScheduleExactAlarms() == true) {
                    // Replays the listener from bindReminderClick, which rebuilds nothing because
                    // alarmIntent is still set, and schedules the alarms.
                    binding.reminderText.callOnClick()
                } else {
                    showSnackbar(R.string.live_event_confirm_notification_not_set)
                }
            }
        }
    }

    /**
     * Reached after the auth dialog finishes; it acts only when the bound event is currently live.
     */
    override fun onComplete(
        loggedIn: Boolean,
        entitlements: List<String>?
    ) {
        if (liveEventModel?.status?.state != "live") return
        
        // Decides from the event's entitlements and show type, the account and the feature flags
        // whether the user must still pick a plan.
        val shouldShowPlanSelection = AuthEligibility.needsPlanSelection(
            liveEventModel?.requiredEntitlements,
            liveEventModel?.showType,
            viewModel.ensureAccount(),
            viewModel.featureFlagDataSource,
            viewModel.sharedPrefDataSource
        )
        // Playback starts only when AuthEligibility reports that no plan selection is needed.
        if (!shouldShowPlanSelection) {
            ExoPlayerActivity.start(
                this,
                PlaybackItem.fromLiveEvent(liveEventModel),
                "Live Events"
            )
        }
    }

    /**
     * Toggles the reminder for this event: adds one when none is saved, otherwise cancels both
     * alarms and deletes the saved record.
     */
    private fun onReminderClick(activity: LiveEventActivity, liveEvent: LiveEvent?, view: View) {
        // Add or remove reminder
        if (activity.alarmIntent == null) {
            // Both PendingIntents wrap this one intent, so they carry the same title, text and
            // data URI.
            val intent = Intent(activity.applicationContext, ReminderBroadcastReceiver::class.java)
            // Lets the broadcast reach the app even if it is in the stopped state.
            intent.flags = Intent.FLAG_INCLUDE_STOPPED_PACKAGES
            intent.putExtra("TITLE", liveEvent?.title)
            intent.putExtra("CONTENT_TEXT", liveEvent?.description)
            val liveEventEnvUrl = String.format(activity.urlFormat, activity.getString(R.string.live_event_link_host), liveEvent?.id)
            intent.data = Uri.parse(liveEventEnvUrl)
            // From Android 12 a PendingIntent must declare mutability, so FLAG_IMMUTABLE is used
            // there.
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
            activity.alarmIntent = PendingIntent.getBroadcast(activity.applicationContext, 0, intent, flags)
            // The alarm at the start needs its own request code, or it would replace the early one.
            activity.startAlarmIntent = PendingIntent.getBroadcast(activity.applicationContext, 1, intent, flags)
        }

        // The choice uses the cached lookup from the last updateReminderButton call.
        if (activity.reminderPair == null) {
            // Add reminder
            activity.scheduleReminder(liveEvent)
        } else {
            // Remove reminder
            val pendingIntent = activity.alarmIntent
            // AlarmManager cancels by PendingIntent equality, which ignores extras. The intents
            // rebuilt here for the same event id have the same component, data and request codes 0
            // and 1, so they match the scheduled alarms.
            if (pendingIntent != null) {
                // Both alarms and the saved record are removed only when the early PendingIntent
                // exists, which the block above ensures on a click.
                activity.alarmManager?.cancel(pendingIntent)
                activity.startAlarmIntent?.let { activity.alarmManager?.cancel(it) }
                activity.viewModel.sharedPrefDataSource.removeReminder(liveEvent?.id)
                activity.alarmIntent = null
            }
        }
        // Refreshes the button from preferences; if scheduling was deferred for permission,
        // nothing was saved, so it still offers to set a reminder.
        activity.updateReminderButton(liveEvent?.id)
    }
}
