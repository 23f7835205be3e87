/*
 * Robolectric tests drive the show detail page against a stub server, checking what the page shows
 * and where its taps lead. Before each test, setUp resets the server and saves settings with the
 * watchlist flag on, so the page reads that flag when it is created. open() starts the page the
 * way a tile tap does and blocks until the progress bar is gone. Each test then checks one area:
 * the text, the guidance dialog, the notes link, the related tiles, the watchlist button for a
 * signed-in user and for a guest, or the not-available panel.
 */
package com.welmeren.presentation.details.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.StubServerRule.await;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tnmarketing.craftsy.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.models.api.SettingsResponse;
import com.welmeren.common.data.models.base.ShowPayload;

import java.time.Duration;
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

import dependencies.AppDependencies;
import testing.MainHost;
import testing.StubServerRule;
import types.ShowType;

@RunWith(RobolectricTestRunner.class)
public class NewShowActivityTest {
    /**
     * One static instance serves as both the class rule and the per-test rule, so all tests share
     * a single server; setUp resets it so state left by one test does not reach the next.
     */
    @ClassRule
    @Rule
    public static StubServerRule stub = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDependencies deps = SSApplication.getAppComponent(app);

    @Before
    public void setUp() {
        stub.server.reset();
        // Only the watchlistEnabled flag is set, and it is saved before any page is built.
        deps.sharedPrefDataSource().saveSettings(new Gson().fromJson("{\"featureFlags\": {\"watchlistEnabled\": true}}", SettingsResponse.class));
    }

    /** Opens the show page as a tile click does, and waits for the show. */
    private NewShowActivity open(String id) throws InterruptedException {
        // Under Robolectric, start() records its intent instead of launching, so the next line
        // builds the activity from that recorded intent and the real extras that start() puts in
        // are exercised.
        NewShowActivity.start(app, new ShowPayload(id, null, null, "Tile title", null, ShowType.VOD), "home");
        NewShowActivity page = Robolectric.buildActivity(NewShowActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // A hidden progress bar means loading has ended, whether it ended with the show or with
        // the not-available panel; the film-9 test relies on the second case.
        await(() -> page.binding.contentProgressBar.getRoot().getVisibility() == View.GONE);
        return page;
    }

    /**
     * Reads only the children the RecyclerView has laid out, so off-screen tiles are not counted;
     * every child must hold a tile_title TextView. It is package-visible and static so
     * SeriesAndShowMoreTest can reuse it.
     */
    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tile_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void showPageShowsTheShowItsGuidanceNotesAndRelatedTiles() throws Exception {
        NewShowActivity page = open("film-1");
        assertEquals("The Pottery Studio", page.binding.seriesTitleTv.getText().toString());
        assertTrue(page.binding.collapsibleDescriptionTv.getText().toString().startsWith("Throwing a bowl"));

        View description = page.findViewById(R.id.shadowed_text_layout);
        // The height is recorded before the tap so the expanded height can be compared with it.
        int collapsed = description.getLayoutParams().height;
        description.performClick();
        // Advancing the main looper by 300 ms lets the expand step run before the new height is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(description.getLayoutParams().height > collapsed);

        page.binding.showGuidance.performClick();
        // Idling commits the dialog's fragment transaction; without it the "guidance" tag would
        // not be found yet.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Contains the use of sharp tools and a hot kiln.",
                ((TextView) page.getSupportFragmentManager().findFragmentByTag("guidance").requireView().findViewById(R.id.textViewDescription)).getText().toString());

        page.binding.pdfTv.performClick();
        Intent pdf = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        // The notes link is resolved against the stub server's base URL, so it changes with the
        // server's port.
        assertEquals(Uri.parse(stub.server.url() + "notes/film-1.pdf"), pdf.getData());

        RecyclerView related = page.binding.showGridListRecycler;
        assertEquals(List.of("Knitting for Beginners", "Watercolour Basics", "Quilting Through the Seasons"), titles(related));
        // The third tile is a series, so the tap opens the series page with that series' id rather
        // than another show page.
        related.getChildAt(2).performClick();
        Intent series = shadowOf(page).getNextStartedActivity();
        assertEquals("com.welmeren.presentation.sections.NewSeriesActivity", series.getComponent().getClassName());
        assertEquals("series-1", series.getStringExtra("SERIES_ID"));
    }

    @Test
    public void signedInUserAddsTheShowToTheirListAndSeesTheSnackbar() throws Exception {
        // The user signs in before the page opens, so the page loads with a signed-in account.
        MainHost.signIn(deps, "guest.pass@example.com", "Welcome1!");
        NewShowActivity page = open("film-1");
        page.binding.addToWatchlistTv.performClick();

        await(() -> page.binding.showAnimatedTick.getVisibility() == View.VISIBLE);
        assertEquals("The Pottery Studio was added to your list",
                ((TextView) page.findViewById(R.id.snackbar_text)).getText().toString());
        // The list is awaited separately, because the tick and snackbar can appear before the data
        // source holds the saved entry.
        await(() -> deps.watchlistDataSource().getWatchlist().getValue().size() == 1);
        assertEquals("film-1", deps.watchlistDataSource().getWatchlist().getValue().get(0).getId());
    }

    @Test
    public void guestIsAskedToSignInAndNothingIsAdded() throws Exception {
        NewShowActivity page = open("film-1");
        page.binding.addToWatchlistTv.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("auth"));
        // An empty call log for /watchlist shows that a guest's tap reached only the auth dialog
        // and never the server.
        assertTrue(stub.server.calls("/watchlist").isEmpty());
    }

    @Test
    public void showTheServerDoesNotHaveIsNotAvailable() throws Exception {
        // The stub server serves no film-9, so open() returns once the not-available panel
        // replaces the progress bar.
        NewShowActivity page = open("film-9");
        assertEquals(View.VISIBLE, page.binding.contentNotAvailableLayout.containerLayout.getVisibility());
        assertEquals("This show is not available.", page.binding.contentNotAvailableLayout.contentNotAvailableText.getText().toString());
    }
}
