/*
 * Connects AuthDialog to its AuthViewModel once the host activity's lifecycle reaches ON_CREATE.
 * It observes web-launch requests, error messages and the loading flag, and it subscribes to the
 * step stream. Each emitted step drives navigateToStep, which picks a screen and toolbar title,
 * then either returns to that step's existing back-stack entry or pushes a new entry named after
 * the step. Screens come from the dialog's abstract factories or its shared web fragment, and
 * private dialog state is read through AuthDialog's static accessors.
 */
package com.welmeren.common.auth;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import io.sentry.android.core.SentryLogcatAdapter;

import resources.AnimRes;
import resources.ColorRes;
import resources.IdRes;
import config.StringRes;

import scheduler.SchedulerProvider;

import timber.log.Timber;

import app.tiles.ClientUtils;

import webview.WebviewCallbacks;
import webview.WebviewLaunchArgs;

class AuthStepObserver implements DefaultLifecycleObserver {
    final AuthDialog dialog;

    AuthStepObserver(AuthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // It is added after the activity was created, so the lifecycle replays ON_CREATE at once
        // during registration. That is why getViewLifecycleOwner() is already valid here. It runs
        // once, so it stops observing the activity, which would otherwise keep the dialog.
        owner.getLifecycle().removeObserver(this);
        // Seeds the view model with the dialog's flow settings before any observer is attached.
        this.dialog.viewModel.initFromConfig(AuthDialog.getFlowSettings(this.dialog));

        // Bound to the dialog's view lifecycle, so these three observers stop when the dialog's
        // view is destroyed.
        this.dialog.viewModel.webviewLaunchLive.observe(this.dialog.getViewLifecycleOwner(), this::launchNativeFlow);

        this.dialog.viewModel.errorMessage.observe(this.dialog.getViewLifecycleOwner(), this::showErrorDialog);

        this.dialog.viewModel.loadingLive.observe(this.dialog.getViewLifecycleOwner(), this::setProgressVisible);

        // Steps are delivered on the main thread because the handler runs fragment transactions.
        // The subscription goes into the dialog's bag, so AuthDialog.onDestroy disposes it; an
        // error ends the stream, and no later step is navigated.
        AuthDialog.getDisposables(this.dialog).add(
                this.dialog.viewModel.authStepSubject.subscribeOn(SchedulerProvider.mainThread()).observeOn(SchedulerProvider.mainThread()).subscribe(this::navigateToStep, AuthStepObserver::logNavigationError));
    }

    private void showErrorDialog(String message) {
        // Shows the message under a fixed login-error title; the OK button only dismisses the
        // alert.
        new AlertDialog.Builder(this.dialog.getContext())
                .setTitle(this.dialog.viewModel.resourceProvider.getString(StringRes.error_login_title))
                .setMessage(message)
                .setPositiveButton(this.dialog.viewModel.resourceProvider.getString(StringRes.ok), (d, w) -> dismissDialog(d, w)).show();
    }

    private static void logNavigationError(Throwable e) {
        Timber.e("Error while going to next auth step.");
        e.printStackTrace();
    }

