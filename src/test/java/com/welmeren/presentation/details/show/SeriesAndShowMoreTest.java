/*
 * Robolectric tests cover the series page, the show-more page, and the path from a series episode
 * into the player, all against the stub server reset before each test. Each page is started
 * through its own start method, and launch() builds the activity from the recorded intent.
 * launch() then waits until the shared progress bar from DetailPage is gone. Tiles are read with
 * NewShowActivityTest.titles, and each tap's outgoing intent is checked, or in one case built into
 * the next activity.
 */
package com.welmeren.presentation.details.show;

import static com.welmeren.presentation.details.show.NewShowActivityTest.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.StubServerRule.await;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.tnmarketing.craftsy.R;
import com.welmeren.common.data.models.base.ShowPayload;
import com.welmeren.presentation.player.ExoPlayerActivity;
import com.welmeren.presentation.sections.NewSeriesActivity;
import com.welmeren.presentation.showmore.NewShowMoreActivity;

import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class SeriesAndShowMoreTest {
    @ClassRule
    @Rule
    public static StubServerRule stub = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        stub.server.reset();
    }

    /**
     * Generic over DetailPage so one wait serves the series, show and show-more pages, since each
     * exposes the same binding with contentProgressBar.
     */
    private static <T extends DetailPage> T launch(Class<T> page, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        await(() -> activity.binding.contentProgressBar.getRoot().getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void seriesOpensAtItsSeasonAndItsEpisodesOpenTheirShow() throws Exception {
        NewSeriesActivity.start(app, "bake-along", "Bake Along", 2, 1, "series", "Series", null, "home");
        NewSeriesActivity series = launch(NewSeriesActivity.class, shadowOf(app).getNextStartedActivity());
        TabLayout seasons = series.binding.tabLayout;
        RecyclerView episodes = series.binding.showGridListRecycler;
        assertEquals(2, seasons.getTabCount());
        // The series has two seasons and the page opens on Season 2, so the test shows the page
        // starts at the season passed to start() rather than the first tab.
        assertEquals("Season 2", seasons.getTabAt(seasons.getSelectedTabPosition()).getText().toString());
        assertEquals(List.of("Pastry"), titles(episodes));

        seasons.getTabAt(0).select();
        // Selecting a tab swaps the episode list; idling lets the adapter lay out the new children
        // before they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(List.of("Bread", "Cakes"), titles(episodes));
        episodes.getChildAt(1).performClick();
        Intent show = shadowOf(series).getNextStartedActivity();
        // Child 1 is the second episode of season 1, and its id travels in the serialized
        // SHOW_PAYLOAD extra.
        assertEquals("bake-s1e2", ((ShowPayload) show.getSerializableExtra("SHOW_PAYLOAD")).getId());
    }

    @Test
    public void anEpisodeOpenedFromItsSeriesPlaysWithItsTitleAndDuration() throws Exception {
        NewSeriesActivity.start(app, "series-1", "Quilting Through the Seasons", 1, 1, "series", "Series", null, "home");
        NewSeriesActivity series = launch(NewSeriesActivity.class, shadowOf(app).getNextStartedActivity());
        series.binding.showGridListRecycler.getChildAt(0).performClick();
        // The episode page is a DetailPage too, so it is launched and awaited the same way as the
        // series.
        NewShowActivity episode = launch(NewShowActivity.class, shadowOf(series).getNextStartedActivity());
        // The play button becomes visible only after the episode's own data loads, which can be
        // after the progress bar hides, so it is awaited on its own.
        await(() -> episode.binding.btnPlay.getVisibility() == View.VISIBLE);
        episode.binding.btnPlay.performClick();
        ExoPlayerActivity player = Robolectric.buildActivity(ExoPlayerActivity.class, shadowOf(episode).getNextStartedActivity()).setup().get();
        // The duration label is filled only once the player has read the media, so it is polled
        // until it reads 10:00.
        await(() -> text(player, R.id.exo_duration).equals("10:00"));
        assertEquals("Spring Blocks", text(player, R.id.controllerTitle));
        // For an on-demand episode the live label stays hidden.
        assertEquals(View.GONE, player.findViewById(R.id.controlsLiveLabel).getVisibility());
    }

    private static String text(ExoPlayerActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void showMoreListsTheSectionsCardsOneAColumn() throws Exception {
        NewShowMoreActivity.start(app, "new-videos", "New videos", false);
        NewShowMoreActivity more = launch(NewShowMoreActivity.class, shadowOf(app).getNextStartedActivity());
        RecyclerView list = more.binding.showGridListRecycler;
        assertEquals("New videos", more.binding.seriesTitleTv.getText().toString());
        assertEquals(List.of("Knitting for Beginners", "Watercolour Basics"), titles(list));
        // Equal left edges for the first two cards mean they sit one above the other, which is
        // what a single column looks like.
        assertEquals(list.getChildAt(0).getLeft(), list.getChildAt(1).getLeft());
        list.getChildAt(0).performClick();
        assertEquals("com.welmeren.presentation.details.show.NewShowActivity", shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }
}
