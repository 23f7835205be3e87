package com.welmeren.auth;

import android.os.Bundle;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.welmeren.common.auth.AuthDialog;
import com.welmeren.common.auth.AuthFlowSettings;
import com.welmeren.common.auth.AuthViewModel;
import com.tnmarketing.craftsy.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import features.FeatureFlags;
import di.ComponentProvider;

/**
 * Mobile implementation of {@link AuthDialog}, supplying the mobile fragment for each step
 * of the auth and subscription flows.
 *
 * <p>Use the static {@code showWith*} methods to show it; they keep the fragment arguments
 * in one place.
 */
public class AuthDialogMobile extends AuthDialog {

    // ---- Lifecycle -----------------------------------------------------------

    /**
     * When the parent activity is created, obtains the {@link AuthDialogMobileInjector} for this
     * dialog and injects the component into it, then stops observing the activity.
     */
    private void observeLifecycle() {

        // With no activity attached, no observer is added and the component is never injected.
        final ComponentActivity activity = getActivity();
        if (activity != null) {
            activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onCreate(LifecycleOwner owner) {
                    // component is used both to look up the injector and as the injection target.
                    final AuthDialogMobileInjector injectable =
                            ComponentProvider.getViewModel(AuthDialogMobileInjector.class, component, AuthDialogMobile.this);
                    injectable.inject(component);
                    owner.getLifecycle().removeObserver(this);
                }
            });
        }
    }

    // ---- Static public entry points ------------------------------------------

    /**
     * Shows this dialog configured with the given {@link AuthFlowSettings}.
     *
     * @param fm       Fragment manager to show into
     * @param settings Flow settings passed to the dialog
     * @param callback Listener passed to the dialog
     */
    public static void showWithSettings(FragmentManager fm, AuthFlowSettings settings,
                                        AuthDialog.FlowCompletionListener callback) {

        final AuthDialogMobile authDialog = new AuthDialogMobile();
        final Bundle bundle = new Bundle();
        bundle.putSerializable("auth_flow_settings", settings);
        authDialog.setArguments(bundle);
        // The listener is set on the instance, not stored in the arguments, so it is not restored
        // with them if the fragment is recreated.
        authDialog.setCompletionListener(callback);
        // All show methods use the same tag, "auth".
        authDialog.show(fm, "auth");

    }

    /**
     * Shows this dialog for the given entitlements and first step.
     *
     * @param fm           Fragment manager to show into
     * @param entitlements Entitlements passed to the dialog; {@code null} means none
     * @param firstStep    The starting step
     * @param callback     Listener passed to the dialog
     */
    public static void showWithEntitlements(FragmentManager fm,
                                            List<String> entitlements,
                                            AuthViewModel.AuthStep firstStep,
                                            AuthDialog.FlowCompletionListener callback) {

        final AuthDialogMobile authDialog = new AuthDialogMobile();
        final Bundle bundle = new Bundle();
        // putStringArrayList needs an ArrayList, so the list is copied. Null becomes an empty
        // list, and later changes to the caller's list do not reach the dialog.
        bundle.putStringArrayList("entitlements_key",
                entitlements == null ? new ArrayList<String>() : new ArrayList<String>(entitlements));
        bundle.putSerializable("first_step_key", firstStep);
        authDialog.setArguments(bundle);
        authDialog.setCompletionListener(callback);
        authDialog.show(fm, "auth");

    }

    /**
     * Shows this dialog for the "free" entitlement, without a listener.
     *
     * @param fm        Fragment manager to show into
     * @param firstStep The starting step
     */
    public static void showFree(FragmentManager fm, AuthViewModel.AuthStep firstStep) {
        // The immutable singleton list is copied into an ArrayList by showWithEntitlements. No
        // completion listener is set.
        showWithEntitlements(fm, Collections.singletonList("free"), firstStep, null);
    }

    /**
     * Shows this dialog with a pre-selected subscription plan.
     *
     * @param fm           Fragment manager to show into
     * @param entitlements Entitlements passed to the dialog; {@code null} means none
     * @param firstStep    The starting step
     * @param planId       Subscription plan id to pre-select
     * @param callback     Listener passed to the dialog
     */
    public static void showWithPlan(FragmentManager fm,
                                    List<String> entitlements,
                                    AuthViewModel.AuthStep firstStep,
                                    String planId,
                                    AuthDialog.FlowCompletionListener callback) {

        final AuthDialogMobile authDialog = new AuthDialogMobile();
        final Bundle bundle = new Bundle();
        bundle.putStringArrayList("entitlements_key",
                entitlements == null ? new ArrayList<String>() : new ArrayList<String>(entitlements));
        bundle.putSerializable("first_step_key", firstStep);
        bundle.putSerializable("selected_plan_key", planId);
        authDialog.setArguments(bundle);
        authDialog.setCompletionListener(callback);
        authDialog.show(fm, "auth");

    }

    // ---- Fragment factories --------------------------------------------------

    /** {@inheritDoc} */
    @Override
    protected Fragment createLoginFragment(AuthDialog.FlowCompletionListener callback) {

        Fragment fragment;
        // The flag is read each time a login fragment is created, and either variant receives the
        // callback.
        if (FeatureFlags.isNewAuthFlowEnabled()) {
            final LoginFragment loginFragment = new LoginFragment();
            loginFragment.setCallback(callback);
            fragment = loginFragment;
        } else {
            final LoginFragment loginFr = new LoginFragment();
            loginFr.setCallback(callback);
            fragment = loginFr;
        }
        return fragment;

    }

    /** {@inheritDoc} */
    @Override
    protected Fragment createRegisterFragment(AuthDialog.FlowCompletionListener callback) {

        Fragment fragment;
        // Same flag check as login, read on every call.
        if (FeatureFlags.isNewAuthFlowEnabled()) {
            fragment = new RegisterFragment();
        } else {
            fragment = new RegisterFragment();
        }
        return fragment;

    }

    /** {@inheritDoc} */
    @Override
    protected Fragment createForgotPasswordFragment() {
        return new ForgotPasswordFragment();
    }

    /** {@inheritDoc} */
    @Override
    protected Fragment createDeviceFlowFragment() {
        return new DeviceFlowPinFragmentMobile();
    }

    /** {@inheritDoc} */
    @Override
    protected Fragment createConfirmLogoutFragment() {
        return LogoutFragment.newInstance(true);
    }

    /** {@inheritDoc} */
    @Override
    protected Fragment createAccountDetailsFragment() {
        return new AccountDetailsFragment();
    }

    /** {@inheritDoc} */
    @Override
    protected Fragment createEditAccountFragment() {
        return new EditAccountFragment();
    }

    /** {@inheritDoc} */
    @Override
    protected Fragment createChangePasswordFragment() {
        return new ChangePasswordFragment();
    }

    /** {@inheritDoc} — returns the v3 subscribe fragment when {@code useIapV3} is set. */
    @Override
    protected Fragment createPlanPickerFragment(boolean isUpsell, String selectedPlan, boolean showSkipPlan, boolean useIapV3) {

        Fragment fragment;
        // useIapV3 takes precedence; isUpsell only affects the pack fragment.
        if (useIapV3) {
            fragment = SubscribeFrV3.newInstance();
        } else {
            fragment = SubscribeFr.newInstance(isUpsell);
        }
        return fragment;
    }

    /** {@inheritDoc} */
    @Override
    protected Fragment createLogoutFragment() {
        return LogoutFragment.newInstance(false);
    }

    /** {@inheritDoc} */
    @Override
    protected Fragment createManageAccountFragment() {
        return new AccountSettingsFragment();
    }

    /** {@inheritDoc} */
    @Override
    protected Fragment createDeleteAccountFragment() {
        return new AccountFragment();
    }

    /** {@inheritDoc} */
    @Override
    protected Fragment createManageDevicesFragment() {
        return new ManageDevicesFragment();
    }

    // ---- Dialog frame --------------------------------------------------------

    /**
     * Shows the toolbar, wires its navigation click to close the dialog, and starts
     * observing the activity lifecycle.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // The layout must contain auth_dialog_toolbar, or setVisibility throws
        // NullPointerException.
        toolbar = view.findViewById(R.id.auth_dialog_toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationOnClickListener(v -> dismissDialog(v));

        // Called on every view creation, after the toolbar is set up.
        observeLifecycle();

    }

    private void dismissDialog(View view) {
        this.dismiss();
    }

}
