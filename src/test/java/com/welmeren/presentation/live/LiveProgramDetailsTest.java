/*
 * Checks the live programme details pane: the fields it fills from the stub server, the "Next up"
 * tile, how the live-now badge starts either the built-in player or an external app link, how a
 * locked programme routes to the auth dialog, and how a failed load is shown. load builds a fresh
 * LiveHostActivity, adds the pane and asks it for one programme, then waits until the title is
 * filled. The host and pane fields stay set for the helpers that follow.
 */
package com.welmeren.presentation.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.StubServerRule.await;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.tnmarketing.craftsy.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.auth.AuthFlowSettings;
import com.welmeren.common.data.models.api.SettingsResponse;
import com.welmeren.common.presentation.player.model.PlaybackItem;
import com.welmeren.presentation.player.ExoPlayerActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dependencies.AppDependencies;
import testing.StubServerRule;
import types.ShowType;

@RunWith(RobolectricTestRunner.class)
public class LiveProgramDetailsTest {
    @ClassRule
    @Rule
    public static StubServerRule stub = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDependencies deps = SSApplication.getAppComponent(app);

    @Before
    public void setUp() {
        stub.server.reset();
        // Every test starts with the paywall flag on. The external-player test replaces these
        // settings before it loads.
        deps.sharedPrefDataSource().saveSettings(new Gson().fromJson("{\"featureFlags\": {\"paywallEnabled\": true}}", SettingsResponse.class));
    }

    private LiveHostActivity host;
    private LiveProgramDetailsFragment pane;

    /** The pane in its host, loading that programme of that channel. */
    private void load(String programId, String channelId) throws InterruptedException {
        host = Robolectric.buildActivity(LiveHostActivity.class).setup().get();
        pane = new LiveProgramDetailsFragment();
        // The pane must be attached before loadProgram is called, since it shows its result in
        // views found through the host.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pane).commitNow();
        pane.loadProgram(programId, channelId, ShowType.PROGRAMME);
        // A non-empty title is the signal that loading finished. A failed load never sets it, so
        // the failure test calls loadProgram itself.
        await(() -> !text(R.id.tv_title).isEmpty());
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return host.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private AuthFlowSettings authSettings() throws InterruptedException {
        // The dialog is added asynchronously after the click, so wait until the "auth" tag
        // resolves.
        await(() -> host.getSupportFragmentManager().findFragmentByTag("auth") != null);
        Fragment dialog = host.getSupportFragmentManager().findFragmentByTag("auth");
        // Removed once read so the dialog does not stay on the host for the rest of the test.
        host.getSupportFragmentManager().beginTransaction().remove(dialog).commitNow();
        // The dialog's settings travel as a serializable argument, which shows what the pane asked
        // the auth flow to do.
        return (AuthFlowSettings) dialog.getArguments().getSerializable("auth_flow_settings");
    }

    @Test
    public void showsTheProgrammeWithWhatIsNextAndLiveNowPlaysIt() throws Exception {
        load("news-now", "news");
        assertEquals("Morning news", text(R.id.tv_title));
        assertEquals("The news as it breaks, with the weather.", text(R.id.collapsible_text));
        assertTrue(text(R.id.airedTimeTextV).startsWith("On air "));
        assertTrue(shown(R.id.related_next_up_group));
        assertEquals("Next up", text(R.id.related_heading_title));
        assertEquals("Weather", text(R.id.related_tile_title));
        assertTrue(text(R.id.related_date_tv).startsWith("Starts at "));
        // On a playable programme the progress indicator is gone and the subscription badge yields
        // to the live-now badge.
        assertFalse(shown(R.id.progress_indicator));
        assertFalse(shown(R.id.subscription_badge));
        assertTrue(shown(R.id.live_now_badge));

        host.findViewById(R.id.live_now_badge).performClick();
        Intent player = shadowOf(host).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        PlaybackItem item = player.getParcelableExtra("EXTRA_VOD");
        assertEquals("news-now", item.getId());
        assertEquals("news", item.getLinkedId());
        // The player intent names the programme, links it to its channel, and sets the analytics
        // origin to "Live TV".
        assertEquals("Live TV", player.getStringExtra("analyticsOrigin"));
    }

    @Test
    public void withTheExternalPlayerOnLiveNowOpensTheChannelsApp() throws Exception {
        // Replaces the settings saved in setUp with the external-player flag, before the pane is
        // built.
        deps.sharedPrefDataSource().saveSettings(new Gson().fromJson("{\"featureFlags\": {\"externalPlayerEnabled\": true}}", SettingsResponse.class));
        load("news-now", "news");
        host.findViewById(R.id.live_now_badge).performClick();
        // With this flag on, the badge starts an intent whose data is a link to the channel's app
        // instead of ExoPlayerActivity.
        assertEquals("extplayer://channel/newsapp/news", shadowOf(host).getNextStartedActivity().getDataString());
    }

    @Test
    public void aLockedProgrammesBadgesOpenTheAuthDialogInsteadOfPlaying() throws Exception {
        load("sport-now", "sport");
        assertTrue(shown(R.id.subscription_badge));
        assertFalse(shown(R.id.live_now_badge));

        host.findViewById(R.id.subscription_badge).performClick();
        AuthFlowSettings subscribe = authSettings();
        assertEquals("sport-now", subscribe.getContentId());
        // A null first step and the programme's content id are what the subscription badge hands
        // to the auth flow.
        assertNull(subscribe.getFirstStep());

        // Reports a successful auth straight to the pane. Even so, no player is started
        // afterwards.
        pane.onComplete(true, java.util.Collections.emptyList());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aFailedLoadKeepsThePaneAndHidesTheProgress() throws Exception {
        host = Robolectric.buildActivity(LiveHostActivity.class).setup().get();
        pane = new LiveProgramDetailsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pane).commitNow();
        pane.loadProgram("nothing", "news", ShowType.PROGRAMME);
        // Checked right after the call, before any await: the indicator is visible while the
        // request is in flight.
        assertTrue(shown(R.id.progress_indicator));
        await(() -> !shown(R.id.progress_indicator));
        // After the failure the pane stays in place with an empty title.
        assertEquals("", text(R.id.tv_title));
    }
}
