/*
 * Robolectric tests that drive the main screen end to end against a stub server. Each test saves
 * settings through the app's shared-preference store, builds MainActivity (directly or from the
 * intent the splash starts), waits with await for asynchronous loading, then taps tabs, tiles,
 * menu items or buttons and checks the fragment, view state, or started activity or service that
 * results. setUp resets the shared static server and clears the feature flags before every test,
 * so data and flags from one test do not reach the next. Views are found by their visible text, so
 * several tests depend on the exact titles in the stub data; tapTile and find are package-visible
 * because the prompts tests reuse them.
 */
package com.welmeren.presentation.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.StubServerRule.await;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.tnmarketing.craftsy.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.models.api.SettingsResponse;
import com.welmeren.common.service.NewRadioService;
import com.welmeren.presentation.player.ExoPlayerActivity;
import com.welmeren.presentation.player.FullScreenPlayerDialogFragment;
import com.welmeren.presentation.sections.SectionListFragment;
import com.welmeren.presentation.startup.StartUpActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.birthday.BirthdayFragment;
import dependencies.AppDependencies;
import di.ComponentProvider;
import epg.EpgListFragment;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import sections.SectionItemBinder;
import testing.MainHost;
import testing.StubServerRule;
import ui.HeaderItem;

/**
 * RecyclerView only lays out rows that fit on screen, and find walks laid-out views, so the very
 * tall fixed screen keeps lower tiles reachable without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class MainActivityTest {
    /**
     * Marked as both rule kinds, the one static instance is applied around the whole class and
     * around every test, and its server field is shared by all tests and helpers.
     */
    @ClassRule
    @Rule
    public static StubServerRule stub = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The app-wide dependency graph, so settings saved through it here are what MainActivity reads
     * when it is launched.
     */
    private final AppDependencies deps = SSApplication.getAppComponent(app);

    @Before
    public void setUp() {
        // The server field is static and tests change what it serves with put and makeUnavailable,
        // so it is reset before each test.
        stub.server.reset();
        // Starts every test with an empty flag object; tests that need a flag call settings again
        // before launching.
        settings("{}");
    }

    /**
     * The argument is pasted unescaped as the value of featureFlags, so it must be a JSON object
     * literal: settings("{}") parses {"featureFlags": {}}.
     */
    private void settings(String featureFlags) {
        deps.sharedPrefDataSource().saveSettings(new Gson().fromJson("{\"featureFlags\": " + featureFlags + "}", SettingsResponse.class));
    }

    private MainActivity launch() {
        // setup() takes the activity through create, start and resume, so its views exist on
        // return, but content loaded from the server afterwards still needs await.
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
    }

    private static List<String> tabs(MainActivity activity) {
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getMenu();
        List<String> titles = new ArrayList<>();
        // Titles come back in menu order, which is the order the tests compare against.
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
        return titles;
    }

    /** The home sections' titles once they have loaded. */
    private static List<String> sections(MainActivity activity) throws InterruptedException {
        // Waits both for the list view to exist and for its adapter to hold at least one item;
        // every item is then cast to HeaderItem, so any other item type would throw.
        await(() -> activity.findViewById(R.id.section_list) != null
                && ((RecyclerView) activity.findViewById(R.id.section_list)).getAdapter().getItemCount() > 0);
        List<String> titles = new ArrayList<>();
        for (Object item : ((SectionItemBinder) ((RecyclerView) activity.findViewById(R.id.section_list)).getAdapter()).getItems()) {
            titles.add(((HeaderItem) item).getTitle());
        }
        return titles;
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given string, returning the
     * first match in child order or null. A null view fails both instanceof checks and yields
     * null, which lets await poll before the list exists.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the home tile with that title. */
    static void tapTile(MainActivity activity, String title) throws InterruptedException {
        // The click goes to the title's direct parent, so this relies on the title TextView
        // sitting directly inside the clickable tile view.
        await(() -> find(activity.findViewById(R.id.section_list), title) != null);
        ((View) find(activity.findViewById(R.id.section_list), title).getParent()).performClick();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls see successive
     * starts, and null means nothing was started.
     */
    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Clicks the item view whose id equals the menu item's id; contentEquals is used because
     * titles are CharSequence. A title that matches nothing is silently skipped.
     */
    private static void tapTab(MainActivity activity, String title) {
        BottomNavigationView navigation = activity.findViewById(R.id.bottom_navigation);
        for (int i = 0; i < navigation.getMenu().size(); i++) {
            if (title.contentEquals(navigation.getMenu().getItem(i).getTitle())) navigation.findViewById(navigation.getMenu().getItem(i).getItemId()).performClick();
        }
        // Runs the queued main-thread work so the tab's fragment transaction has committed before
        // the caller checks it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void theSplashHandsOnToTheMainScreenWhichShowsTheTabsAndOpensHome() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Robolectric.buildActivity(StartUpActivity.class).setup();
        // peekNextStartedActivity does not remove the intent, so getNextStartedActivity below
        // still returns it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The flags must equal exactly this pair; any extra flag fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        // Built from the splash's own intent so whatever it carries reaches MainActivity.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(List.of("Home", "Live", "Articles", "My Videos", "Birthdays"), tabs(activity));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("home") instanceof SectionListFragment);
        assertEquals("Featured", sections(activity).get(0));
    }

    @Test
    public void homeShowsTheServersSectionsWithWhereASignedInUserStopped() throws Exception {
        // Signing in makes the home page start with "Continue watching" and triggers the
        // resume-play request checked below.
        MainHost.signIn(deps, "viewer@example.com", "Secret123!");
        MainActivity activity = launch();
        assertEquals(List.of("Continue watching", "Featured", "New videos", "Quilting: spring and summer", "Series", "Articles", "Radio",
                "Competitions and events"),
                sections(activity));
        // The first recorded resume-play request must carry the uuid of the stub's item.
        assertTrue(stub.server.calls("/resume-play").get(0).contains("uuid=L-1001"));
        // Child 0 of each tile is taken as its image: the carousel tile must be landscape and the
        // poster tile portrait.
        View carouselImage = ((ViewGroup) find(activity.findViewById(R.id.section_list), "Craft News Live").getParent()).getChildAt(0);
        View posterImage = ((ViewGroup) find(activity.findViewById(R.id.section_list), "Spring Blocks").getParent()).getChildAt(0);
        assertTrue(carouselImage.getLayoutParams().width > carouselImage.getLayoutParams().height);
        assertTrue(posterImage.getLayoutParams().height > posterImage.getLayoutParams().width);
    }

    @Test
    public void tabsOpenTheirScreensAndTheMenuOpensSearchAndSettingsThroughTheChildLock() throws Exception {
        // With the child lock on, the settings menu item has to pass through ChildLockActivity
        // first.
        settings("{\"childLockEnabled\": true}");
        MainActivity activity = launch();
        tapTab(activity, "Live");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof EpgListFragment);
        // Saved before switching so the view model's previous-tab id can be checked.
        int liveTab = ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getSelectedItemId();
        tapTab(activity, "Birthdays");
        // The Birthdays screen is found by a fixed id other than fragment_container, and that
        // container is left empty.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(1234) instanceof BirthdayFragment);
        assertEquals(null, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        // Fetched with the activity's own component and owner so it is the instance the taps
        // updated.
        MainViewModel state = ComponentProvider.getViewModel(MainViewModel.class, activity.getActivityComponent(), activity);
        assertEquals(liveTab, state.getPreviousTabId());
        assertEquals(((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getSelectedItemId(), state.getSelectedTabId());

        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals("com.welmeren.presentation.search.SearchActivity", nextStarted());
        // The resource id is spelled this way in the menu.
        shadowOf(activity).clickMenuItem(R.id.action_settigns);
        Intent childLock = shadowOf(app).getNextStartedActivity();
        assertEquals("com.welmeren.presentation.settings.ChildLockActivity", childLock.getComponent().getClassName());
        // Returning RESULT_OK for the child-lock intent is what lets the activity go on to open
        // settings.
        shadowOf(activity).receiveResult(childLock, Activity.RESULT_OK, null);
        assertEquals("com.welmeren.presentation.settings.SettingsActivity", nextStarted());
    }

    @Test
    public void homeTilesOpenTheScreenTheirTypeSays() throws Exception {
        MainActivity activity = launch();
        tapTile(activity, "Knitting for Beginners");
        // Each tile type routes to its own screen; because each start is consumed in turn, the
        // taps and checks must stay in this order.
        Intent show = shadowOf(app).getNextStartedActivity();
        assertEquals("com.welmeren.presentation.details.show.NewShowActivity", show.getComponent().getClassName());
        // The show screen is told which home section the tile came from.
        assertEquals("new-videos", show.getStringExtra("SECTION_ID"));
        tapTile(activity, "Quilting Through the Seasons");
        assertEquals("com.welmeren.presentation.sections.NewSeriesActivity", nextStarted());
        tapTile(activity, "Craft News Live");
        assertEquals("com.welmeren.presentation.player.ExoPlayerActivity", nextStarted());
        tapTile(activity, "Ten stitches every knitter should know");
        Intent article = shadowOf(app).getNextStartedActivity();
        // The expected endpoint appends pages/ straight to url(), so it assumes url() ends in a
        // slash.
        assertEquals(stub.server.url() + "pages/articles/41", article.getStringExtra("ENDPOINT"));
    }

    @Test
    public void aPortraitRowTileOpensTheVerticalPlayerOverTheTabs() throws Exception {
        MainActivity activity = launch();
        tapTile(activity, "Spring Blocks");
        // Lets the fragment transaction that shows the vertical player commit.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.vertical_player_container) instanceof FullScreenPlayerDialogFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vertical_player_container).getVisibility());
        // Back closes the vertical player and hides its container instead of leaving the main
        // screen.
        activity.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.vertical_player_container).getVisibility());
    }

    @Test
    public void theRadioMiniPlayerShowsTheStationAndStopsIt() throws Exception {
        MainActivity activity = launch();
        // A radio tile starts a service, not an activity.
        tapTile(activity, "Radio One");
        Intent play = shadowOf(app).getNextStartedService();
        // Robolectric only records startService, so the service is built and started by hand from
        // the recorded intent.
        NewRadioService service = Robolectric.buildService(NewRadioService.class, play).create().startCommand(0, 1).get();
        // Registers this instance's binder so a later bindService from a new MainActivity connects
        // to it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NewRadioService.class), service.onBind(play));
        // A fresh activity binds at startup and so shows the station already playing.
        activity = launch();
        View radio = activity.findViewById(R.id.radio_player);
        // activity is reassigned, so the lambdas below need this effectively final copy.
        MainActivity shown = activity;
        await(() -> radio.getVisibility() == View.VISIBLE && "Radio One".contentEquals(((TextView) shown.findViewById(R.id.radio_channel_title)).getText()));
        assertEquals("Hits all day", ((TextView) activity.findViewById(R.id.radio_channel_song)).getText().toString());
        await(() -> shown.findViewById(R.id.play_stop_button).isEnabled());
        activity.findViewById(R.id.play_stop_button).performClick();
        // The button's icon switching to the play drawable shows that playback stopped.
        await(() -> shadowOf(((android.widget.ImageView) shown.findViewById(R.id.play_stop_button)).getDrawable()).getCreatedFromResId() == R.drawable.ic_radio_play);
        activity.findViewById(R.id.radio_X_button).performClick();
        // The X button asks for the service to stop, which Robolectric records rather than
        // performs.
        assertEquals(NewRadioService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Destroyed by hand, as stopService does not destroy it here; the mini player must then
        // hide.
        service.onDestroy();
        await(() -> radio.getVisibility() == View.GONE);
    }

    @Test
    public void aFailingSectionsCallShowsTheErrorPanel() throws Exception {
        // Makes the home sections request fail so the list shows its error panel with the generic
        // unknown-error text.
        stub.server.makeUnavailable("/sections/home");
        MainActivity activity = launch();
        await(() -> activity.findViewById(R.id.section_list_error) != null
                && activity.findViewById(R.id.section_list_error).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.unknown_error), ((TextView) activity.findViewById(R.id.tv_error_title)).getText().toString());
    }

    @Test
    public void aLockedLiveTileAsksAGuestToSignIn() throws Exception {
        // With the paywall on, a guest tapping a locked live tile gets the sign-in fragment tagged
        // "auth" and no activity starts.
        settings("{\"paywallEnabled\": true}");
        MainActivity activity = launch();
        tapTile(activity, "Match of the day");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("auth"));
        assertEquals(null, nextStarted());
    }

    @Test
    public void anEpisodeOfASeriesWithNoSeasonNumbersPlaysFromItsCard() throws Exception {
        // The regex removes every "season": N, entry whose number is a single digit and is
        // followed by exactly one space.
        stub.server.put("series.json", new String(Files.readAllBytes(Paths.get("stubs/data/series.json"))).replaceAll("\"season\": \\d, ", ""));
        MainActivity activity = launch();
        await(() -> find(activity.findViewById(R.id.section_list), "Spring Blocks") != null);
        ((View) find(activity.findViewById(R.id.section_list), "Spring Blocks").getParent()).findViewById(R.id.tile_play).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(ExoPlayerActivity.class.getName(), nextStarted());
    }

    @Test
    public void anEpisodePlayedFromItsCardCountsDownToTheNextEpisodeAtItsEndAndPlaysIt() throws Exception {
        MainActivity activity = launch();
        await(() -> find(activity.findViewById(R.id.section_list), "Spring Blocks") != null);
        ((View) find(activity.findViewById(R.id.section_list), "Spring Blocks").getParent()).findViewById(R.id.tile_play).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity player = Robolectric.buildActivity(com.welmeren.presentation.player.ExoPlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Waits until the player has read the stub media's ten-minute length.
        await(() -> "10:00".contentEquals(((TextView) player.findViewById(R.id.exo_duration)).getText()));
        TestScheduler clock = new TestScheduler();
        // Installed only after the player is set up, so earlier work used the real computation
        // scheduler and from here on Rx computation timers only move when clock is advanced.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            // Moves the main looper's clock past the video's end so the player reaches completion.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
            await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            android.app.Dialog countdown = ShadowDialog.getLatestDialog();
            assertEquals("Up next: Summer Borders", ((TextView) countdown.findViewById(R.id.countdown_message)).getText().toString());
            assertEquals("60 s", ((TextView) countdown.findViewById(R.id.countdown_timer)).getText().toString());
            // 61 seconds is one more than the 60 shown, enough for the countdown to finish and
            // start the next episode.
            clock.advanceTimeBy(61, TimeUnit.SECONDS);
            await(() -> "Summer Borders".contentEquals(((TextView) player.findViewById(R.id.controllerTitle)).getText()));
            assertFalse(countdown.isShowing());
        } finally {
            // Reset in finally so a failing assertion cannot leave the test scheduler installed
            // for later tests.
            RxJavaPlugins.reset();
        }
    }
}
