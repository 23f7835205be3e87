/*
 * Hosts a full-screen authentication flow as a dialog fragment that swaps child fragments in a
 * container, with subclasses supplying each screen through the abstract factory methods. onCreate
 * builds a per-dialog injector, then obtains and injects the AuthViewModel, then resolves the flow
 * settings from the arguments. onViewCreated caches views and registers an AuthStepObserver on the
 * host activity, and that observer drives navigation from the view model's step stream, reading
 * private state through the package-level static accessors. One WebAuthFragment is shared across
 * the web steps and forwards its events back into the view model. Back presses either pop the
 * child back stack or end the flow and report the login state to the completion listener.
 */
package com.welmeren.common.auth;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.welmeren.common.SSApplication;
import com.welmeren.common.data.models.mmauth.MmAuthToken;

import disposables.DisposableBag;

import di.ComponentLookup;
import di.ComponentProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import resources.IdRes;
import resources.LayoutRes;
import resources.StyleRes;

import webauth.WebAuthFragment;
import webauth.WebAuthListener;

public abstract class AuthDialog extends AppCompatDialogFragment implements ComponentLookup.HasActivityComponent {
    protected Toolbar toolbar;
    /**
     * Notified with login state and entitlements when the flow ends, either by back press or by a
     * DONE or PURCHASE_SUCCESS step; it may stay null, and each use checks for that.
     */
    private FlowCompletionListener completionListener;
    /**
     * Set once in onCreate. AuthStepObserver reads it to set up the view model, to get the plan
     * picker options and to get the selected plan passed to web steps.
     */
    private AuthFlowSettings flowSettings;
    protected AuthFlowInjector component;
    protected AuthViewModel viewModel;
    /**
     * Holds the step-stream subscription added by AuthStepObserver; disposed in onDestroy.
     */
    private DisposableBag disposables = new DisposableBag();
    private View progressView;
    private View rootView;

    /**
     * Created on the first web step and then reused, so every later web step shares this one
     * instance.
     */
    private WebAuthFragment webAuthFragment;

    /**
     * Creates the shared web fragment with the step's request code and the selected plan, and
     * keeps it in the field so later web steps retarget it instead of creating another. Its
     * listener bridges web events into the view model.
     */
    private Fragment createWebAuthFragment(AuthViewModel.AuthStep step) {
        webAuthFragment = WebAuthFragment.newInstance(null, getWebViewRequestCode(step), flowSettings.getSelectedPlan());
        webAuthFragment.setListener(new WebAuthListener() {
            @Override
            public void onCheckSession() {
                viewModel.checkSessionState();
            }

            @Override
            public void onRegister(MmAuthToken token) {
                // Both token callbacks use the same login call; only the step tag differs,
                // REGISTER here and LOGIN below.
                viewModel.loginWithAuthToken(token, AuthViewModel.AuthStep.REGISTER);
            }

            @Override
            public void onLogin(MmAuthToken token) {
                viewModel.loginWithAuthToken(token, AuthViewModel.AuthStep.LOGIN);
            }

            @Override
            public void onPurchase(String planId) {
                viewModel.startPurchaseCheckout(planId);
            }

            @Override
            public void onError(Throwable throwable) {
                // postValue accepts the error from any thread; AuthStepObserver observes
                // errorMessage and shows it in an alert.
                viewModel.errorMessage.postValue(throwable.getLocalizedMessage());
            }
        });
        return webAuthFragment;
    }

