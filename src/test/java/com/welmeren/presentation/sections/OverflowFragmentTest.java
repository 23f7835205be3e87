/*
 * Checks that an overflow tab lists its items in a grid and that tapping an item places that
 * item's section fragment inside the tab. The fragment is handed to MainHost through a static
 * field before the activity is built. The activity is then recreated, and the test checks that the
 * tab still holds exactly one child fragment. The grid's rows load from the stub server, so each
 * step waits with await before it reads the views.
 */
package com.welmeren.presentation.sections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.StubServerRule.await;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tnmarketing.craftsy.R;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.MainHost;
import testing.StubServerRule;
import zb.DownloadsFragment;

@RunWith(RobolectricTestRunner.class)
public class OverflowFragmentTest {
    /**
     * The same static instance is both the class rule and the per-test rule, so it applies at
     * class level and around each test.
     */
    @ClassRule
    @Rule
    public static StubServerRule stub = new StubServerRule();

    @Test
    public void theItemsShowInAGridAndATapOpensTheItemsSection() throws Exception {
        MainHost.tab = OverflowFragment.newInstance("More");
        MainHost host = Robolectric.buildActivity(MainHost.class).setup().recreate().get();
        Fragment overflow = host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(1, overflow.getChildFragmentManager().getFragments().size());
        RecyclerView grid = host.findViewById(R.id.overflowSectionRecycler);
        // Rows arrive after the data loads, so the test waits for exactly one row before checking
        // the layout manager and the title.
        await(() -> grid.getChildCount() == 1);
        assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
        TextView item = grid.getChildAt(0).findViewById(R.id.item_title);
        assertEquals("Downloads", item.getText().toString());

        grid.getChildAt(0).performClick();
        // The click is handled after a delay, so the test waits until a DownloadsFragment sits in
        // the section container of the tab's child manager before reading its title view.
        await(() -> overflow.getChildFragmentManager().findFragmentById(R.id.sectionFragmentContainer) instanceof DownloadsFragment);
        assertEquals("Downloads", ((TextView) host.findViewById(R.id.downloads_title)).getText().toString());
    }
}
