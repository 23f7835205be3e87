/*
 * Tests the plan-picking steps of the sign-in dialog against settings that put plans on sale.
 * plansOnSale serves settings with feature flags for either the v3 plan flow or the v2 pack flow,
 * then the driver starts the app and opens the dialog at a chosen step and entitlement. Tests
 * cover how the plan tabs and cards look, the checkout round trip, the way back from sign-in, the
 * pack list and login that leads on to plans. They also cover a failed plan fetch, which undoes
 * the login.
 */
package com.welmeren.auth;

import static com.welmeren.auth.AuthDialogDriver.serve;
import static com.welmeren.auth.AuthDialogDriver.shows;
import static com.welmeren.auth.AuthDialogDriver.step;
import static com.welmeren.auth.AuthDialogDriver.tap;
import static com.welmeren.auth.AuthDialogDriver.type;
import static com.welmeren.auth.AuthDialogDriver.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.StubServerRule.await;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleRegistry;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.tnmarketing.craftsy.R;
import com.welmeren.common.auth.AuthViewModel;

import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import testing.StubServerRule;
import webview.WebviewCallbacks;

@RunWith(RobolectricTestRunner.class)
public class PlansTest {
    @ClassRule
    @Rule
    public static StubServerRule stub = new StubServerRule();

    /**
     * A new driver per test, so completions and the host activity never carry over between tests.
     */
    private final AuthDialogDriver driver = new AuthDialogDriver();

    @Before
    public void setUp() {
        stub.server.reset();
    }

    /** Settings with plans on sale (the v3 plans, or the v2 packs), and these other entries. */
    private void plansOnSale(boolean v3, String... entries) throws Exception {
        // Two slots at the front for the feature flags, then the caller's entries copied in after
        // them. Entries go in key and value pairs: plansOnSale(true, "plansPageConfig", json)
        // serves four strings, featureFlags, its JSON, plansPageConfig and its JSON.
        String[] all = new String[entries.length + 2];
        all[0] = "featureFlags";
        all[1] = "{\"loginEnabled\": true, \"mmAuthEnabled\": true, \"paywallEnabled\": true, \"plansEnabled\": true, "
                + (v3 ? "\"iapV3Enabled\": true}" : "\"newPlanFlowEnabled\": true}");
        System.arraycopy(entries, 0, all, 2, entries.length);
        serve(stub.server, "settings.json", all);
    }

    @Test
    public void planPickerGroupsThePlansByPeriodInTabsStyledByThePageConfig() throws Exception {
        plansOnSale(true, "plansPageConfig",
                "{\"introPhraseFontSize\": 18, \"introPhraseFontColour\": \"#FF8800\", \"priceFontSize\": 22, \"priceFontColour\": \"#00AA00\"}");
        driver.startUp();
        AuthDialogMobile dialog = driver.open(AuthViewModel.AuthStep.PICK_PLAN, "premium");
        await(() -> step(dialog) instanceof SubscribeFrV3);
        TabLayout tabs = dialog.requireView().findViewById(R.id.subscribe_tabs);
        await(() -> tabs.getTabCount() == 2);
        assertEquals("Yearly", tabs.getTabAt(0).getText().toString());
        assertEquals("Monthly", tabs.getTabAt(1).getText().toString());
        ViewPager2 pager = dialog.requireView().findViewById(R.id.subscribe_pager);
        // No smooth scroll, so page 1 (Monthly) is current at once.
        pager.setCurrentItem(1, false);
        await(() -> shows(pager, "Start free trial"));
        // Any view would do here; the card only supplies resources for the display metrics.
        View card = withText(pager, "Start free trial").getRootView();
        TextView intro = withText(pager, "7 days free, then £4.99");
        TextView price = withText(pager, "£4.99 a month");
        assertTrue(shows(pager, "Monthly"));
        assertTrue(shows(pager, "Every live match") && shows(pager, "Watch on two screens"));
        // Font sizes in the page config are in sp, so the expected pixel size is the size times
        // scaledDensity, for example 18 times sp for the intro line.
        float sp = card.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(18 * sp, intro.getTextSize(), 0.01);
        assertEquals(Color.parseColor("#FF8800"), intro.getCurrentTextColor());
        assertEquals(22 * sp, price.getTextSize(), 0.01);
        assertEquals(Color.parseColor("#00AA00"), price.getCurrentTextColor());
        assertEquals("Stream Premium", ((TextView) dialog.requireView().findViewById(R.id.subscribe_plan_name)).getText().toString());
    }

