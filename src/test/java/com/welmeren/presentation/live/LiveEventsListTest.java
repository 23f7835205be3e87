/*
 * Checks the live events list screen against the stub server's data: how sections and their rows
 * are laid out, how each event state is shown, how the countdown ticks, what a row click opens,
 * and how failed and empty loads are shown. Every test hosts the list fragment in
 * LiveHostActivity, waits with await for the load that the fragment starts on its own, and then
 * reads rows through row, text and shown. The server rule is static and shared by every test, and
 * each test starts from the same saved settings.
 */
package com.welmeren.presentation.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.StubServerRule.await;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tnmarketing.craftsy.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.models.api.SettingsResponse;
import com.welmeren.common.data.models.base.LiveEventPayload;

import java.time.Duration;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dependencies.AppDependencies;
import epg.LiveEventViewModel;
import testing.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class LiveEventsListTest {
    /**
     * Because the field is static and carries both annotations, JUnit applies the rule once around
     * the whole class and again around each test.
     */
    @ClassRule
    @Rule
    public static StubServerRule stub = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDependencies deps = SSApplication.getAppComponent(app);

    @Before
    public void setUp() {
        // Reset before each test because the server is shared, and later tests replace responses
        // with put or makeUnavailable.
        stub.server.reset();
        // Saved before any activity is built so the screen reads these settings when it is
        // created. The lockpad and free-label checks below are made with the paywall flag on.
        deps.sharedPrefDataSource().saveSettings(new Gson().fromJson("{\"featureFlags\": {\"paywallEnabled\": true}}", SettingsResponse.class));
    }

    private LiveHostActivity host() {
        // setup() drives the activity through create, start and resume, so it is ready to take a
        // fragment.
        LiveHostActivity host = Robolectric.buildActivity(LiveHostActivity.class).setup().get();
        // commitNow attaches the fragment at once. The views looked up right after this call
        // therefore already exist.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, LiveEventsFragment.newInstance()).commitNow();
        return host;
    }

    /** The row at that position, scrolled into view (rows are recycled: read it before the next). */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idling the main looper runs the layout pass that the scroll posts. Without it the
        // position may have no holder yet, and the lookup below would return null.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theListShowsEachSectionsHeaderAndItsEventsByState() throws Exception {
        LiveHostActivity host = host();
        RecyclerView list = host.findViewById(R.id.recyclerViewLiveEvents);
        // Eight rows are the three section headers (positions 0, 3 and 6) plus the five events
        // between them. The assertions below depend on that order.
        await(() -> list.getAdapter().getItemCount() == 8);
        // The progress bar is checked only after the rows arrive, so this tests that it is hidden
        // once loading ends.
        assertFalse(host.findViewById(R.id.progressBarLiveEvents).getVisibility() == View.VISIBLE);

        assertEquals("Live now", text(row(list, 0), R.id.header));
        View finalRow = row(list, 1);
        assertEquals("Cup Final", text(finalRow, R.id.title));
        assertEquals("National Stadium", text(finalRow, R.id.venue));
        assertEquals("Live now", text(finalRow, R.id.status));
        assertTrue(shown(finalRow, R.id.liveIcon));
        assertTrue(shown(finalRow, R.id.progressBar));
        assertTrue(shown(finalRow, R.id.lockpad));
        assertFalse(shown(finalRow, R.id.freeLabel));
        // The concert sits in the same live section as the final and shows the opposite pair: the
        // free label without the lockpad.
        View concert = row(list, 2);
        assertEquals("Open Air Concert", text(concert, R.id.title));
        assertTrue(shown(concert, R.id.freeLabel));
        assertFalse(shown(concert, R.id.lockpad));

        assertEquals("Coming up", text(row(list, 3), R.id.header));
        View marathon = row(list, 4);
        assertEquals("City Marathon", text(marathon, R.id.title));
        assertTrue(shown(marathon, R.id.countdownGroup));
        assertEquals("02", text(marathon, R.id.countdownDays));
        assertEquals("Days", text(marathon, R.id.countdownDaysLabel));
        assertFalse(shown(marathon, R.id.status));
        // A postponed upcoming event shows a status and subtitle in place of the countdown that
        // the marathon shows.
        View gala = row(list, 5);
        assertEquals("Postponed", text(gala, R.id.status));
        assertEquals("A new date will follow", text(gala, R.id.statusSubtitle));
        assertFalse(shown(gala, R.id.countdownGroup));

        assertEquals("Past events", text(row(list, 6), R.id.header));
        View derby = row(list, 7);
        assertEquals("Derby Day", text(derby, R.id.title));
        assertEquals("Watch replay", text(derby, R.id.status));
        assertTrue(shown(derby, R.id.playIcon));

        // Read before time moves on, so that a later tick can be detected as a change in the
        // seconds text.
        String before = text(row(list, 4), R.id.countdownSeconds);
        Thread.sleep(1100); // the countdown reads the wall clock on each tick
        // The sleep moves the real clock that the countdown reads, and idleFor moves Robolectric's
        // scheduler clock so the posted ticks actually run. Both are needed before the seconds
        // text can change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View ticked = row(list, 4);
        assertFalse(before.equals(text(ticked, R.id.countdownSeconds)));

        // Clicking the upcoming marathon must start LiveEventActivity, with its id and state
        // carried in the parcelable payload.
        ticked.findViewById(R.id.rootView).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(LiveEventActivity.class.getName(), opened.getComponent().getClassName());
        LiveEventPayload payload = opened.getParcelableExtra("LIVE_EVENT_PAYLOAD");
        assertEquals("ev-marathon", payload.getId());
        assertEquals("upcoming", payload.getState());
    }

    @Test
    public void aCancelledEventCannotBeOpenedUntilALaterLoadReinstatesIt() throws Exception {
        // A template with two %s slots, the title and the cancelled flag, so both loads serve the
        // same event id with a different title and state.
        String events = "{\"sections\": {\"upcoming\": \"Coming up\"}, \"events\": ["
                + "{\"id\": \"ev-gala\", \"title\": \"%s\", \"venue\": \"Hall\", \"image\": \"{base}images/gala.png\","
                + " \"startsInMinutes\": 600, \"durationMinutes\": 60, \"cancelled\": %s}]}";
        stub.server.put("live-events.json", String.format(events, "Gala", true));
        LiveHostActivity host = host();
        RecyclerView list = host.findViewById(R.id.recyclerViewLiveEvents);
        // Two rows: the "Coming up" header at 0 and the single event at 1.
        await(() -> list.getAdapter().getItemCount() == 2);
        View gala = row(list, 1);
        assertEquals("Cancelled", text(gala, R.id.status));
        assertEquals("This event will not take place", text(gala, R.id.statusSubtitle));
        gala.findViewById(R.id.rootView).performClick();
        // A click on a cancelled row starts nothing.
        assertTrue(shadowOf(host).getNextStartedActivity() == null);

        // The list loads again (as when an event starts): the gala is back on, under a new title.
        stub.server.put("live-events.json", String.format(events, "Gala Night", false));
        // ViewModelProvider keyed on the same fragment returns the instance the fragment already
        // uses, so this reload updates the list on screen.
        new ViewModelProvider(host.getSupportFragmentManager().findFragmentById(android.R.id.content)).get(LiveEventViewModel.class).loadLiveEvents(true);
        // The subtitle is hidden once the reinstated event is bound, which marks the end of the
        // reload.
        await(() -> !shown(row(list, 1), R.id.statusSubtitle));
        assertEquals("Gala Night", text(row(list, 1), R.id.title));
        row(list, 1).findViewById(R.id.rootView).performClick();
        // The same event id now opens, which shows the click is gated by the reloaded state and
        // not by the earlier one.
        assertEquals("ev-gala", ((LiveEventPayload) shadowOf(host).getNextStartedActivity().getParcelableExtra("LIVE_EVENT_PAYLOAD")).getId());
    }

    @Test
    public void aFailedLoadShowsTheErrorPanel() throws Exception {
        // Only the /live-events path is made to fail, so the test covers the error panel for that
        // one request.
        stub.server.makeUnavailable("/live-events");
        LiveHostActivity host = host();
        await(() -> host.findViewById(R.id.errorPanel).getVisibility() == View.VISIBLE);
        assertEquals("Live events could not be loaded", ((TextView) host.findViewById(R.id.tv_error_title)).getText().toString());
        // The progress bar is hidden on failure as well as on success.
        assertFalse(host.findViewById(R.id.progressBarLiveEvents).getVisibility() == View.VISIBLE);
    }

    @Test
    public void noEventsShowsTheEmptyState() throws Exception {
        // One section is declared but no events are given: the list gets no header row either, and
        // the empty layout is shown.
        stub.server.put("live-events.json", "{\"sections\": {\"live\": \"Live now\"}, \"events\": []}");
        LiveHostActivity host = host();
        await(() -> host.findViewById(R.id.emptyLayoutLiveEvents).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) host.findViewById(R.id.recyclerViewLiveEvents)).getAdapter().getItemCount());
    }
}