    private void setProgressVisible(Boolean loading) {
        AuthDialog.getProgressView(this.dialog).setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private static void dismissDialog(DialogInterface d, int w) {
        d.dismiss();
    }

    private void navigateToStep(AuthViewModel.AuthStep step) {
        // The step actually navigated to. It can differ from the emitted step, and it also serves
        // as the back-stack entry name.
        AuthViewModel.AuthStep webviewNextStep = step;
        // FORGOT_PASSWORD becomes the web variant only when support links exist and carry a
        // non-empty forgot-password URL; with no links or an empty URL the native screen is used.
        if (step == AuthViewModel.AuthStep.FORGOT_PASSWORD
                && this.dialog.viewModel.clientConfigDataSource.getSupportLinks() != null
                && !TextUtils.isEmpty(this.dialog.viewModel.clientConfigDataSource.getSupportLinks().getForgotPasswordUrl())) {
            webviewNextStep = AuthViewModel.AuthStep.WEBVIEW_FORGOT_PASSWORD;
        }

        // A fragment still null after the switch means no transaction is made and the title is
        // left unchanged.
        Fragment fragment = null;
        String toolbarTitle = "";
        switch (webviewNextStep) {
            case LOGIN:
                fragment = this.dialog.createLoginFragment(AuthDialog.getCompletionListener(this.dialog));
                toolbarTitle = this.dialog.viewModel.resourceProvider.getString(StringRes.auth_title_sign_in);
                break;
            case REGISTER:
                fragment = this.dialog.createRegisterFragment(AuthDialog.getCompletionListener(this.dialog));
                toolbarTitle = this.dialog.viewModel.resourceProvider.getString(StringRes.auth_title_sign_in);
                break;
            case PICK_PLAN:
            case UPSELL_PLAN:
                // Clears the whole child back stack first, so the plan picker becomes the only
                // entry and the back-stack check below always pushes it.
                this.dialog.getChildFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                // isUpsell is true only for UPSELL_PLAN; the selected plan and the skip option
                // come from the flow settings.
                fragment = this.dialog.createPlanPickerFragment(
                        webviewNextStep == AuthViewModel.AuthStep.UPSELL_PLAN,
                        AuthDialog.getFlowSettings(this.dialog).getSelectedPlan(),
                        AuthDialog.getFlowSettings(this.dialog).getShowSkipPlan(),
                        this.dialog.viewModel.featureFlagDataSource.isIapV3Enabled());
                break;
            case FORGOT_PASSWORD:
                fragment = this.dialog.createForgotPasswordFragment();
                break;
            case DEVICE_FLOW_MOBILE:
                fragment = this.dialog.createDeviceFlowFragment();
                break;
            case MANAGE_DEVICES:
                fragment = this.dialog.createManageDevicesFragment();
                break;
            case DELETE_ACCOUNT:
                // Off TV, the root gets a blurred screenshot of the parent fragment's view as its
                // background, with the overlay color drawn on top; getParentFragment() must be
                // non-null here.
                if (!ClientUtils.isTv(this.dialog.getContext())) {
                    Bitmap blurredScreenshot = ClientUtils.blur(
                            ClientUtils.takeScreenshot(this.dialog.getActivity(), this.dialog.getParentFragment().getView()),
                            this.dialog.getContext());
                    Drawable[] layers = new Drawable[] {
                            new BitmapDrawable(this.dialog.getResources(), blurredScreenshot),
                            new ColorDrawable(ContextCompat.getColor(this.dialog.getContext(), ColorRes.background_overlay))
                    };
                    LayerDrawable layerDrawable = new LayerDrawable(layers);
                    AuthDialog.getRootView(this.dialog).setBackground(layerDrawable);
                }

                fragment = this.dialog.createDeleteAccountFragment();
                toolbarTitle = this.dialog.viewModel.resourceProvider.getString(StringRes.account_title);
                break;
            case ACCOUNT_DETAILS:
                fragment = this.dialog.createAccountDetailsFragment();
                toolbarTitle = this.dialog.viewModel.resourceProvider.getString(StringRes.account_title);
                break;
            case MANAGE_ACCOUNT:
                fragment = this.dialog.createManageAccountFragment();
                toolbarTitle = this.dialog.viewModel.resourceProvider.getString(StringRes.account_title);
                break;
            case EDIT_ACCOUNT:
                fragment = this.dialog.createEditAccountFragment();
                toolbarTitle = this.dialog.viewModel.resourceProvider.getString(StringRes.auth_title_sign_in);
                break;
            case CHANGE_PASSWORD:
                fragment = this.dialog.createChangePasswordFragment();
                toolbarTitle = this.dialog.viewModel.resourceProvider.getString(StringRes.auth_title_sign_in);
                break;
            case FINISH_PURCHASE:
                // Returns to the plan picker on the stack, preferring an UPSELL_PLAN entry over
                // PICK_PLAN; flag 0 keeps that entry. The fragment stays null, so nothing is
                // pushed.
                String backToStack = AuthDialog.hasStepOnBackStack(this.dialog, AuthViewModel.AuthStep.UPSELL_PLAN) ? AuthViewModel.AuthStep.UPSELL_PLAN.name() : AuthViewModel.AuthStep.PICK_PLAN.name();
                this.dialog.getChildFragmentManager().popBackStack(backToStack, 0);
                break;
            case PURCHASE_SUCCESS:
            case DONE:
                // Dismisses only when the fragment is shown as a dialog, then reports login state
                // and entitlements; the fragment stays null, so navigation ends here.
                if (this.dialog.getShowsDialog()) {
                    this.dialog.dismiss();
                    this.dialog.requireDialog().dismiss();
                }

                if (AuthDialog.getCompletionListener(this.dialog) != null) {
                    AuthDialog.getCompletionListener(this.dialog).onComplete(this.dialog.viewModel.accountDataSource.isLoggedIn(), this.dialog.viewModel.accountDataSource.getEntitlements());
                }
                break;
            case WEBVIEW_LOGIN:
            case WEBVIEW_REGISTER:
            case WEBVIEW_PICK_PLAN:
            case WEBVIEW_DEVICE_FLOW:
            case WEBVIEW_MANAGE_ACCOUNT:
            case WEBVIEW_DELETE_ACCOUNT:
                // Null when the shared web fragment already exists and was only retargeted, and
                // then navigation stops early; only its first creation is pushed.
                fragment = AuthDialog.obtainWebAuthFragment(this.dialog, webviewNextStep);
                break;
            case WEBVIEW_TERMS:
                fragment = AuthDialog.obtainWebAuthFragment(this.dialog, webviewNextStep);
                toolbarTitle = this.dialog.viewModel.resourceProvider.getString(StringRes.terms_and_conditions);
                break;
            case WEBVIEW_COOKIES:
                fragment = AuthDialog.obtainWebAuthFragment(this.dialog, webviewNextStep);
                toolbarTitle = this.dialog.viewModel.resourceProvider.getString(StringRes.cookies);
                break;
            case WEBVIEW_PRIVACY_POLICY:
                fragment = AuthDialog.obtainWebAuthFragment(this.dialog, webviewNextStep);
                toolbarTitle = this.dialog.viewModel.resourceProvider.getString(StringRes.privacy_policy);
                break;
            case WEBVIEW_FORGOT_PASSWORD:
                // Unlike the other web steps, an existing web fragment is returned unchanged,
                // without a new request code, and it goes through the push or pop below.
                if (AuthDialog.getWebAuthFragment(this.dialog) == null) {
                    fragment = AuthDialog.newWebAuthFragment(this.dialog, webviewNextStep);
                } else {
                    fragment = AuthDialog.getWebAuthFragment(this.dialog);
                }
                break;
            case LOGOUT:
                fragment = this.dialog.createLogoutFragment();
                break;
            case CONFIRM_LOGOUT:
                fragment = this.dialog.createConfirmLogoutFragment();
                break;
            default:
                // Unknown steps show an empty Fragment.
                fragment = new Fragment();
        }

        if (fragment == null) {
            return;
        }

        // An existing entry for the step is popped back to and kept, and the fragment just built
        // is discarded; e.g. reaching LOGIN again after REGISTER restores the earlier login
        // screen.
        if (AuthDialog.hasStepOnBackStack(this.dialog, webviewNextStep)) {
            SentryLogcatAdapter.d("alp", "popping to " + webviewNextStep.name());
            this.dialog.getChildFragmentManager().popBackStack(webviewNextStep.name(), 0);
        } else {
            SentryLogcatAdapter.d("alp", "navigating to " + webviewNextStep.name());
            // A new entry replaces the container, with animations for both push and pop, and is
            // named after the step so later lookups and pops find it.
            this.dialog.getChildFragmentManager().beginTransaction()
                    .setCustomAnimations(AnimRes.enter, AnimRes.exit, AnimRes.enter, AnimRes.exit)
                    .replace(IdRes.container, fragment)
                    .addToBackStack(webviewNextStep.name())
                    .commit();
        }
        // Steps with no title set it to empty, e.g. FORGOT_PASSWORD or LOGOUT.
        AuthDialog.setToolbarTitle(this.dialog, toolbarTitle);
    }

    /**
     * These lifecycle overrides only call the interface defaults.
     */
    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    private void launchNativeFlow(WebviewLaunchArgs webviewLaunchArgs) {
        // Launches the web flow from the host activity rather than the dialog, with request code
        // 3498.
        WebviewCallbacks.launch(this.dialog.getActivity(), webviewLaunchArgs, 3498);
    }
}
