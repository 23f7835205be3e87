/*
 * Runs SearchActivity against the stub server. query builds the same ACTION_SEARCH intent the
 * system sends, and results flattens the visible texts under the fragment container so that a
 * whole result page can be compared as one list. The tests cover sectioned results, opening a
 * tile, the no-match, blank and failure cases, and the history of recent queries, which outlives a
 * single activity.
 */
package com.welmeren.presentation.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.StubServerRule.await;

import android.app.Application;
import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tnmarketing.craftsy.R;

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
import org.robolectric.android.controller.ActivityController;

import testing.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @ClassRule
    @Rule
    public static StubServerRule stub = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetServer() {
        // The server is shared by every test through the static rule, so its recorded calls and
        // unavailable paths are cleared first.
        stub.server.reset();
    }

    private Intent query(String query) {
        return SearchActivity.createIntent(app).setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
    }

    private static boolean shown(SearchActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The visible texts of the results, in order. */
    private static List<String> results(SearchActivity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.findViewById(R.id.fragment_container), texts);
        return texts;
    }

    /**
     * Walks the tree depth first. Any view that is not VISIBLE, whether INVISIBLE or GONE, cuts
     * off its whole subtree, so hidden labels never reach the list. Text views are added in child
     * order.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void queryShowsTheServersMatchesInSections() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, query("quilt")).setup().get();
        assertEquals("Search", activity.getSupportActionBar().getTitle().toString());
        await(() -> !results(activity).isEmpty());
        // Section headers come before their tiles, so the same series title appears twice, once
        // under each section.
        assertEquals(List.of("Series", "Quilting Through the Seasons", "Videos", "Spring Blocks", "Quilting Through the Seasons"), results(activity));
        // The query reaches the server as the q parameter of the first /search call.
        assertTrue(stub.server.calls("/search").get(0).contains("q=quilt"));
    }

    @Test
    public void aTileTapOpensItsContent() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, query("quilt")).setup().get();
        await(() -> results(activity).size() == 5);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Child 1 is the first row after the "Series" header, and tapping it must open the series
        // screen.
        list.getChildAt(1).performClick();
        assertEquals("com.welmeren.presentation.sections.NewSeriesActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void queryWithNoMatchShowsTheNoResultsLabel() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, query("origami")).setup().get();
        await(() -> shown(activity, R.id.no_results_label));
        assertEquals(app.getString(R.string.show_more_no_results_label), text(activity.getWindow().getDecorView(), R.id.no_results_label));
        assertTrue(results(activity).isEmpty());
    }

    @Test
    public void lastThreeQueriesShowAsSuggestionsUntilHistoryIsCleared() throws Exception {
        ActivityController<SearchActivity> searches = Robolectric.buildActivity(SearchActivity.class, query("knit")).setup();
        // newIntent delivers three more queries to the same activity, so four searches are made in
        // all, and the await waits for all four calls.
        for (String next : new String[]{"pottery", "quilt", "watercolour"}) searches.newIntent(query(next));
        await(() -> stub.server.calls("/search").size() == 4);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, SearchActivity.createIntent(app)).setup().get();
        assertTrue(shown(activity, R.id.suggestions_container));
        View screen = activity.getWindow().getDecorView();
        // Only the last three queries appear, newest first, so the first query "knit" has dropped
        // out.
        assertEquals(List.of("watercolour", "quilt", "pottery"), List.of(text(screen, R.id.suggestion_text_1), text(screen, R.id.suggestion_text_2), text(screen, R.id.suggestion_text_3)));
        activity.findViewById(R.id.clear_history_button).performClick();
        // Clearing the history hides the suggestions container at once.
        assertEquals(View.GONE, activity.findViewById(R.id.suggestions_container).getVisibility());
    }

    @Test
    public void emptyQueryIsNotSearched() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, query("  ")).setup().get();
        await(() -> true);
        assertTrue(stub.server.calls("/search").isEmpty());
        // A blank query is neither sent nor treated as zero matches, so the no-results label stays
        // GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.no_results_label).getVisibility());
    }

    @Test
    public void failingSearchShowsTheNoResultsLabel() throws Exception {
        // A failing search shows the same label as a search with no match, with no results listed.
        stub.server.makeUnavailable("/search");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, query("knit")).setup().get();
        await(() -> shown(activity, R.id.no_results_label));
        assertTrue(results(activity).isEmpty());
    }
}
