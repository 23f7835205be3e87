/*
 * Drives the player screens against the stub server: the full-screen activity, the vertical
 * dialog, the inline fragment with its channel list, and the radio service. setUp resets the
 * shared server and stores settings that point the app at it, and launch turns a PlaybackItem into
 * a started ExoPlayerActivity. The player loads asynchronously, so most checks await a view state
 * or a recorded server call before asserting. The up-next tests swap the Rx computation scheduler
 * for a test clock, and tearDown resets that hook after every test.
 */
package com.welmeren.presentation.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.StubServerRule.await;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.tnmarketing.craftsy.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.models.api.SettingsResponse;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.presentation.player.model.PlaybackItem;
import com.welmeren.common.service.NewRadioService;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dependencies.AppDependencies;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import testing.StubServerRule;
import types.ShowType;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * The same static rule serves as the class rule and as the per-test rule.
     */
    @ClassRule
    @Rule
    public static StubServerRule stub = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDependencies deps = SSApplication.getAppComponent(app);

    @Before
    public void setUp() {
        // The server is static and shared by every test, so it is reset first. This drops the
        // previous test's recorded calls and changed stubs, such as a shortened heart-beat
        // interval, before the settings are stored again.
        stub.server.reset();
        settings("");
    }

    @After
    public void tearDown() {
        // Undoes the TestScheduler hook that upNextAtTheEndOfFilm1 installs, so later tests get
        // real computation timing again.
        RxJavaPlugins.reset();
    }

    /** What the start-up chain stores: the settings (with these feature flags) and the config naming the server. */
    private void settings(String flags) {
        // The flags are pasted inside the featureFlags object:
        // settings("\"externalPlayerEnabled\": true") yields {"featureFlags":
        // {"externalPlayerEnabled": true}, ...}, and "" yields an empty object. The padlock and
        // free-tag settings are switched on for logged-out use, which is the state the channel
        // marks are checked under.
        deps.sharedPrefDataSource().saveSettings(new Gson().fromJson("{\"featureFlags\": {" + flags + "},"
                + " \"showPadlockSetting\": {\"whenLoggedOut\": true}, \"showFreeTagSetting\": {\"whenLoggedOut\": true}}", SettingsResponse.class));
        // Setting base_url to the stub server sends the app's calls there. refresh comes after
        // both stores so that the resource provider reads this test's values.
        deps.sharedPrefDataSource().setStartUpConfig("{\"base_url\": \"" + stub.server.url() + "\"}");
        deps.resourceProvider().refresh();
    }

    /** The stand-in server's streams with a change, e.g. a heart-beat every second. */
    private void streams(String from, String to) throws Exception {
        // The file is read fresh from the stubs folder on each call and every occurrence of from
        // is replaced. If from does not occur, the stub is served unchanged and no error is
        // raised.
        stub.server.put("streams.json", new String(Files.readAllBytes(Paths.get("stubs/data/streams.json"))).replace(from, to));
    }

    /**
     * Every tile is on the same channel and runs from 08:00 to 09:00, which is where the dialog's
     * "08:00 - 09:00" subtitle comes from.
     */
    private static TileItemUiModel tile(String id, String title, ShowType type) {
        TileItemUiModel tile = new TileItemUiModel();
        tile.setId(id);
        tile.setTitle(title);
        tile.setShowType(type);
        tile.setChannelId("news");
        tile.setStartTime(new DateTime(2026, 1, 1, 8, 0));
        tile.setEndTime(new DateTime(2026, 1, 1, 9, 0));
        return tile;
    }

    private static final PlaybackItem NEWS = PlaybackItem.fromTile(tile("news-now", "Morning news", ShowType.LIVE));
    private static final PlaybackItem FILM = PlaybackItem.fromTile(tile("film-1", "Film 1", ShowType.VOD));

    /**
     * The intent that ExoPlayerActivity.start sends is taken off the application and used to build
     * the activity. Taking it clears it, so later getNextStartedActivity calls see only newer
     * starts, such as the external player.
     */
    private AppCompatActivity launch(PlaybackItem item) {
        ExoPlayerActivity.start(app, item, "Home");
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup().get();
    }

    private static String text(AppCompatActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * A row that is itself a TextView, as in the track dialog, is matched on its own text; any
     * other row is matched on the channel_title inside it. The first match wins, and no match
     * fails the test with the missing text in the message.
     */
    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.channel_title);
            if (row instanceof TextView ? ((TextView) row).getText().toString().equals(text) : title.getText().toString().equals(text)) return row;
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void playsAnOnDemandItemInTheFullScreenPlayer() throws Exception {
        AppCompatActivity activity = launch(FILM);
        // The duration label reading 10:00 is the sign that the on-demand stream has loaded.
        await(() -> text(activity, R.id.exo_duration).equals("10:00"));
        assertEquals("Film 1", text(activity, R.id.controllerTitle));
        // An on-demand item hides the live label and shows the position, while the live dialog
        // below shows the LIVE label instead.
        assertFalse(shown(activity.findViewById(R.id.controlsLiveLabel)));
        assertTrue(shown(activity.findViewById(R.id.exo_position)));
        assertTrue(shown(activity.findViewById(R.id.exo_pause)));
        activity.findViewById(R.id.exo_pause).performClick();
        assertTrue(shown(activity.findViewById(R.id.exo_play)));
        activity.findViewById(R.id.playerClose).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theVerticalPlayerDialogPlaysLiveWithATransparentStatusBar() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        // The last argument is the status-bar colour to restore. While the dialog is shown the bar
        // is transparent, and after dismiss it is red again, as the final assert checks.
        FullScreenPlayerDialogFragment dialog = FullScreenPlayerDialogFragment.newInstance(NEWS, "Home", 0, Color.RED);
        dialog.show(host.getSupportFragmentManager(), "player");
        // show only commits a fragment transaction, so the main looper is idled for it to run
        // before the window is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.TRANSPARENT, host.getWindow().getStatusBarColor());
        View root = dialog.requireView();
        await(() -> ((TextView) root.findViewById(R.id.controllerTitle)).getText().toString().equals("Morning news"));
        assertEquals("08:00 - 09:00", ((TextView) root.findViewById(R.id.controllerCollapsibleSubTitle)).getText().toString());
        assertEquals("LIVE", ((TextView) root.findViewById(R.id.controlsLiveLabel)).getText().toString());
        assertFalse(shown(root.findViewById(R.id.fullscreenButton)));
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.RED, host.getWindow().getStatusBarColor());
    }

    /** A screen with the inline player, as the TV guide has it. */
    public static class InlineHost extends Fragment implements InlinePlayerListener {
        /**
         * Each listener callback is recorded as a string in arrival order, so one list comparison
         * checks both which events came and in what order.
         */
        final List<String> heard = new ArrayList<>();

        @Override
        public View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, android.os.Bundle state) {
            FrameLayout frame = new FrameLayout(requireContext());
            // The frame gets the exo_player_container id so that the child transaction in
            // onViewCreated can place the player fragment into it.
            frame.setId(R.id.exo_player_container);
            return frame;
        }

        @Override
        public void onViewCreated(View view, android.os.Bundle state) {
            // The player fragment is a child of this host, which implements InlinePlayerListener
            // and records what it hears.
            getChildFragmentManager().beginTransaction().replace(R.id.exo_player_container, ExoPlayerFragment.newInstance(NEWS, "Guide", true)).commit();
        }

        public void onFullscreenChanged(boolean fullscreen) {
            heard.add("fullscreen " + fullscreen);
        }

        public void onChannelSelected(String sectionId) {
            heard.add("channel " + sectionId);
        }

        public void onPlayerClosed() {
            heard.add("closed");
        }
    }

    @Test
    public void theInlinePlayerGoesFullScreenSwitchesChannelAndCloses() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        InlineHost inline = new InlineHost();
        // commitNow runs the transaction at once, so the host's view exists before the lookups
        // below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, inline).commitNow();
        ViewGroup channels = host.findViewById(R.id.player_channels);
        // The three rows come from the stubbed channel list.
        await(() -> channels.getChildCount() == 3);
        host.findViewById(R.id.fullscreenButton).performClick();
        assertTrue(shown(host.findViewById(R.id.playerClose)));
        row(channels, "Music").performClick();
        host.findViewById(R.id.playerClose).performClick();
        // Going full screen, switching to Music and closing must reach the host as exactly these
        // three calls, in this order, with the channel's section id "music".
        assertEquals(List.of("fullscreen true", "channel music", "closed"), inline.heard);
    }

    @Test
    public void aFailedStreamCallShowsThePlayerError() throws Exception {
        AppCompatActivity activity = launch(PlaybackItem.fromTile(tile("gone", "Gone", ShowType.VOD)));
        // The id "gone" makes the stream call fail, so the error view is shown with its message
        // instead of playback.
        await(() -> shown(activity.findViewById(R.id.player_error)));
        assertEquals("This stream is not available.", text(activity, R.id.player_error));
    }

    @Test
    public void sendsTheHeartBeatAtTheStreamsInterval() throws Exception {
        // Lowering the interval from 30 to 1 lets the first heart-beat arrive within about a
        // second instead of half a minute.
        streams("\"heartBeatInterval\": 30", "\"heartBeatInterval\": 1");
        launch(NEWS);
        await(() -> !stub.server.calls("/heartbeat").isEmpty());
        String call = stub.server.calls("/heartbeat").get(0);
        // The call itself is the failure message. Only the prefix is compared, because the
        // position part depends on how far playback has got.
        assertTrue(call, call.startsWith("POST /heartbeat?key=news-now&type=live&platform=android&start=0&position="));
    }

    @Test
    public void aStreamWithTheHeartBeatOffSendsNothing() throws Exception {
        AppCompatActivity activity = launch(PlaybackItem.fromTile(tile("film-2", "Film 2", ShowType.VOD)));
        await(() -> text(activity, R.id.exo_duration).equals("10:00"));
        // Waiting 1.5 seconds of real time and then idling the main looper gives any one-second
        // heart-beat timer the chance to fire before the server log is read.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        // A stream whose heart-beat is off must make neither a token call nor a heart-beat call.
        assertTrue(stub.server.calls("/stream/token").isEmpty());
        assertTrue(stub.server.calls("/heartbeat").isEmpty());
    }

    @Test
    public void liveChannelsListTheNowAndNextWithTheirMarksAndSwitchChannel() throws Exception {
        AppCompatActivity activity = launch(NEWS);
        ViewGroup channels = activity.findViewById(R.id.player_channels);
        await(() -> channels.getChildCount() == 3);
        activity.findViewById(R.id.liveChannels).performClick();
        assertTrue(shown(activity.findViewById(R.id.player_channels_panel)));
        View news = row(channels, "News 24");
        // The channel that is playing and free shows the playing and free marks. The locked
        // channel shows padlock and upgrade but not free.
        assertTrue(shown(news.findViewById(R.id.channel_playing)));
        assertTrue(shown(news.findViewById(R.id.channel_free)));
        View sport = row(channels, "Sport 1");
        assertTrue(shown(sport.findViewById(R.id.channel_padlock)));
        assertTrue(shown(sport.findViewById(R.id.channel_upgrade)));
        assertFalse(shown(sport.findViewById(R.id.channel_free)));

        // Tapping a locked channel only shows an upgrade toast. The title changes only after Music
        // is tapped and its current programme "Top 40" loads.
        sport.performClick();
        assertEquals("Upgrade your plan to watch this channel.", ShadowToast.getTextOfLatestToast());
        row(channels, "Music").performClick();
        await(() -> text(activity, R.id.controllerTitle).equals("Top 40"));
        // Switching channel must request the new channel's stream exactly once.
        assertEquals(1, stub.server.calls("/stream/music-now").size());
    }

    @Test
    public void theExternalPlayerTakesTheChannelWhenTheFlagIsOn() throws Exception {
        // With the flag on, a channel switch leaves the app: the channel goes out as an
        // ACTION_VIEW intent carrying an external-player URI.
        settings("\"externalPlayerEnabled\": true");
        AppCompatActivity activity = launch(NEWS);
        ViewGroup channels = activity.findViewById(R.id.player_channels);
        await(() -> channels.getChildCount() == 3);
        row(channels, "Music").performClick();
        Intent external = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("extplayer://channel/musicapp/music", external.getDataString());
    }

    @Test
    public void theOverlayAdBridgeReportsPauseAndPlayToTheControls() throws Exception {
        AppCompatActivity activity = launch(FILM);
        WebView overlay = activity.findViewById(R.id.overlayAd);
        await(() -> shown(overlay) && shown(activity.findViewById(R.id.exo_pause)));
        // The overlay page is loaded from the ads path on the stub server.
        assertEquals(stub.server.url() + "ads/overlay.html", shadowOf(overlay).getLastLoadedUrl());
        Object bridge = shadowOf(overlay).getJavascriptInterface("SourceInterface");
        // The bridge is only reachable as the JavaScript interface named "SourceInterface", so its
        // emit method is looked up and called reflectively. setAccessible lets the call through
        // even when the bridge's class is not public.
        java.lang.reflect.Method emit = bridge.getClass().getMethod("emit", String.class, String.class);
        emit.setAccessible(true);
        // Emitting "pause" from the page pauses playback, which shows the play button; emitting
        // "play" brings the pause button back.
        emit.invoke(bridge, "pause", "");
        await(() -> shown(activity.findViewById(R.id.exo_play)));
        emit.invoke(bridge, "play", "");
        await(() -> shown(activity.findViewById(R.id.exo_pause)));
    }

    @Test
    public void theTrackDialogListsAudioAndSubtitlesAndAppliesTheChoice() throws Exception {
        AppCompatActivity activity = launch(FILM);
        // The captions button appears once the tracks are known. Tapping it opens the dialog,
        // which is then read through ShadowDialog.
        await(() -> shown(activity.findViewById(R.id.captions_btn)));
        activity.findViewById(R.id.captions_btn).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup audio = dialog.findViewById(R.id.primary_track_selection);
        ViewGroup subtitles = dialog.findViewById(R.id.secondary_track_selection);
        assertEquals("English CC", ((TextView) subtitles.getChildAt(1)).getText().toString());
        // The audio list takes a single choice: picking Français checks it and unchecks English.
        CheckedTextView french = (CheckedTextView) row(audio, "Français");
        assertFalse(french.isChecked());
        french.performClick();
        assertTrue(((CheckedTextView) row(audio, "Français")).isChecked());
        assertFalse(((CheckedTextView) row(audio, "English")).isChecked());
    }

    /**
     * Plays Film 1 with Film 2 queued, runs it to its end and returns the Rx test clock that
     * drives the countdown. The activity is handed back through the one-element array because the
     * method can return only one value.
     */
    private TestScheduler upNextAtTheEndOfFilm1(AppCompatActivity[] launched) throws Exception {
        TestScheduler clock = new TestScheduler();
        // Every computation-scheduler timer now fires only when clock is advanced, so the
        // countdown cannot finish by itself.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        AppCompatActivity activity = launch(PlaybackItem.fromTiles(tile("film-1", "Film 1", ShowType.VOD),
                Collections.singletonList(tile("film-2", "Film 2", ShowType.VOD))));
        await(() -> text(activity, R.id.exo_duration).equals("10:00"));
        // Advances the main looper by the film's 10:00, so playback reaches its end and the
        // up-next dialog opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Up next: Film 2", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.countdown_message)).getText().toString());
        launched[0] = activity;
        return clock;
    }

    @Test
    public void cancellingTheCountdownStopsIt() throws Exception {
        AppCompatActivity[] activity = new AppCompatActivity[1];
        TestScheduler clock = upNextAtTheEndOfFilm1(activity);
        // The countdown button cancels the countdown. Even after the clock is advanced 61 seconds
        // and the looper idled, Film 1 must still be showing and no stream for Film 2 may be
        // requested.
        ShadowDialog.getLatestDialog().findViewById(R.id.countdown_button).performClick();
        clock.advanceTimeBy(61, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Film 1", text(activity[0], R.id.controllerTitle));
        assertTrue(stub.server.calls("/stream/film-2").isEmpty());
    }

    @Test
    public void theRadioServicePlaysATileForTheMiniPlayer() throws Exception {
        TileItemUiModel radio = tile("radio-1", "Radio One", ShowType.RADIO);
        radio.setDescription("Hits all day");
        // play sends a service start. That intent is taken off the application and used to build
        // the service and start it.
        NewRadioService.play(app, radio);
        Intent intent = shadowOf(app).getNextStartedService();
        // create followed by startCommand with flags 0 and start id 1 mirrors the system's calls
        // for one start request.
        NewRadioService service = Robolectric.buildService(NewRadioService.class, intent).create().startCommand(0, 1).get();
        NewRadioService.Binder binder = (NewRadioService.Binder) service.onBind(intent);
        String[] heard = new String[2];
        // The listener writes into an array because an anonymous class can only capture
        // effectively final locals. Slot 0 holds the metadata and slot 1 the last state.
        binder.setListener(new NewRadioService.Binder.Listener() {
            @Override
            public void onMetadataChanged(String logo, String name, String description) {
                heard[0] = name + " / " + description;
            }

            @Override
            public void onStateChanged(NewRadioService.PlayerState state) {
                heard[1] = state.name();
            }
        });
        // requestUpdate delivers the metadata at once, so the next assert needs no wait, whereas
        // reaching PLAYING does.
        binder.requestUpdate();
        assertEquals("Radio One / Hits all day", heard[0]);
        await(() -> "PLAYING".equals(heard[1]));
        assertTrue(NewRadioService.controller.observeRunning().blockingFirst());
        // togglePlayback reports PAUSED synchronously, since the next assert reads it without
        // waiting.
        binder.togglePlayback();
        assertEquals("PAUSED", heard[1]);
        service.onDestroy();
    }
}
