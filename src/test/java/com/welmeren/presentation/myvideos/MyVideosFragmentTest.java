/*
 * Robolectric tests of the My Videos tab inside MainActivity: which sub-tabs the feature flags
 * produce, a deep link that picks the watchlist tab, the downloads list read from the app's SQLite
 * database, and the bottom bar's visibility. openMyVideos saves the flags, launches the activity
 * and taps the tab. Downloads are inserted as rows straight into the database, after which
 * refreshDownloads asks the screen to read them again.
 */
package com.welmeren.presentation.myvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static testing.StubServerRule.await;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.tnmarketing.craftsy.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.models.api.SettingsResponse;
import com.welmeren.presentation.main.MainActivity;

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

import di.ComponentProvider;
import hc.MyVideosViewModel;
import testing.StubServerRule;
import zb.DownloadsFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class MyVideosFragmentTest {
    @ClassRule
    @Rule
    public static StubServerRule stub = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The shared static server is reset so each test starts from the stub's own data.
        stub.server.reset();
    }

    /** Opens the main screen with these feature flags and taps its My Videos tab. */
    private MainActivity openMyVideos(String featureFlags) {
        // Saves a settings document holding only these flags, which MainActivity then reads at
        // launch.
        SSApplication.getAppComponent(app).sharedPrefDataSource().saveSettings(new Gson().fromJson("{\"featureFlags\": " + featureFlags + "}", SettingsResponse.class));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        tapTab(activity, "My Videos");
        return activity;
    }

    private static void tapTab(MainActivity activity, String title) {
        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
        for (int i = 0; i < navigation.getMenu().size(); i++) {
            if (title.contentEquals(navigation.getMenu().getItem(i).getTitle())) navigation.findViewById(navigation.getMenu().getItem(i).getItemId()).performClick();
        }
        // Runs queued main-thread work so the tab's fragment transaction has committed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void addDownload(String id, String title) {
        // OPEN_READWRITE without the create flag needs the app's database file to exist already,
        // so rows are only added after awaitDownloadsRead; try-with-resources closes the
        // connection.
        try (SQLiteDatabase database = SQLiteDatabase.openDatabase(app.getDatabasePath("stream-database").getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            database.execSQL("INSERT INTO downloaded_videos (id, title) VALUES (?, ?)", new Object[]{id, title});
        }
    }

    private static void awaitDownloadsRead(MainActivity activity) throws InterruptedException {
        // An adapter on the downloads list is taken as the sign that the downloads have been read
        // once.
        await(() -> activity.findViewById(R.id.downloads_list) != null && ((RecyclerView) activity.findViewById(R.id.downloads_list)).getAdapter() != null);
    }

    private static Fragment myVideos(MainActivity activity) {
        // The My Videos screen is the fragment inside fragment_container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void theEnabledTabsShowOnThePagerAndBackLeavesTheDownloadsOverlayFirst() throws Exception {
        MainActivity activity = openMyVideos("{\"rentalsEnabled\": true, \"downloadsEnabled\": true, \"watchlistEnabled\": true}");
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        // The tabs appear in this fixed order when all three flags are on.
        assertEquals(List.of("Rentals", "Downloads", "Watchlist"), titles);

        // Setting a downloads title on the view model opens the downloads overlay as a child
        // fragment tagged "downloads".
        ComponentProvider.getViewModel(MyVideosViewModel.class, activity.getActivityComponent(), activity).downloadTitleLiveData().setValue("Offline");
        shadowOf(Looper.getMainLooper()).idle();
        Fragment screen = myVideos(activity);
        assertNotNull(screen.getChildFragmentManager().findFragmentByTag("downloads"));
        // Back removes the overlay first and leaves the same My Videos fragment instance in place.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.getChildFragmentManager().findFragmentByTag("downloads"));
        assertSame(screen, myVideos(activity));
    }

    @Test
    public void aLinkToTheWatchlistSelectsItsTabWhenRentalsAreOff() {
        // With rentals off, Watchlist is the second tab, so a link that selects it by position
        // would land on Downloads.
        SSApplication.getAppComponent(app).sharedPrefDataSource().saveSettings(new Gson().fromJson("{\"featureFlags\": {\"downloadsEnabled\": true, \"watchlistEnabled\": true}}", SettingsResponse.class));
        // startMainActivity wraps the view intent; the intent it starts is then used to build the
        // activity.
        MainActivity.startMainActivity(app, new Intent(Intent.ACTION_VIEW, Uri.parse("craftsy://watchlist")));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals("Watchlist", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
    }

    @Test
    public void downloadsListWhatTheDatabaseRecordsAndRefreshWhenAsked() throws Exception {
        MainActivity activity = openMyVideos("{\"downloadsEnabled\": true}");
        awaitDownloadsRead(activity);
        // Before any row exists, the empty view is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.downloads_empty).getVisibility());
        addDownload("film-2", "Knitting for Beginners");
        ((DownloadsFragment.Listener) myVideos(activity)).refreshDownloads();
        RecyclerView list = activity.findViewById(R.id.downloads_list);
        // One inserted row gives one list item with its title, and the empty view hides.
        await(() -> list.getChildCount() == 1);
        assertEquals("Knitting for Beginners", ((TextView) list.getChildAt(0).findViewById(R.id.item_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.downloads_empty).getVisibility());
    }

    @Test
    public void theBottomBarShowsOnEachTabWithAndWithoutDownloadsAndHomeOpensHome() throws Exception {
        MainActivity activity = openMyVideos("{\"rentalsEnabled\": true, \"downloadsEnabled\": true, \"watchlistEnabled\": true}");
        View bar = activity.findViewById(R.id.bottom_navigation);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // The bar must stay visible on every sub-tab; the tab's text labels any failure.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tabs.getTabAt(i).getText().toString(), View.VISIBLE, bar.getVisibility());
        }
        // Downloads is at index 1 with all three flags on.
        tabs.getTabAt(1).select();
        awaitDownloadsRead(activity);
        addDownload("film-2", "Knitting for Beginners");
        ((DownloadsFragment.Listener) myVideos(activity)).refreshDownloads();
        await(() -> ((RecyclerView) activity.findViewById(R.id.downloads_list)).getChildCount() == 1);
        // Switching away and back after a download exists must still leave the bar visible.
        tabs.getTabAt(2).select();
        tabs.getTabAt(1).select();
        assertEquals(View.VISIBLE, bar.getVisibility());

        tapTab(activity, "Home");
        // Home replaces the My Videos fragment with the section list, and the bar stays visible.
        await(() -> !(myVideos(activity) instanceof MyVideosFragment) && activity.findViewById(R.id.section_list) != null);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