    @Override
    public AppCompatDialog onCreateDialog(final Bundle savedInstanceState) {
        BackPressDialog dialog = new BackPressDialog(requireContext(), StyleRes.auth_dialog);
        // Tied to this fragment's lifecycle and enabled from the start, so while the dialog is
        // alive the callback consumes every back press.
        dialog.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // On the LOGIN step the press is consumed and nothing happens.
                if (viewModel.authStepSubject.getValue() != AuthViewModel.AuthStep.LOGIN) {
                    // With more than one entry the previous screen is restored; with one or none
                    // the flow ends, e.g. a stack holding only PICK_PLAN dismisses the dialog.
                    if (getChildFragmentManager().getBackStackEntryCount() > 1) {
                        getChildFragmentManager().popBackStack();
                    } else {
                        dismiss();
                        // Disabling the callback stops it from taking further presses once the
                        // dialog is dismissed.
                        this.setEnabled(false);
                        if (completionListener != null) {
                            completionListener.onComplete(viewModel.accountDataSource.isLoggedIn(), viewModel.accountDataSource.getEntitlements());
                        }
                    }
                }
            }
        });
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new injector for each dialog, built on the application-wide component;
        // getActivityComponent returns this same object.
        component = DaggerAuthFlowComponent.builder()
                .setAppComponent(SSApplication.getAppComponent(getContext()))
                .build();

        // The view model is obtained with this fragment as its owner and is then injected with the
        // same component.
        viewModel = ComponentProvider.getViewModel(AuthViewModel.class, component, this);
        viewModel.inject(component);
        setStyle(STYLE_NORMAL, StyleRes.auth_dialog);

        // A serialized AuthFlowSettings under "auth_flow_settings" takes precedence; otherwise the
        // settings are assembled from individual keys. getArguments() must be non-null on both
        // paths.
        if (readFlowSettings() != null) {
            this.flowSettings = readFlowSettings();
        } else {
            ArrayList<String> entitlements = getArguments().getStringArrayList("entitlements_key");
            // Missing strings default to empty except the external id, which stays null; a missing
            // show_skip_plan_key gives false and a missing first_step_key gives null.
            String contentType = getArguments().getString("content_type_key", "");
            String contentId = getArguments().getString("content_id_key", "");
            String contentExternalId = getArguments().getString("content_external_id_key", null);
            String contentTitle = getArguments().getString("content_title_key", "");
            AuthViewModel.AuthStep firstStep = (AuthViewModel.AuthStep) getArguments().getSerializable("first_step_key");
            String selectedPlan = getArguments().getString("selected_plan_key", "");
            boolean showSkipPlan = getArguments().getBoolean("show_skip_plan_key");
            this.flowSettings = new AuthFlowSettings(entitlements, firstStep, contentType, contentId, contentExternalId, contentTitle, selectedPlan, showSkipPlan, Collections.emptyList());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the step-stream subscription, so no navigation runs after the fragment is
        // destroyed.
        disposables.dispose();
    }

    private AuthFlowSettings readFlowSettings() {
        // From API 33 the typed getSerializable is used; older versions use the untyped call with
        // a cast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return getArguments().getSerializable("auth_flow_settings", AuthFlowSettings.class);
        } else {
            //noinspection deprecation
            return (AuthFlowSettings) getArguments().getSerializable("auth_flow_settings");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is not shown as a dialog; otherwise the window is
        // stretched to fill the screen.
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so the delete-account step can replace its background.
        rootView = inflater.inflate(LayoutRes.dialog_auth, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressView = view.findViewById(IdRes.progress);
        toolbar = view.findViewById(IdRes.toolbar);
        // Runs after the progress view and toolbar are cached, because registering the observer
        // replays ON_CREATE at once and navigation may set the toolbar title during that call.
        observeLifecycle();
    }

    /**
     * Matches entries by name. AuthStepObserver names each entry after its step's enum name, so
     * this finds a step pushed earlier; an empty stack returns false.
     */
    private boolean isStepOnBackStack(AuthViewModel.AuthStep step) {
        for (int i = 0; i < getChildFragmentManager().getBackStackEntryCount(); i++) {
            FragmentManager.BackStackEntry backStackEntry = getChildFragmentManager().getBackStackEntryAt(i);
            if (step.name().equals(backStackEntry.getName())) {
                return true;
            }
        }
        return false;
    }

    private void observeLifecycle() {
        ComponentActivity activity = getActivity();
        // With no activity, no observer is registered and the flow never navigates.
        if (activity != null) {
            activity.getLifecycle().addObserver(new AuthStepObserver(this));
        }
    }

    // Accessors used by AuthStepObserver.
    static AuthFlowSettings getFlowSettings(AuthDialog dialog) {
        return dialog.flowSettings;
    }

    static FlowCompletionListener getCompletionListener(AuthDialog dialog) {
        return dialog.completionListener;
    }

    static DisposableBag getDisposables(AuthDialog dialog) {
        return dialog.disposables;
    }

    static View getProgressView(AuthDialog dialog) {
        return dialog.progressView;
    }

    static View getRootView(AuthDialog dialog) {
        return dialog.rootView;
    }

    static WebAuthFragment getWebAuthFragment(AuthDialog dialog) {
        return dialog.webAuthFragment;
    }

    static Fragment newWebAuthFragment(AuthDialog dialog, AuthViewModel.AuthStep step) {
        return dialog.createWebAuthFragment(step);
    }

    static boolean hasStepOnBackStack(AuthDialog dialog, AuthViewModel.AuthStep step) {
        return dialog.isStepOnBackStack(step);
    }

    static void setToolbarTitle(AuthDialog dialog, String title) {
        dialog.toolbarTitle(title);
    }

    static Fragment obtainWebAuthFragment(AuthDialog dialog, AuthViewModel.AuthStep step) {
        return dialog.getOrCreateWebAuthFragment(step);
    }

    /**
     * The listener is read when the login and register screens are created and when the flow ends,
     * so it should be set before the dialog is shown.
     */
    public void setCompletionListener(FlowCompletionListener listener) {
        completionListener = listener;
    }

    /**
     * Gives each web step its own request code, e.g. WEBVIEW_LOGIN gives 5678; every non-web step
     * gives 0.
     */
    private int getWebViewRequestCode(AuthViewModel.AuthStep step) {
        switch (step) {
            case WEBVIEW_REGISTER:
                return 5677;
            case WEBVIEW_LOGIN:
                return 5678;
            case WEBVIEW_PICK_PLAN:
                return 5679;
            case WEBVIEW_DEVICE_FLOW:
                return 5681;
            case WEBVIEW_MANAGE_ACCOUNT:
                return 5680;
            case WEBVIEW_DELETE_ACCOUNT:
                return 5686;
            case WEBVIEW_TERMS:
                return 5684;
            case WEBVIEW_COOKIES:
                return 5682;
            case WEBVIEW_PRIVACY_POLICY:
                return 5683;
            case WEBVIEW_FORGOT_PASSWORD:
                return 5685;
            default:
                return 0;
        }
    }

    private void toolbarTitle(String toolbarTitle) {
        toolbar.setTitle(toolbarTitle);
    }

    @Override
    public AuthFlowInjector getActivityComponent() {
        return component;
    }

    // Reuses the existing web auth fragment; returns null when it was only updated.
    private Fragment getOrCreateWebAuthFragment(AuthViewModel.AuthStep step) {
        if (webAuthFragment == null) {
            return createWebAuthFragment(step);
        } else {
            webAuthFragment.setRequestCode(getWebViewRequestCode(step), flowSettings.getSelectedPlan());
        }
        return null;
    }

    /**
     * Subclasses supply a fresh screen for each step; AuthStepObserver calls these factories while
     * handling the matching step and places the result in the container.
     */
    protected abstract Fragment createRegisterFragment(FlowCompletionListener completionListener);

    protected abstract Fragment createLoginFragment(FlowCompletionListener completionListener);

    protected abstract Fragment createPlanPickerFragment(boolean isUpsell, String selectedPlan, boolean showSkipPlan, boolean useIapV3);

    protected abstract Fragment createForgotPasswordFragment();

    protected abstract Fragment createManageAccountFragment();

    protected abstract Fragment createEditAccountFragment();

    protected abstract Fragment createChangePasswordFragment();

    protected abstract Fragment createAccountDetailsFragment();

    protected abstract Fragment createDeviceFlowFragment();

    protected abstract Fragment createManageDevicesFragment();

    protected abstract Fragment createDeleteAccountFragment();

    protected abstract Fragment createLogoutFragment();

    protected abstract Fragment createConfirmLogoutFragment();

    public interface FlowCompletionListener {
        /**
         * success carries whether an account is logged in when the flow ends; entitlements carries
         * the account's current entitlements.
         */
        void onComplete(boolean success, List<String> entitlements);
    }
}
