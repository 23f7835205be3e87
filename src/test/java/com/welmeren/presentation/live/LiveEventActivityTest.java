/*
 * Robolectric tests cover the live event page against a stub server whose live-events.json each
 * test writes through events() and event(). In those fragments, start times are given in minutes
 * relative to now. Before each test, setUp resets the server and turns on the paywall flag. open()
 * builds the page from a payload and waits until the title or the error panel shows;
 * openFromHome() instead taps a home tile and waits for the play button. The tests then check the
 * countdown, the calendar intent and the exact-alarm reminders with their notification, as well as
 * the auth buttons, playback, the country block and retry after a failed load.
 */
package com.welmeren.presentation.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.welmeren.auth.AuthDialogDriver.withText;
import static testing.StubServerRule.await;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.tnmarketing.craftsy.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.auth.AuthFlowSettings;
import com.welmeren.common.auth.AuthViewModel;
import com.welmeren.common.data.models.api.ApiSubscription;
import com.welmeren.common.data.models.api.SettingsResponse;
import com.welmeren.common.data.models.api.models.livevents.LiveEventsReminderPair;
import com.welmeren.common.data.models.base.LiveEventPayload;
import com.welmeren.common.presentation.player.model.PlaybackItem;
import com.welmeren.presentation.main.MainActivity;
import com.welmeren.presentation.player.ExoPlayerActivity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import dependencies.AppDependencies;
import testing.StubServerRule;
import types.ShowType;

@RunWith(RobolectricTestRunner.class)
public class LiveEventActivityTest {
    @ClassRule
    @Rule
    public static StubServerRule stub = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDependencies deps = SSApplication.getAppComponent(app);

    @Before
    public void setUp() {
        stub.server.reset();
        deps.sharedPrefDataSource().saveSettings(new Gson().fromJson("{\"featureFlags\": {\"paywallEnabled\": true}}", SettingsResponse.class));
    }

    /** The server's live events: these events, with startsInMinutes/durationMinutes relative to now. */
    private static void events(String... events) {
        stub.server.put("live-events.json", "{\"sections\": {\"live\": \"Live now\", \"upcoming\": \"Coming up\", \"ended\": \"Past events\"},"
                + " \"events\": [" + String.join(",", events) + "]}");
    }

    /**
     * The subtitle and description are built from the title, so "Big Match" gives "Sub Big Match"
     * and "About Big Match", as the tests expect. The duration is always 120 minutes. extra is
     * added straight after durationMinutes, so it must start with a comma or be empty.
     */
    private static String event(String id, String title, long startsInMinutes, String extra) {
        return "{\"id\": \"" + id + "\", \"title\": \"" + title + "\", \"subtitle\": \"Sub " + title + "\", \"description\": \"About " + title + "\","
                + " \"venue\": \"Arena\", \"image\": \"{base}images/" + id + ".png\", \"startsInMinutes\": " + startsInMinutes
                + ", \"durationMinutes\": 120" + extra + "}";
    }

    /**
     * Returns the controller rather than the activity so a test can pause and resume it. The wait
     * also ends on the error panel, so a failed load still returns.
     */
    private ActivityController<LiveEventActivity> open(String id, String state) throws InterruptedException {
        LiveEventPayload payload = new LiveEventPayload(id, null, null, null, null, state, null, null, null);
        ActivityController<LiveEventActivity> controller =
                Robolectric.buildActivity(LiveEventActivity.class, LiveEventActivity.createIntent(app, payload)).setup();
        LiveEventActivity activity = controller.get();
        await(() -> !text(activity, R.id.textViewTitle).isEmpty()
                || activity.findViewById(R.id.contentNotAvailableLayout).getVisibility() == View.VISIBLE);
        return controller;
    }

