/*
 * Robolectric tests cover the live TV guide screen against the stub server, on a tall portrait
 * screen so the lists lay out all their rows. Before each test, setUp turns on the newLiveEnabled
 * flag and points base_url and base_epg_url at the stub server. It then refreshes the resource
 * provider so those URLs are read. Tests reach the screen in one of two ways: through
 * MainActivity's second bottom-navigation tab, or by placing an EpgLiveFragment in MainHost's
 * static tab field before building MainHost. The text and shown helpers read from whichever
 * activity the test last stored in the activity field.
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.tnmarketing.craftsy.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.auth.AuthFlowSettings;
import com.welmeren.common.auth.AuthViewModel;
import com.welmeren.common.data.models.api.SettingsResponse;
import com.welmeren.common.presentation.player.model.PlaybackItem;
import com.welmeren.common.service.NewRadioService;
import com.welmeren.presentation.main.MainActivity;
import com.welmeren.presentation.player.ExoPlayerActivity;

import java.util.ArrayList;
import java.util.Collections;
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
import org.robolectric.shadows.ShadowDialog;

import dependencies.AppDependencies;
import epg.EpgLiveFragment;
import testing.MainHost;
import testing.StubServerRule;

/**
 * The tall height lets every list lay out all its rows, which titles() needs because it reads only
 * laid-out children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class EpgLiveTest {
    @ClassRule
    @Rule
    public static StubServerRule stub = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDependencies deps = SSApplication.getAppComponent(app);
    /**
     * Stays null until a test opens a screen, so the helpers below may only be used after that.
     */
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        stub.server.reset();
        deps.sharedPrefDataSource().saveSettings(new Gson().fromJson("{\"featureFlags\": {\"newLiveEnabled\": true}}", SettingsResponse.class));
        deps.sharedPrefDataSource().setStartUpConfig("{\"base_url\": \"" + stub.server.url() + "\", \"base_epg_url\": \"" + stub.server.url() + "epg/\"}");
        // The refresh comes after the new start-up config is saved, so the provider picks up the
        // stub server's URLs.
        deps.resourceProvider().refresh();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The titles in the list. */
    private List<String> titles(int listId, int titleId) {
        RecyclerView list = activity.findViewById(listId);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) titles.add(((TextView) list.getChildAt(i).findViewById(titleId)).getText().toString());
        return titles;
    }

    private List<String> guide() {
        return titles(R.id.epg_live_program_recycler, R.id.tile_title);
    }

    /** The main screen's Live tab, once it shows what is on now, today's guide and the product. */
    private void openLiveTab() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity = main;
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        // Menu item 1 is the second tab; the tap goes to that item's view so the navigation view
        // handles it as a user tap.
        navigation.findViewById(navigation.getMenu().getItem(1).getItemId()).performClick();
        // All three parts load separately, so the wait holds until the fragment is in place, the
        // guide has rows and the buy button is showing.
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof EpgLiveFragment
                && !guide().isEmpty() && shown(R.id.buy_product_button));
    }

    @Test
    public void theLiveTabShowsWhatIsOnNowAndTheDaysGuideWhichTheDatePickerChanges() throws Exception {
        openLiveTab();
        assertEquals("Morning news", text(R.id.epg_live_title_tv));
        assertEquals("News 24", text(R.id.channel_title));
        assertEquals(List.of("Weather"), guide());
        assertEquals("Today", text(R.id.date_picker_button));
        assertEquals("Buy for £2.99", text(R.id.buy_product_button));
        activity.findViewById(R.id.buy_product_button).performClick();
        // The buy link opens a page on the stub server, so it is compared against the server's own
        // URL.
        assertEquals(stub.server.url() + "shop/news-plus", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(shown(R.id.donate_button)); // no donate_url here

        activity.findViewById(R.id.show_guidance).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The guidance dialog is shown from the live fragment, so it is found in that fragment's
        // child manager, not the activity's.
        DialogFragment guidance = (DialogFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getChildFragmentManager().findFragmentByTag("guidance");
        assertEquals("Contains scenes some viewers may find upsetting.",
                ((TextView) guidance.requireView().findViewById(R.id.textViewDescription)).getText().toString());

        activity.findViewById(R.id.date_picker_button).performClick();
        // The date picker dialog's content view holds the day list as its first child.
        ListView days = (ListView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(7, days.getCount());
        // Position 1 is the day after today; the guide reloads for that day and the picker label
        // changes to match.
        days.performItemClick(null, 1, 1);
        await(() -> guide().size() == 2);
        assertEquals(List.of("Morning news", "Weather"), guide());
        assertEquals("Tomorrow", text(R.id.date_picker_button));
    }

    @Test
    @Config(qualifiers = "ar-w411dp-h2400dp")
    public void theDaysGuideLoadsOnADeviceWhoseLocaleWritesOtherDigits() throws Exception {
        openLiveTab();
        assertEquals(List.of("Weather"), guide());
    }

    @Test
    public void theChannelSwitcherChangesTheChannelAndPlayOpensThePlayer() throws Exception {
        openLiveTab();
        assertEquals(List.of("News 24", "Sport 1", "Music"), titles(R.id.channel_switcher, R.id.channel_name));
        ((RecyclerView) activity.findViewById(R.id.channel_switcher)).getChildAt(1).performClick();
        // Both conditions are awaited because the Sport 1 channel carries no product, so the buy
        // button must also disappear.
        await(() -> text(R.id.epg_live_title_tv).equals("Match of the day") && !shown(R.id.buy_product_button));
        assertEquals("Sport 1", text(R.id.channel_title));
        assertFalse(shown(R.id.show_guidance));

        activity.findViewById(R.id.btn_play).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("sport-now", ((PlaybackItem) player.getParcelableExtra("EXTRA_VOD")).getId());
        // The analytics origin shows the player was started from the live screen itself, not from
        // the programme pane.
        assertEquals("EpgLiveScreen", player.getStringExtra("analyticsOrigin"));
    }

    @Test
    public void aProgrammeInTheGuideShowsItsPaneWhichAsksAGuestToSignInAndThenPlaysIt() throws Exception {
        openLiveTab();
        ((RecyclerView) activity.findViewById(R.id.epg_live_program_recycler)).getChildAt(0).performClick();
        // Tapping a programme replaces the live fragment in the container with its details pane.
        LiveProgramDetailsFragment pane = (LiveProgramDetailsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // contentEquals is used because getText returns a CharSequence, which may not be a String.
        await(() -> "Weather".contentEquals(((TextView) pane.requireView().findViewById(R.id.tv_title)).getText()));
        assertEquals("The forecast for the week.", ((TextView) pane.requireView().findViewById(R.id.collapsible_text)).getText().toString());
        assertFalse(pane.requireView().findViewById(R.id.live_now_badge).getVisibility() == View.VISIBLE);

        pane.requireView().findViewById(R.id.favorite_badge).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("auth");
        // A guest's tap on the favourite badge opens the auth dialog at the login step.
        assertEquals(AuthViewModel.AuthStep.LOGIN, ((AuthFlowSettings) dialog.getArguments().getSerializable("auth_flow_settings")).getFirstStep());
        // Calling onComplete directly stands in for finishing sign-in, after which the pane plays
        // the programme, linked to its channel.
        pane.onComplete(true, Collections.emptyList());
        Intent player = shadowOf(activity).getNextStartedActivity();
        PlaybackItem item = player.getParcelableExtra("EXTRA_VOD");
        assertEquals("news-next", item.getId());
        assertEquals("news", item.getLinkedId());
        assertEquals("Live TV", player.getStringExtra("analyticsOrigin"));
    }

    @Test
    public void theRadioGuidePlaysTheStationInTheRadioService() throws Exception {
        // MainHost reads the static tab when it is built, so the tab is set first.
        MainHost.tab = EpgLiveFragment.newInstance(stub.server.url() + "epg/epg-nocache/now-next", null, true, true, false);
        activity = Robolectric.buildActivity(MainHost.class).setup().get();
        // The day's guide also shows what is on, so the now-playing call may come after it.
        await(() -> text(R.id.epg_live_title_tv).equals("Breakfast show") && shown(R.id.btn_play)
                && !stub.server.calls("/epg/epg-nocache/now-next").isEmpty());
        assertEquals("Radio One", text(R.id.channel_title));
        activity.findViewById(R.id.btn_play).performClick();
        Intent radio = shadowOf(app).getNextStartedService();
        assertEquals(NewRadioService.class.getName(), radio.getComponent().getClassName());
        // Exactly one now-next call was made, carrying the radio query, so the radio guide does
        // not request it twice.
        assertEquals(1, stub.server.calls("/epg/epg-nocache/now-next").size());
        assertTrue(stub.server.calls("/epg/epg-nocache/now-next").get(0).endsWith("?radio=1"));
    }

    @Test
    public void aFailedNowPlayingCallShowsTheErrorPanel() throws Exception {
        // The endpoint is made unavailable before the host is built, so the fragment's first
        // now-next load fails.
        stub.server.makeUnavailable("/epg/epg-nocache/now-next");
        MainHost.tab = EpgLiveFragment.newInstance(stub.server.url() + "epg/epg-nocache/now-next", null, false, true, false);
        activity = Robolectric.buildActivity(MainHost.class).setup().get();
        await(() -> shown(R.id.content_not_available_layout));
        // While the error panel is shown, the channel switcher is hidden.
        assertFalse(shown(R.id.channel_switcher_container));
    }
}
