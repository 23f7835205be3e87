/*
 * Tests the watchlist tab hosted in MainHost with the sw600dp qualifier. setUp stores settings
 * with empty feature flags, so the fragment has settings without running start-up. Signed-in tests
 * call MainHost.signIn before launch, so the watchlist is fetched from the stub. The tests read
 * tile titles from the laid-out rows and check three things: a tap starts playback of the right
 * item, a guest sees the empty state without any watchlist request, and a tile that needs an
 * entitlement plays only once a matching purchase is set.
 */
package com.welmeren.presentation.watchlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.StubServerRule.await;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tnmarketing.craftsy.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.models.api.ApiSubscription;
import com.welmeren.common.data.models.api.SettingsResponse;
import com.welmeren.common.presentation.player.model.PlaybackItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import dependencies.AppDependencies;
import testing.MainHost;
import testing.StubServerRule;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp")
public class WatchlistFragmentTest {
    @ClassRule
    @Rule
    public static StubServerRule stub = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDependencies deps = SSApplication.getAppComponent(app);

    @Before
    public void setUp() {
        stub.server.reset();
        // Settings are saved directly through the dependencies instead of through the start-up
        // chain.
        deps.sharedPrefDataSource().saveSettings(new Gson().fromJson("{\"featureFlags\": {}}", SettingsResponse.class));
    }

    private MainHost launch() {
        // MainHost reads this static field when it is built, so it is set before buildActivity.
        MainHost.tab = WatchlistFragment.Companion.newInstance();
        return Robolectric.buildActivity(MainHost.class).setup().get();
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Only laid-out children are counted, so waiting for a size of 3 relies on all three tiles
        // fitting on the screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.watchlist_tile_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void signedInUserSeesTheWatchlistAndATapPlaysIt() throws Exception {
        MainHost.signIn(deps, "viewer@example.com", "Secret123!");
        RecyclerView list = launch().findViewById(R.id.recyclerView);
        await(() -> titles(list).size() == 3);
        assertEquals(List.of("Knitting for Beginners", "Quilting Through the Seasons", "The Pottery Studio"), titles(list));
        list.getChildAt(0).performClick();
        // The first tile's playback item is film-2, read from the EXTRA_VOD extra of the started
        // activity.
        PlaybackItem item = shadowOf(app).getNextStartedActivity().getParcelableExtra("EXTRA_VOD");
        assertEquals("film-2", item.getId());
    }

    @Test
    public void guestSeesTheEmptyWatchlistWithTheSignInPrompt() throws Exception {
        MainHost host = launch();
        // Idles the main looper instead of awaiting, because for a guest no watchlist request is
        // made.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, host.findViewById(R.id.watchlistEmptyLayout).getVisibility());
        assertEquals("YOUR WATCHLIST IS EMPTY", ((TextView) host.findViewById(R.id.heading)).getText().toString());
        assertEquals(app.getString(R.string.empty_watchlist_sub_heading), ((TextView) host.findViewById(R.id.subHeading)).getText().toString());
        assertEquals(View.GONE, host.findViewById(R.id.recyclerView).getVisibility());
        // No request to /watchlist was recorded, so a guest never fetches the watchlist.
        assertTrue(stub.server.calls("/watchlist").isEmpty());
    }

    @Test
    public void tileTheUserHoldsNoEntitlementForPlaysOnlyOnceTheyDo() throws Exception {
        MainHost.signIn(deps, "viewer@example.com", "Secret123!");
        RecyclerView list = launch().findViewById(R.id.recyclerView);
        await(() -> titles(list).size() == 3);
        list.getChildAt(2).performClick();
        // The third tile needs an entitlement the user lacks, so after the looper idles no
        // activity has been started.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // Giving the account a premium purchase lets the same tile play film-1 without relaunching
        // the screen.
        deps.accountDataSource().setPurchases(List.of(new Gson().fromJson("{\"entitlementName\": \"premium\"}", ApiSubscription.class)));
        list.getChildAt(2).performClick();
        PlaybackItem item = shadowOf(app).getNextStartedActivity().getParcelableExtra("EXTRA_VOD");
        assertEquals("film-1", item.getId());
    }
}