    /** Taps the home tile with that title and opens the event page it starts, once it can play. */
    private static LiveEventActivity openFromHome(String title) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // withText searches the decor view for a view with that text; the tap goes to its parent,
        // the tile itself.
        await(() -> withText(main.getWindow().getDecorView(), title) != null);
        ((View) withText(main.getWindow().getDecorView(), title).getParent()).performClick();
        LiveEventActivity activity = Robolectric.buildActivity(LiveEventActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        await(() -> shown(activity, R.id.btnPlay));
        return activity;
    }

    private static String text(LiveEventActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(LiveEventActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Waits for the auth dialog and then removes it with commitNow. The next button's tap then
     * adds a fresh dialog under the same tag, and the next call reads that dialog's settings
     * instead of these.
     */
    private static AuthFlowSettings authSettings(LiveEventActivity activity) throws InterruptedException {
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("auth") != null);
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("auth");
        activity.getSupportFragmentManager().beginTransaction().remove(dialog).commitNow();
        return (AuthFlowSettings) dialog.getArguments().getSerializable("auth_flow_settings");
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void showsAnUpcomingEventWithItsCountdown() throws Exception {
        // Two days plus 185 minutes is 2 days, 3 hours and 5 minutes, so the clock shows 02 days
        // and 03 hours.
        events(event("ev-up", "Big Match", TimeUnit.DAYS.toMinutes(2) + 185, ""));
        LiveEventActivity activity = open("ev-up", "upcoming").get();
        assertEquals("Big Match", text(activity, R.id.textViewTitle));
        assertEquals("Sub Big Match", text(activity, R.id.textViewSubtitle));
        assertEquals("About Big Match", text(activity, R.id.textViewDescription));
        assertTrue(text(activity, R.id.date_time_venue).endsWith(" | Arena"));
        assertTrue(shown(activity, R.id.countdownGroup));
        assertEquals("02\nDays", text(activity, R.id.digiClockDays));
        assertEquals("03\nHours", text(activity, R.id.digiClockHours));
        assertEquals("Remind me", text(activity, R.id.textViewReminder));
        assertTrue(shown(activity, R.id.textViewAddToCalendar));
        assertFalse(shown(activity, R.id.btnPlay));
        assertFalse(shown(activity, R.id.layoutLiveIcon));

        activity.findViewById(R.id.textViewAddToCalendar).performClick();
        Intent calendar = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, calendar.getData());
        assertEquals("Big Match", calendar.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Arena", calendar.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        // End minus begin equals the 120 minutes that event() always sets.
        assertEquals(TimeUnit.MINUTES.toMillis(120), calendar.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0)
                - calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
    }

    @Test
    public void remindMeSetsTwoExactAlarmsThatNotifyAndASecondTapRemovesThem() throws Exception {
        // The grant is a static setting, so each reminder test sets it explicitly instead of
        // relying on the value a previous test left.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        events(event("ev-up", "Big Match", 600, ""));
        LiveEventActivity activity = open("ev-up", "upcoming").get();

        activity.findViewById(R.id.textViewReminder).performClick();
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        assertEquals(2, scheduled.size());
        long early = Math.min(scheduled.get(0).getTriggerAtMs(), scheduled.get(1).getTriggerAtMs());
        long start = Math.max(scheduled.get(0).getTriggerAtMs(), scheduled.get(1).getTriggerAtMs());
        // The two alarms are 15 minutes apart: an early warning and one for the start.
        assertEquals(TimeUnit.MINUTES.toMillis(15), start - early);
        // The event starts 600 minutes from now, so the later alarm must fall after now plus 590
        // minutes, which leaves slack for time spent in the test.
        assertTrue(start > System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(590));
        // The pair of alarm times is also saved under the event id, which the second tap below
        // clears.
        assertEquals(new LiveEventsReminderPair(early, start), deps.sharedPrefDataSource().getReminder("ev-up"));
        assertEquals("Reminder set", text(activity, R.id.textViewReminder));

        ShadowAlarmManager.ScheduledAlarm first = alarms().peekNextScheduledAlarm();
        assertEquals("https://stream.welmeren.com/events/info/ev-up?section=live_events",
                shadowOf(first.operation).getSavedIntent().getDataString());
        // The notification is awaited because it may be posted after fireAlarm returns.
        alarms().fireAlarm(first);
        await(() -> !shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Big Match", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("About Big Match", notification.extras.getString(Notification.EXTRA_TEXT));

        // A second tap cancels both alarms, removes the saved pair and turns the label back.
        activity.findViewById(R.id.textViewReminder).performClick();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertNull(deps.sharedPrefDataSource().getReminder("ev-up"));
        assertEquals("Remind me", text(activity, R.id.textViewReminder));
    }

    @Test
    public void withoutTheExactAlarmGrantTheReminderWaitsForTheSettingsScreen() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        events(event("ev-up", "Big Match", 600, ""));
        ActivityController<LiveEventActivity> controller = open("ev-up", "upcoming");
        LiveEventActivity activity = controller.get();

        activity.findViewById(R.id.textViewReminder).performClick();
        // Without the grant, the tap opens the exact-alarm settings screen and schedules nothing
        // yet.
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals("Remind me", text(activity, R.id.textViewReminder));

        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // Pausing and resuming mimics coming back from settings; with the grant now given, the
        // reminder is set then.
        controller.pause().resume();
        assertEquals(2, alarms().getScheduledAlarms().size());
        assertEquals("Reminder set", text(activity, R.id.textViewReminder));
    }

    @Test
    public void theAuthButtonsOpenTheAuthDialogAtTheirSteps() throws Exception {
        // The extra adds a required entitlement plus the signUp and alternativeLogin flags, which
        // together make all four auth buttons show.
        events(event("ev-up", "Big Match", 600, ", \"entitlements\": [\"premium\"], \"signUp\": true, \"alternativeLogin\": true"));
        LiveEventActivity activity = open("ev-up", "upcoming").get();
        assertTrue(shown(activity, R.id.btnSubscribe));
        assertTrue(shown(activity, R.id.btnSignupForFree));
        assertTrue(shown(activity, R.id.btnAlternativeLogin));
        assertTrue(shown(activity, R.id.textViewLogin));

        activity.findViewById(R.id.btnSignupForFree).performClick();
        AuthFlowSettings signUp = authSettings(activity);
        assertEquals(AuthViewModel.AuthStep.REGISTER, signUp.getFirstStep());
        assertEquals("ev-up", signUp.getContentId());

        activity.findViewById(R.id.btnSubscribe).performClick();
        AuthFlowSettings subscribe = authSettings(activity);
        // Subscribing opens the dialog with no first step but with the event's required
        // entitlements.
        assertNull(subscribe.getFirstStep());
        assertEquals(Collections.singletonList("premium"), subscribe.getRequiredEntitlements());

        activity.findViewById(R.id.textViewLogin).performClick();
        assertEquals(AuthViewModel.AuthStep.LOGIN, authSettings(activity).getFirstStep());

        activity.findViewById(R.id.btnAlternativeLogin).performClick();
        assertNull(authSettings(activity).getFirstStep());
    }

    @Test
    @Config(qualifiers = "w411dp-h2400dp")
    public void aHomeLiveEventTileOpensTheEventWhoseWatchPlaysIt() throws Exception {
        LiveEventActivity activity = openFromHome("Open Air Concert");
        assertEquals("Open Air Concert", text(activity, R.id.textViewTitle));
        assertTrue(shown(activity, R.id.layoutLiveIcon));
        // The event has already started, so the page shows its start and offers no reminder.
        assertTrue(text(activity, R.id.textViewStart).startsWith("Started "));
        assertFalse(shown(activity, R.id.textViewReminder));

        activity.findViewById(R.id.btnPlay).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        PlaybackItem item = player.getParcelableExtra("EXTRA_VOD");
        assertEquals("ev-concert", item.getId());
        assertEquals(ShowType.LIVE_EVENT, item.getShowType());
        assertEquals("Live Events", player.getStringExtra("analyticsOrigin"));
    }

    @Test
    @Config(qualifiers = "w411dp-h2400dp")
    public void anEndedEventWithAReplayOpensFromHomeAndPlaysTheReplay() throws Exception {
        LiveEventActivity activity = openFromHome("Derby Day");
        assertEquals("Full match replay", text(activity, R.id.textViewSubtitle));
        activity.findViewById(R.id.btnPlay).performClick();
        PlaybackItem item = shadowOf(activity).getNextStartedActivity().getParcelableExtra("EXTRA_VOD");
        assertEquals("ev-derby", item.getId());
        assertEquals(ShowType.REPLAY, item.getShowType());
    }

    @Test
    public void anEventTheListStillCalledUpcomingButHasStartedOffersNoReminder() throws Exception {
        events(event("ev-live", "Concert", -5, ""));
        // The payload still says upcoming, but the event started five minutes ago; the page shows
        // it as live.
        LiveEventActivity activity = open("ev-live", "upcoming").get();
        assertTrue(shown(activity, R.id.layoutLiveIcon));
        assertFalse(shown(activity, R.id.textViewReminder));
        assertFalse(shown(activity, R.id.countdownGroup));
    }

    @Test
    public void aLockedLiveEventAsksToSignInAndPlaysOnceTheUserMayWatch() throws Exception {
        events(event("ev-final", "Final", -30, ", \"entitlements\": [\"premium\"], \"loginRequired\": true"));
        LiveEventActivity activity = open("ev-final", "live").get();
        assertFalse(shown(activity, R.id.btnPlay));
        assertTrue(shown(activity, R.id.textViewLogin));

        activity.findViewById(R.id.textViewLogin).performClick();
        assertEquals(AuthViewModel.AuthStep.LOGIN, authSettings(activity).getFirstStep());
        // The first onComplete has no entitlements, so nothing plays; only after the premium
        // purchase is stored does the second one start the player.
        activity.onComplete(true, Collections.emptyList());
        assertNull(shadowOf(activity).getNextStartedActivity());

        deps.accountDataSource().setPurchases(Collections.singletonList(new Gson().fromJson("{\"entitlementName\": \"premium\"}", ApiSubscription.class)));
        activity.onComplete(true, Collections.singletonList("premium"));
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("ev-final", ((PlaybackItem) player.getParcelableExtra("EXTRA_VOD")).getId());
    }

    @Test
    public void anEventOutsideItsCountriesShowsTheBlockBannerAndDoesNotPlay() throws Exception {
        // The start-up file places the device in FR while the event is limited to GB, so the event
        // is blocked.
        deps.sharedPrefDataSource().setStartUpFile("{\"location\": \"FR\"}");
        events(event("ev-live", "Concert", -15, ", \"countries\": [\"GB\"]"));
        LiveEventActivity activity = open("ev-live", "live").get();
        assertTrue(shown(activity, R.id.contentBlockBanner));
        assertEquals("This event is not available in your country", text(activity, R.id.contentBlockText));
        assertFalse(shown(activity, R.id.btnPlay));
    }

    @Test
    public void aFailedLoadShowsTheErrorPanelAndRetryLoadsTheEvent() throws Exception {
        events(event("ev-live", "Concert", -15, ""));
        // The event list is still served, but the event's own endpoint fails, so the page shows
        // the error panel with its error code.
        stub.server.makeUnavailable("/live-events/ev-live");
        LiveEventActivity activity = open("ev-live", "live").get();
        assertTrue(shown(activity, R.id.contentNotAvailableLayout));
        assertTrue(text(activity, R.id.content_not_available_error_tv).startsWith("This content is not available (error 1803-"));
        assertFalse(shown(activity, R.id.btnPlay));

        stub.server.reset();
        // The event is put again after the reset so the retried load has it to serve.
        events(event("ev-live", "Concert", -15, ""));
        activity.findViewById(R.id.content_not_available_retry_button).performClick();
        await(() -> text(activity, R.id.textViewTitle).equals("Concert"));
        assertFalse(shown(activity, R.id.contentNotAvailableLayout));
        assertTrue(shown(activity, R.id.btnPlay));
    }
}