    @Test
    public void choosingAPlanOpensTheCheckoutAndCancellingLeavesTheUserUnentitled() throws Exception {
        plansOnSale(true);
        driver.startUp().signIn("guest.pass@example.com", "Welcome1!");
        AuthDialogMobile dialog = driver.open(AuthViewModel.AuthStep.PICK_PLAN, "premium");
        await(() -> step(dialog) instanceof SubscribeFrV3 && shows(dialog.requireView(), "Subscribe"));
        tap(dialog.requireView(), "Subscribe");
        ShadowActivity host = shadowOf(driver.host);
        // peek leaves the started intent queued, and the next line takes it off the queue.
        await(() -> host.peekNextStartedActivityForResult() != null);
        Intent checkout = host.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, checkout.getAction());
        // The query is stripped off to compare the checkout address alone, and the chosen plan is
        // read as its own parameter.
        assertEquals(stub.server.url() + "checkout", checkout.getData().buildUpon().clearQuery().build().toString());
        assertEquals("plan-yearly", checkout.getData().getQueryParameter("plan"));
        // Cancelling must still close the dialog with a success completion, but with no
        // entitlements and without premium.
        host.receiveResult(checkout, Activity.RESULT_CANCELED, null);
        await(() -> !dialog.isAdded());
        assertEquals(List.of("true []"), driver.completions);
        assertFalse(driver.deps.accountDataSource().hasEntitlement(List.of("premium")));
    }

    @Test
    public void aPurchaseReportedByTheCheckoutLoadsThePurchasedPlansAndEndsInSuccess() throws Exception {
        plansOnSale(true);
        driver.startUp().signIn("guest.pass@example.com", "Welcome1!");
        AuthDialogMobile dialog = driver.open(AuthViewModel.AuthStep.PICK_PLAN, "premium");
        await(() -> step(dialog) instanceof SubscribeFrV3 && shows(dialog.requireView(), "Subscribe"));
        tap(dialog.requireView(), "Subscribe");
        await(() -> shadowOf(driver.host).peekNextStartedActivityForResult() != null);
        // Reports a finished purchase the way the checkout page would, without returning an
        // activity result.
        WebviewCallbacks.onCheckoutResult("plan-yearly");
        await(() -> !dialog.isAdded());
        // Exactly one purchases request for this user must carry the bought plan.
        assertEquals(1, stub.server.calls("/users/7a8b9c0d-1e2f-4a3b-8c4d-5e6f7a8b9c0d/purchases").stream().filter(call -> call.endsWith("?plan=plan-yearly")).count());
        assertEquals("plan-yearly", driver.deps.accountDataSource().getClientConfig().getPlanId());
        assertEquals(List.of("true []"), driver.completions);
    }

    @Test
    public void aGuestBackFromSigningInSeesThePlansAgainAndTheHostKeepsNoObserverOfTheOldView() throws Exception {
        plansOnSale(true);
        driver.startUp();
        AuthDialogMobile dialog = driver.open(AuthViewModel.AuthStep.PICK_PLAN, "premium");
        await(() -> step(dialog) instanceof SubscribeFrV3 && shows(dialog.requireView(), "Subscribe"));
        // The host's observer count is taken while the plans are on screen and compared once they
        // are back.
        int observers = ((LifecycleRegistry) driver.host.getLifecycle()).getObserverCount();
        tap(dialog.requireView(), "Subscribe");
        await(() -> !(step(dialog) instanceof SubscribeFrV3));
        // Subscribing as a guest leads away from the plans, and back from there must rebuild them.
        dialog.requireDialog().onBackPressed();
        await(() -> step(dialog) instanceof SubscribeFrV3 && shows(dialog.requireView(), "Subscribe"));
        // An equal count shows the old plans view left no observer behind on the host.
        assertEquals(observers, ((LifecycleRegistry) driver.host.getLifecycle()).getObserverCount());
    }

    @Test
    public void packListShowsEachPackWithItsFeaturesAndASignInRowForGuests() throws Exception {
        plansOnSale(false);
        driver.startUp();
        AuthDialogMobile dialog = driver.open(AuthViewModel.AuthStep.PICK_PLAN, "sport");
        await(() -> step(dialog) instanceof SubscribeFr && shows(dialog.requireView(), "Sport"));
        View root = dialog.requireView();
        assertTrue(shows(root, "Sport pack") && shows(root, "£9.99") && shows(root, "7-day free trial") && shows(root, "Subscribe"));
        // Features stay collapsed until the toggle is tapped.
        assertFalse(shows(root, "Live football"));
        tap(root, "Show all features");
        await(() -> shows(root, "Live football") && shows(root, "Hide features"));
        assertTrue(shows(root, "Cricket and rugby"));
        tap(root, "Sign in");
        await(() -> step(dialog) instanceof LoginFragment);
    }

    @Test
    public void afterLoginAUserWithoutTheEntitlementGoesToPlanSelection() throws Exception {
        plansOnSale(true);
        driver.startUp();
        AuthDialogMobile dialog = driver.open(AuthViewModel.AuthStep.LOGIN, "premium");
        ViewGroup form = dialog.requireView().findViewById(R.id.loginViewContainer);
        type(form, "Email", "guest.pass@example.com");
        type(form, "Password", "Welcome1!");
        tap(dialog.requireView(), "Continue");
        await(() -> step(dialog) instanceof SubscribeFrV3);
        // The login is kept even though the dialog went on to plans, because this user lacks
        // premium.
        assertTrue(driver.deps.accountDataSource().isLoggedIn());
    }

    @Test
    public void loginFailsWhenThePlanFetchFails() throws Exception {
        plansOnSale(true);
        // Sign-in for this user needs the purchases fetch, which this makes fail.
        stub.server.makeUnavailable("/users/7a8b9c0d-1e2f-4a3b-8c4d-5e6f7a8b9c0d/purchases");
        driver.startUp();
        AuthDialogMobile dialog = driver.open(AuthViewModel.AuthStep.LOGIN, "premium");
        ViewGroup form = dialog.requireView().findViewById(R.id.loginViewContainer);
        type(form, "Email", "guest.pass@example.com");
        type(form, "Password", "Welcome1!");
        tap(dialog.requireView(), "Continue");
        // Any dialog that is showing counts as the error being reported.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(step(dialog) instanceof LoginFragment);
        // The failed fetch must roll back the login and leave the dialog on the login form.
        assertFalse(driver.deps.accountDataSource().isLoggedIn());
    }
}
