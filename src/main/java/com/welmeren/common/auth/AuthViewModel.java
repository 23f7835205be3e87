/*
 * Runs an Android sign-in and subscription flow: it logs users in or registers them through a
 * legacy, a direct platform or a device-based server path, stores the returned tokens and profile
 * fields in shared preferences, loads the user's entitlements and publishes the next AuthStep on
 * authStepSubject. Each login chain wraps the server reply in MmUserAccountDetails, attaches the
 * fetched user, adds entitlements through createAuthTransformer and ends in saveSessionAndRoute,
 * which saves the session and calls updateNextAuthStep. initFromConfig has to run before a step is
 * chosen, because it sets authConfig, currentStep, the required entitlement names and
 * webviewEnabled, all of which updateNextAuthStep reads. A pending plan is bought in a webview
 * whose outcome returns through a callback registered in WebviewCallbacks; success reloads
 * purchases and publishes PURCHASE_SUCCESS. Requests this class subscribes to are kept in one
 * CompositeDisposable, and results reach the UI through LiveData posts.
 */
package com.welmeren.common.auth;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.lifecycle.MutableLiveData;

import analytics.UserTracker;

import auth.AuthFlow;
import auth.AuthMethod;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import com.google.android.material.textfield.TextInputLayout;
import com.welmeren.common.data.models.api.ApiSubscription;
import com.welmeren.common.data.models.api.LaravelAPIResponse;
import com.welmeren.common.data.models.api.MMAuthLoginResponse;
import com.welmeren.common.data.models.api.MMAuthResponse;
import com.welmeren.common.data.models.api.MmAuthConfigSectionUiModel;
import com.welmeren.common.data.models.api.SettingsResponse;
import com.welmeren.common.data.models.api.models.MmUser;
import com.welmeren.common.data.models.api.models.deviceflow.DeviceFlowActivateCodeResponse;
import com.welmeren.common.data.models.api.models.deviceflow.DeviceFlowCodeSubmissionStatus;
import com.welmeren.common.data.models.api.models.deviceflow.DeviceFlowError;
import com.welmeren.common.data.models.api.models.subscribe.ActiveSubscription;
import com.welmeren.common.data.models.base.SingleLiveData;
import com.welmeren.common.data.models.mmauth.MmAuthToken;

import config.ClientConfig;

import di.ActivityViewModelOwner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import plans.PlanDetails;
import plans.PlanResult;
import plans.Result;
import plans.SubscriptionGroups;
import subscription.PackDetails;
import subscription.PackSubscriptionItem;

import config.StringRes;

import retrofit2.HttpException;
import retrofit2.Response;

import subscription.WebviewCallbackListener;

import timber.log.Timber;

import app.tiles.ClientUtils;

import app.viewmodel.BaseViewModel;

import webview.WebviewCallbacks;
import webview.WebviewLaunchArgs;

/**
 * Overrides postErrorMessage, inject and onCleared of BaseViewModel; the flow state held in the
 * fields below lasts as long as this view model, and onCleared stops its requests and drops its
 * webview callback.
 */
public class AuthViewModel extends BaseViewModel {
    /**
     * Steps of the flow as published on authStepSubject; when webviewEnabled is set, toWebviewStep
     * turns LOGIN, REGISTER, DEVICE_FLOW_MOBILE, ACCOUNT_DETAILS and, behind a flag, the plan
     * steps into their WEBVIEW_ counterparts, and DONE marks the end of the flow.
     */
    public enum AuthStep {
        LOGIN,
        REGISTER,
        FORGOT_PASSWORD,
        DEVICE_FLOW_MOBILE,
        ACCOUNT_DETAILS,
        MANAGE_ACCOUNT,
        EDIT_ACCOUNT,
        CHANGE_PASSWORD,
        DELETE_ACCOUNT,
        LOGOUT,
        CONFIRM_LOGOUT,
        PICK_PLAN,
        UPSELL_PLAN,
        FINISH_PURCHASE,
        PURCHASE_SUCCESS,
        DONE,

        WEBVIEW_LOGIN,
        WEBVIEW_REGISTER,
        WEBVIEW_FORGOT_PASSWORD,
        WEBVIEW_DEVICE_FLOW,
        WEBVIEW_MANAGE_ACCOUNT,
        WEBVIEW_PICK_PLAN,
        WEBVIEW_COOKIES,
        WEBVIEW_PRIVACY_POLICY,
        WEBVIEW_TERMS,
        WEBVIEW_DELETE_ACCOUNT,
        MANAGE_DEVICES;
    }
    /**
     * A BehaviorSubject, so an observer that subscribes late still receives the latest step;
     * onNext is reached from main-thread handlers and from callbacks with no observeOn, such as
     * onEntitlementsLoaded, so steps can arrive on background threads.
     */
    public BehaviorSubject<AuthStep> authStepSubject = BehaviorSubject.create();
    public PublishSubject sessionManager = PublishSubject.create();
    /**
     * Filled by loadActiveSubscription; a failed load posts a fresh ActiveSubscription on which
     * setSuccessful(true) was not called, which is how observers can tell the two outcomes apart.
     */
    public MutableLiveData<ActiveSubscription> activeSubscriptionLive = new MutableLiveData<>();
    /**
     * Receives the Boolean worked out by toSubscriptionSingle in loadSubscriptionState.
     */
    public MutableLiveData<Boolean> cancelLive = new MutableLiveData<>();
    /**
     * Carries both successful profile saves and the error responses of LaravelAuthException, which
     * postErrorMessage routes here instead of the generic message.
     */
    public MutableLiveData<LaravelAPIResponse> laravelResponseLive = new MutableLiveData<>();
    /**
     * Set by loadUserProfile; on failure an empty MmUser is posted, so observers get a value in
     * both cases.
     */
    public SingleLiveData<MmUser> userLive = new SingleLiveData<>();
    public MutableLiveData resultLive = new MutableLiveData<>();
    /**
     * Gets the debug status of a successful code activation, or an "error" status built by
     * handleDeviceFlowError.
     */
    public MutableLiveData<DeviceFlowCodeSubmissionStatus> deviceFlowStatusLive = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Switched on when a request starts and off in its handlers; postValue is used because many
     * handlers run on io threads.
     */
    public MutableLiveData<Boolean> loadingLive = new MutableLiveData<>();
    /**
     * Assigned in initFromConfig; updateNextAuthStep reads it to choose the next step but does not
     * change it.
     */
    private AuthStep currentStep;
    /**
     * These six attribution values are set from the flow settings in initFromConfig, partly
     * overridden by setPendingPurchase, copied into the ClientConfig by the webview callback and
     * passed along in WebviewLaunchArgs.
     */
    private String flowSource;
    private String productId;
    private String productVariant;
    private String registrationSource;
    private String campaignId;
    private String campaignSource;
    /**
     * Holds a PlanResult, a PackSubscriptionItem or a plan id String from resolveSelectedPlanId,
     * the three kinds startPurchaseCheckout accepts; null means no purchase is pending, and
     * onPurchaseSuccess resets it to null.
     */
    private Object pendingPlan;

    /**
     * Names of the entitlements the flow requires; hasRequiredEntitlement returns false while this
     * list is empty.
     */
    private List<String> entitlementNames = new ArrayList<>();

    /**
     * Posted by onEntitlementsLoaded with the plan and attribution values when the purchase
     * webview has to be opened.
     */
    MutableLiveData<WebviewLaunchArgs> webviewLaunchLive = new MutableLiveData<>();
    public MutableLiveData<Boolean> registrationLive = new MutableLiveData<>();
    /**
     * Null until initFromConfig runs; filterPlansForUser checks for null, but updateNextAuthStep
     * calls getTvodPlans on it once it reaches its entitlement checks.
     */
    private AuthFlowSettings authConfig;
    /**
     * Set by cancelPurchase and cleared by setPendingPurchase; while set, updateNextAuthStep does
     * not start checkout and skips the upsell step.
     */
    private boolean purchaseCancelled;
    /**
     * Computed in initFromConfig; when true, updateNextAuthStep maps every chosen step through
     * toWebviewStep before publishing it.
     */
    private boolean webviewEnabled;
    /**
     * Posted true when a login error asks the user to continue registration; handleAuthFailure
     * then skips the normal error message.
     */
    public MutableLiveData<Boolean> continueRegistrationLive = new MutableLiveData<>();

    /**
     * True after wrapLoginResponse (the device login chain) and false after buildVipLoginResponse;
     * while true, fallbackOnLoginError and handlePurchaseSyncError hold back their error, and each
     * of them resets it to false.
     */
    private boolean registrationPending;



    /**
     * Registered in onEntitlementsLoaded right before the purchase webview opens, and unregistered
     * after a successful purchase and in onCleared.
     */
    private final WebviewCallbackListener webviewCallback = new WebviewCallbackListener() {
        @Override
        public void onSuccess(ClientConfig clientConfig) {
            // Attribution is written into the config before it is saved, so the stored copy and
            // the purchase reload both carry it.
            applyConfig(clientConfig);
            accountDataSource.saveClientConfig(clientConfig);
            // Reloads purchases with the returned config; its success publishes PURCHASE_SUCCESS.
            loadPurchasedPlans(clientConfig);
            // Drops this listener from the static registry once the purchase has gone through.
            WebviewCallbacks.unregister(this);
            analyticsManager.track(clientConfig);
        }

        @Override
        public void onCancelled() {
            Timber.d("Subscription flow cancelled by the user");
            // A cancelled webview purchase ends the flow instead of returning to plan selection.
            authStepSubject.onNext(AuthStep.DONE);
        }

        // Copies the six attribution fields of this view model onto the config returned by the
        // webview.
        private void applyConfig(ClientConfig clientConfig) {
            clientConfig.setFlowSource(flowSource);
            clientConfig.setProductId(productId);
            clientConfig.setProductVariant(productVariant);
            clientConfig.setRegistrationSource(registrationSource);
            clientConfig.setCampaignId(campaignId);
            clientConfig.setCampaignSource(campaignSource);
        }
    };

    /**
     * Error handler of the device login chain; checkSession re-checks the session after the
     * failure and surfaces only its own errors.
     */
    private void handleSignInError(Throwable error) {
        loadingLive.postValue(false);
        postErrorMessage(error);
        checkSession();
    }

    /**
     * The device login chain follows a registration, so the session is saved with REGISTER, which
     * picks the register analytics event.
     */
    private void finishDeviceLogin(MmUserAccountDetails accountDetails) {
        loadingLive.postValue(false);
        saveSessionAndRoute(accountDetails, AuthStep.REGISTER);
    }

    /**
     * Error handler of the direct platform login; an MmAuthLoginException whose errors contain
     * "redirect_to_continue_registration" stores the fanscore tokens from the error response and
     * posts continueRegistrationLive, returning before the error message and the session check.
     */
    private void handleAuthFailure(Throwable error) {
        if (error instanceof MmAuthLoginException) {
            MmAuthLoginException ex = (MmAuthLoginException) error;

            // getErrors() is checked for null before containsKey, while getErrorResponse() is
            // expected to be non-null here.
            if(ex.getErrorResponse().getErrors()!=null && ex.getErrorResponse().getErrors().containsKey("redirect_to_continue_registration")) {
                sharedPrefDataSource.setFanscoreAccessToken(ex.getErrorResponse().getFanscoreAccessToken());
                sharedPrefDataSource.setFanscoreRefreshToken(ex.getErrorResponse().getFanscoreRefreshToken());
                continueRegistrationLive.postValue(true);
                return; // Do NOT update errorMessage
            }
        }

        // Otherwise, show normal error message
        postErrorMessage(error);
        checkSession();
    }

    /**
     * Sends the profile fields on an io thread; with no observeOn, onLaravelUserLoaded also runs
     * there, which is why it uses postValue.
     */
    public void saveProfile(Map<String, Object> payload) {
        loadingLive.postValue(true);

        disposables.add(authRepository
                .saveProfile(payload)
                .subscribeOn(Schedulers.io())
                .subscribe(success -> {
                    onLaravelUserLoaded(success);
                }, error -> {
                    handleGenericError(error);
                }));
    }
    /**
     * Copies the county, team and opt-in flags from the saved profile into shared preferences,
     * posts the response and then refreshes the tracked user profile from those stored values.
     */
    private void onLaravelUserLoaded(LaravelAPIResponse response) {
        loadingLive.postValue(false);
        sharedPrefDataSource.setFavouriteCounty(response.getData().favouriteCounty);
        sharedPrefDataSource.setFavouriteTeam(response.getData().favouriteTeam);
        sharedPrefDataSource.setNewsletterOptIn(response.getData().newsletterOptIn);
        sharedPrefDataSource.setMarketingOptIn(response.getData().marketingOptIn);
        sharedPrefDataSource.setContactFromClientOptIn(response.getData().contactFromClientOptIn);
        sharedPrefDataSource.setContactFromSponsorOptIn(response.getData().contactFromSponsorOptIn);
        sharedPrefDataSource.setContactFromSupportedClubOptIn(response.getData().contactFromSupportedClubOptIn);
        laravelResponseLive.postValue(response);
        UserTracker.trackUserProfile(sharedPrefDataSource);
    }

    /**
     * Takes only the first emission of the session check; whatever its value, onSessionCheckDone
     * ends the flow with DONE, and an error only posts a message.
     */
    public        void checkSessionState() {

        disposables.add(authRepository
                .checkSessionValid()
                .subscribeOn(Schedulers.io())
                .take(1L)
                .subscribe(valid -> {
                            onSessionCheckDone(valid);
                        },
                        error -> handleEntitlementError(error)));
    }


    /**
     * Signs the user out: the session is forgotten at once, and the flow ends once the server has
     * ended it too, or failed to.
     */
    public void logout() {
        loadingLive.postValue(true);
        // The error path calls onLoggedOut as well, so a failed server logout still hides the
        // loading state and publishes DONE.
        disposables.add(authRepository.logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoggedOut, error -> onLoggedOut()));
    }

    private void onLoggedOut() {
        loadingLive.postValue(false);
        goToDone();
    }

    /**
     * The valid flag is not read; the check only decides when the flow ends.
     */
    private void onSessionCheckDone(Boolean valid) {
        goToDone();
    }
    private void handleEntitlementError(Throwable error) {
        loadingLive.postValue(false);
        postErrorMessage(error);
    }

    /**
     * Used by saveProfile; unlike the login handlers it does not re-check the session.
     */
    private void handleGenericError(Throwable error) {
        loadingLive.postValue(false);
        postErrorMessage(error);
    }

    private void handleSessionError(Throwable error) {
        loadingLive.postValue(false);
        postErrorMessage(error);
    }
    @Override
    public void postErrorMessage(Throwable e) {
        if (e instanceof LaravelAuthException) {
            e.printStackTrace();
            laravelResponseLive.postValue(((LaravelAuthException) e).getErrorResponse());
            return;
        }

        super.postErrorMessage(e);
    }

    @Override
    public void inject(ActivityViewModelOwner activityViewModelOwner) {
        AuthFlowInjector authFlowInjector = (AuthFlowInjector) activityViewModelOwner;
        authFlowInjector.injectViewModel(this);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Clearing the disposables stops requests still in flight from delivering results to this
        // cleared view model.
        disposables.clear();
        // The callback lives in a static registry, so it is removed here to stop it from calling
        // into this view model after it is cleared.
        WebviewCallbacks.unregister(webviewCallback);
    }

    /**
     * Success posts the debug status from the activation response; a failure is turned into a
     * DeviceFlowError and posted as an "error" status.
     */
    public void activateDeviceCode(String code) {
        disposables.add(authRepository.activateDevice(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> postDeviceFlowDebug(it), e -> handleDeviceFlowError(e)));
    }

    /**
     * getActiveSubscription feeds toSubscriptionSingle, whose Boolean reaches cancelLive; an
     * exception thrown inside flatMap becomes an error and ends in handleActiveSubscriptionError.
     */
    public void loadSubscriptionState() {
        disposables.add(authRepository.getActiveSubscription()
                .flatMap(activeSub -> toSubscriptionSingle(activeSub))
                .subscribeOn(Schedulers.io())
                .subscribe(it -> postCancelEvent(it), e -> handleActiveSubscriptionError(e)));
    }

    /**
     * A missing response or a null flag throws, and RxJava turns that into an error for the
     * caller; with no active subscription the subscription status is used, and singleOrError fails
     * unless it emits exactly one item; with an active subscription the result is FALSE. Example:
     * getActiveSubscriptions() true gives cancelLive false.
     */
    private SingleSource<Boolean> toSubscriptionSingle(ActiveSubscription activeSub) {
        if (activeSub == null || activeSub.getActiveSubscriptions() == null) {
            throw new RuntimeException(resourceProvider.getString(StringRes.activeSubscriptionError));
        }

        if (!activeSub.getActiveSubscriptions()) {
            return authRepository.getSubscriptionStatus().singleOrError();
        }
        return Single.just(Boolean.FALSE);
    }

    private void postCancelEvent(Boolean cancel) {
        cancelLive.postValue(cancel);
    }

    private void handleActiveSubscriptionError(Throwable e) {
        loadingLive.postValue(false);
        postErrorMessage(e);
    }

    /**
     * Builds a login response from a stored token, with empty strings and nulls for the fields the
     * token does not carry, then fetches the user, adds entitlements and saves the session,
     * routing with the given step.
     */
    void loginWithAuthToken(MmAuthToken mmAuthToken, AuthStep next) {
        loadingLive.postValue(true);

        MMAuthLoginResponse loginResponse = new MMAuthLoginResponse(
                mmAuthToken.accessToken,
                mmAuthToken.refreshToken,
                "",
                "",
                mmAuthToken.expiresIn,
                null,
                "",
                mmAuthToken.tokenType,
                "",
                null,
                null
        );
        // The chain runs user fetch, then entitlements through createAuthTransformer, on an io
        // thread, and delivers on the main thread.
        disposables.add(Observable.just(new MmUserAccountDetails(loginResponse, null, null))
                .flatMap(details -> attachFanscoreUser(details))
                .compose(createAuthTransformer()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> { saveSessionForStep(next, (MmUserAccountDetails) it);
                                }, error -> handleSubscriptionFlowError((Throwable) error)));
    }

    /**
     * Passes the caller's step on, so analytics sees a login or a register event only when next is
     * LOGIN or REGISTER.
     */
    private void saveSessionForStep(AuthStep next, MmUserAccountDetails accountDetails) {
        saveSessionAndRoute(accountDetails, next);
    }

    /**
     * Besides the message and session check, publishes DONE so a failed token login ends the flow.
     */
    private void handleSubscriptionFlowError(Throwable error) {
        loadingLive.postValue(false);
        postErrorMessage(error);
        checkSession();
        authStepSubject.onNext(AuthStep.DONE);
    }

    /**
     * Has no subscribeOn or observeOn, so it runs on whatever thread the repository emits on;
     * postValue keeps the LiveData update valid from any thread.
     */
    public void loadActiveSubscription() {
        disposables.add(authRepository.getActiveSubscription().subscribe(activeSub -> onActiveSubscription(activeSub), e -> onActiveSubscriptionError(e)));
    }

    /**
     * setSuccessful(true) marks a loaded subscription, in contrast to the empty object posted on
     * failure.
     */
    private void onActiveSubscription(ActiveSubscription activeSub) {
        activeSub.setSuccessful(true);
        activeSubscriptionLive.postValue(activeSub);
    }

    private void onActiveSubscriptionError(Throwable e) {
        activeSubscriptionLive.postValue(new ActiveSubscription());
        e.printStackTrace();
    }

    /**
     * Reads named form fields into a map of name to value: text fields give their text, checkboxes
     * their checked state and option buttons the key of the shown option; fields with an empty
     * name and other view types are skipped.
     */
    public Map<String, Object> collectFormValues(List<MmAuthConfigSectionUiModel> mmAuthUiModelList ) {
        Map<String, Object> values = new HashMap<>();
        for (MmAuthConfigSectionUiModel field : mmAuthUiModelList) {
            // Handle TextInputLayout fields
            if (field.getView() instanceof TextInputLayout) {
                if(!TextUtils.isEmpty(field.getName())) {
                    EditText editText = ((TextInputLayout) field.getView()).getEditText();
                    if (editText != null) {
                        // Dates typed as dd-MM-yyyy are sent in ISO format
                        String inputValue = editText.getText().toString();
                        // Only text shaped like two digits, two digits, four digits is treated as
                        // a date; for example "25-12-2024" is stored as "2024-12-25".
                        if (inputValue.matches("\\d{2}-\\d{2}-\\d{4}")) {
                            try {
                                DateTimeFormatter inputFormatter = DateTimeFormatter.ofPattern("dd-MM-yyyy");
                                values.put(field.getName(), LocalDate.parse(editText.getText().toString(), inputFormatter).toString());
                            } catch (DateTimeParseException parseError) {
                                values.put(field.getName(), editText.getText().toString());
                            }
                        } else {
                            values.put(field.getName(), editText.getText().toString());
                        }
                    }
                }

            } else if (field.getView() instanceof CheckBox) {
                if(!TextUtils.isEmpty(field.getName())) {
                    // Handle CheckBox fields
                    CheckBox checkBox = (CheckBox) field.getView();
                    values.put(field.getName(), checkBox.isChecked());
                }

            }else if (field.getView() instanceof Button) {
                if(!TextUtils.isEmpty(field.getName())) {
                    // Handle option buttons: store the key of the selected option
                    Button button = (Button) field.getView();
                    String selectedValue =  button.getText().toString();
                    // Matches the button's text against option values; if several options share
                    // that text, the key of the last one iterated wins, and with no match the
                    // field is left out of the map.
                    for (Map.Entry<String, String> entry : field.getOptions().entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        if(value.equals(selectedValue))
                        values.put(field.getName(), key);

                    }
                }

            }
        }
        return values;
    }
    /**
     * Keeps, group by group, the plans with a non-empty SKU whose entitlement name is required or
     * whose plan entitlements match the TVOD plans of authConfig; groups left empty are dropped,
     * and the LinkedHashMap keeps groups in the order getGroups() iterates them.
     */
    public Map<String, List<Result>> filterPlansForUser(SubscriptionGroups packGroups) {

        Map<String, List<Result>> filteredGroups = new LinkedHashMap<>();

        for (String groupKey : (Set<String>) packGroups.getGroups().keySet()) {

            List<Result> availablePlans = new ArrayList<>();

            for (Result plan : (List<Result>) packGroups.getGroups().get(groupKey)) {


                // A plan without SKU is skipped before either entitlement test runs.
                if(!TextUtils.isEmpty(plan.getDetails().getSku())) {
                    if (entitlementNames.contains(plan.getEntitlementName())) {
                        availablePlans.add(plan);
                    } else if (authConfig != null && authRepository.matchesPlanEntitlements(plan.getDetails().getPlanEntitlements(), authConfig.getTvodPlans())) {
                        availablePlans.add(plan);
                    }
                }
            }

            if (!availablePlans.isEmpty()) {
                filteredGroups.put(groupKey, availablePlans);
            }
        }

        return filteredGroups;
    }
    /**
     * When the login method is a webview method, registration goes through loginWithDeviceInfo;
     * otherwise three known keys are pulled from the form map and passed to
     * registerWithCredentials.
     */
    public void registerWithFormData(String emailOrPhone, String password, Map<String, Object> formValues, boolean rememberMe) {
        // With a webview login method, registration goes through the device login, which receives
        // the whole form map and rememberMe.
        if(AuthMethod.isWebview(AuthFlow.LOGIN.getAuthMethod())) {
            loginWithDeviceInfo(emailOrPhone, password, formValues, rememberMe);
        }
        else
        {
            // location is not filled from the form and stays null.
            String passwordConfirmation = null;
            String phoneNumber = null;
            String location = null;
            boolean marketingOptIn = false;

            // Each value is used only when it has the expected type; instanceof is false for null,
            // so a key mapped to null keeps the default.
            if (formValues.containsKey("password_confirmation")
                    && formValues.get("password_confirmation") instanceof String) {
                passwordConfirmation = (String) formValues.get("password_confirmation");
            }

            if (formValues.containsKey("phone_number")
                    && formValues.get("phone_number") instanceof String) {
                phoneNumber = (String) formValues.get("phone_number");
            }

            if (formValues.containsKey("opt_in_marketing")
                    && formValues.get("opt_in_marketing") instanceof Boolean) {
                // The instanceof check above rules out null, so unboxing here cannot throw.
                marketingOptIn = (Boolean) formValues.get("opt_in_marketing");
            }

            registerWithCredentials(
                    emailOrPhone,
                    password,
                    passwordConfirmation,
                    phoneNumber,
                    location,
                    marketingOptIn
            );
        }
    }

    /**
     * Switches loading on and picks the path by the configured login method: webview methods use
     * loginWithMmAuth, the others loginWithPasswordLegacy.
     */
    public void signInWithPassword(String usernameOrPhone, String password) {


            loadingLive.postValue(true);
            if(AuthMethod.isWebview(AuthFlow.LOGIN.getAuthMethod())) {
                loginWithMmAuth(usernameOrPhone, password);
            }
            else
            {
                loginWithPasswordLegacy(usernameOrPhone, password);
            }


          }

    /**
     * Adds entitlements to the legacy login reply and saves the session with LOGIN, which picks
     * the login analytics event.
     */
    private void loginWithPasswordLegacy(String username, String password) {

        disposables.add(authRepository.loginLegacy(username, password)
                .compose(createAuthTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> { saveLoginSession((MmUserAccountDetails) it);
                }, error -> handleLoginError((Throwable)error)));

    }

    /**
     * Returns the request without subscribing; the caller chooses the observing thread and owns
     * the subscription, which is not added to disposables.
     */
    public Observable<MMAuthResponse> requestPasswordReset(String email) {
        return authRepository.mmAuthService.requestPasswordReset(email)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Registers the device with the form data and stored fanscore tokens and device code, then
     * logs in with the credentials, marks the registration pending, fetches the user, adds
     * entitlements and saves the session through finishDeviceLogin.
     */
    private void loginWithDeviceInfo(String usernameOrPhone, String password, Map<String, Object> body, boolean rememberMe) {
        String platform = ClientUtils.getPlatform(resourceProvider.getContext(), false);
        String fanscoreAccessToken = sharedPrefDataSource.getFanscoreAccessToken();
        String refreshToken = sharedPrefDataSource.getFanscoreRefreshToken();
        Integer deviceCode = sharedPrefDataSource.getDeviceCode();
        loadingLive.postValue(true);

        // These puts change the caller's form map itself; device_type gets the model, the same
        // value as device_name.
        body.put("device_name", Build.MODEL);
        body.put("device_version", Build.VERSION.RELEASE);
        body.put("device_type", Build.MODEL);
        body.put("device_identifier", sharedPrefDataSource.getDeviceIdentifier());
        body.put("platform", platform);
        disposables.add(authRepository.mmAuthService.loginWithDevice(
                fanscoreAccessToken,
                refreshToken,
                deviceCode,
                body,
                rememberMe
        )
                .flatMap(res -> checkRegisterResponse(usernameOrPhone, password, platform, res))

                .map(res -> wrapLoginResponse((MMAuthLoginResponse) res))
                .flatMap(details -> attachFanscoreUserAfterLogin((MmUserAccountDetails) details))
                .compose(createAuthTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(details -> finishDeviceLogin((MmUserAccountDetails) details),
                        error -> handleSignInError((Throwable) error)));

    }

    /**
     * Throws HttpException when the body reports errors or an error body exists ((body and errors)
     * or errorBody); thrown inside flatMap it becomes an error that reaches handleSignInError,
     * otherwise the platform login follows.
     */
    private ObservableSource checkRegisterResponse(String username, String password, String platform, Response response) {
        MMAuthResponse registerResponse = (MMAuthResponse) response.body();
        if (registerResponse != null && registerResponse.getErrors() != null || response.errorBody() != null) {
            throw new HttpException(response);
        }
        return authRepository.mmAuthService.loginWithPlatform(username, password, platform);
    }

    /**
     * Setting registrationPending here makes a later entitlement failure in fallbackOnLoginError
     * be logged without reaching the user.
     */
    private MmUserAccountDetails wrapLoginResponse(MMAuthLoginResponse response) {
        registrationPending = true;
        return new MmUserAccountDetails(response, null, null);
    }

    /**
     * Clears registrationPending for a direct login and, for a reply whose type is "vip" in any
     * letter case, stores the access level "All".
     */
    private MmUserAccountDetails buildVipLoginResponse(MMAuthLoginResponse response) {
        registrationPending = false;
        if ("vip".equalsIgnoreCase(response.getType())) {
            sharedPrefDataSource.setAccessLevel("All");
        }
        return new MmUserAccountDetails(response, null, null);
    }

    /**
     * Logs in with the platform name from ClientUtils, handles the vip type, fetches the user,
     * adds entitlements and saves the session with LOGIN; errors go through handleAuthFailure for
     * the continue-registration case.
     */
    private void loginWithMmAuth(String username, String password) {
        String platform = ClientUtils.getPlatform(resourceProvider.getContext(), false);
        loadingLive.postValue(true);
        disposables.add(authRepository.mmAuthService
                .loginWithPlatform(username, password, platform).map(res -> buildVipLoginResponse(res))
                .flatMap(details -> attachFanscoreUserForLogin(details))
                .compose(createAuthTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        details -> saveLoginSessionAfterWeb((MmUserAccountDetails) details),
                        error -> handleDirectAuthError((Throwable) error)
                ));
    }
    private void handleRegisterError(Throwable error) {
        loadingLive.postValue(false);
        postErrorMessage(error);
        checkSession();
    }
    private void handleDirectAuthError(Throwable error) {
        loadingLive.postValue(false);
        handleAuthFailure(error);
    }

    private void handleLoginError(Throwable error) {
        loadingLive.postValue(false);
        postErrorMessage(error);
        checkSession();
    }

    /**
     * Treats planId as a group key; the new plan flow flag decides whether pack groups or
     * subscription groups are searched.
     */
    private boolean isPlanKnown(String planId) {
        if (featureFlagDataSource.isNewPlanFlowEnabled()) {
            return accountDataSource.getPackGroups().getGroups().get(planId)
                    != null;
        }

        return accountDataSource.getSubscriptionGroups().getGroups().get(planId)
                != null;
    }

    /**
     * Treats planId as the id of a plan inside a group, in the same groups isPlanKnown would
     * search.
     */
    private boolean isPlanAvailable(String planId) {
        if (featureFlagDataSource.isNewPlanFlowEnabled()) {
            return containsPlanId(accountDataSource.getPackGroups(), planId);
        }

        return containsPlanId(accountDataSource.getSubscriptionGroups(), planId);
    }

    /**
     * Returns at the first plan whose details id equals planId; planId must be non-null because
     * equals is called on it.
     */
    private boolean containsPlanId(SubscriptionGroups groups, String planId) {
        for (String key : (Set<String>) groups.getGroups().keySet()) {
            for (Result plan : (List<Result>) groups.getGroups().get(key)) {
                if (planId.equals(plan.getDetails().getId())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The repository takes the phone before the password, so the arguments are reordered here.
     */
    private void registerWithCredentials(String email, String password, String confirmPassword, String phone, String location, boolean optInMarketing) {
        disposables.add(authRepository.registerAccount(email, phone, password, confirmPassword, optInMarketing)
                .compose(createAuthTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> saveRegisterSession((MmUserAccountDetails) it), error -> handleRegisterError((Throwable) error)));
    }

    private void saveRegisterSession(MmUserAccountDetails it) {
        saveSessionAndRoute(it, AuthStep.REGISTER);
    }

    private void saveLoginSession(MmUserAccountDetails it) {
        saveSessionAndRoute(it, AuthStep.LOGIN);
    }

    private void saveLoginSessionAfterWeb(MmUserAccountDetails it) {
        saveSessionAndRoute(it, AuthStep.LOGIN);
    }

    /**
     * Stores the login tokens (the access token under two keys), derives the user id from the
     * login method, then saves profile fields and entitlements before choosing the next step;
     * getMmUser() must be non-null here.
     */
    private void saveSessionAndRoute(MmUserAccountDetails it, AuthStep step) {
        sharedPrefDataSource.setAccessToken(it.getLoginResponse().getAccessToken());
        sharedPrefDataSource.setSessionAccessToken(it.getLoginResponse().getAccessToken());
        sharedPrefDataSource.setRefreshToken(it.getLoginResponse().getRefreshToken());
        sharedPrefDataSource.setFanscoreAccessToken(it.getLoginResponse().getFanscoreAccessToken());
        sharedPrefDataSource.setFanscoreRefreshToken(it.getLoginResponse().getFanscoreRefreshToken());
        sharedPrefDataSource.setTokenExpiresAt(it.getLoginResponse().getTokenExpiresAt());
        sharedPrefDataSource.setUserHash(it.getLoginResponse().getUserHash());
        MmUser mmUser = it.getMmUser();
        // V3 methods key users by uuid, MM_AUTH methods by numeric id and EMAIL by the legacy id;
        // any other method leaves the stored user id unchanged.
        switch (AuthFlow.LOGIN.getAuthMethod()) {
            case MM_AUTH_V3_WEBVIEW:
            case MM_AUTH_V3:
                sharedPrefDataSource.setUserId(mmUser.uuid);
                break;
            case MM_AUTH_WEBVIEW:
            case MM_AUTH:
                sharedPrefDataSource.setUserId(String.valueOf(mmUser.id));
                break;
            case EMAIL:
                sharedPrefDataSource.setUserId(mmUser.legacyUserId);
                break;
            default:
                break;
        }
        // Runs after the user id is stored, since it reads that id back from shared preferences.
        UserTracker.identify(sharedPrefDataSource.getUserId());
        sharedPrefDataSource.setEmail(it.getMmUser().email);
        sharedPrefDataSource.setName(it.getMmUser().name);
        sharedPrefDataSource.setFavouriteCounty(it.getMmUser().favouriteCounty);
        sharedPrefDataSource.setFavouriteTeam(it.getMmUser().favouriteTeam);
        sharedPrefDataSource.setNewsletterOptIn(it.getMmUser().newsletterOptIn);
        sharedPrefDataSource.setMarketingOptIn(it.getMmUser().marketingOptIn);
        sharedPrefDataSource.setContactFromClientOptIn(it.getMmUser().contactFromClientOptIn);
        sharedPrefDataSource.setContactFromSponsorOptIn(it.getMmUser().contactFromSponsorOptIn);
        sharedPrefDataSource.setContactFromSupportedClubOptIn(it.getMmUser().contactFromSupportedClubOptIn);
        sharedPrefDataSource.setCreatedAt(it.getMmUser().createdAt);
        sharedPrefDataSource.setUserType(it.getLoginResponse().getType());
        accountDataSource.saveEntitlements(it.getEntitlements());
        UserTracker.trackUserProfile(sharedPrefDataSource);
        // An error attached by fallbackOnLoginError is shown, but the session is still kept and
        // the flow moves on.
        if (it.getError() != null) {
            errorMessage.postValue(it.getError().getLocalizedMessage());
        }

        loadingLive.postValue(false);
        // Only LOGIN and REGISTER produce an analytics event; other steps such as the one passed
        // to loginWithAuthToken produce none.
        if(step == AuthStep.LOGIN)
            analyticsManager.trackLogin();
        else if (step == AuthStep.REGISTER) {
            analyticsManager.trackRegister("5.2.4");
        }
        updateNextAuthStep();
    }

    /**
     * Error handler of the checkout purchase lookup in startPurchaseCheckout; it ends the flow
     * with DONE after the message and session check.
     */
    private void handleRegistrationFailure(Throwable error) {
        loadingLive.postValue(false);
        postErrorMessage(error);
        checkSession();
        goToDone();
    }

    /**
     * The entitlements argument is not read; in loadUserEntitlements the first fetch only triggers
     * this call, and the plan-specific list returned here is what gets attached.
     */
    private ObservableSource<List<ApiSubscription>> loadEntitlementsForPlan(String userId, ClientConfig config, String token, List entitlements) {
            return purchaseRepository.fetchPurchasesForPlan(userId, config, token);
    }

    /**
     * Saves the fresh purchases and publishes DONE if one of them holds a required entitlement,
     * otherwise the plan step chosen by updateNextAuthStep.
     */
    private void onPurchaseListLoaded(AuthStep step, List<ApiSubscription> subscriptions) {
        loadingLive.postValue(false);
        accountDataSource.saveEntitlements(subscriptions);
        if (hasRequiredEntitlement(subscriptions)) {
            authStepSubject.onNext(AuthStep.DONE);
        } else {
            authStepSubject.onNext(step);
        }
    }

    /**
     * Reloads purchases after a webview purchase, using the stored session token as a Bearer token
     * and the config the webview returned.
     */
    private void loadPurchasedPlans(ClientConfig config) {
        loadingLive.postValue(true);
        String accessToken = "Bearer " + sharedPrefDataSource.getSessionToken();

        disposables.add(purchaseRepository.fetchPurchasesForPlan(sharedPrefDataSource.getUserId(), config, accessToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        subscriptions -> onPurchaseSuccess(subscriptions),
                        error -> handlePurchaseSyncError(error)));
    }

    /**
     * Clearing pendingPlan keeps a later updateNextAuthStep from starting checkout for the plan
     * just bought.
     */
    private void onPurchaseSuccess(List<ApiSubscription> subscriptions) {
        accountDataSource.saveEntitlements(subscriptions);
        analyticsManager.trackPurchases(subscriptions);
        pendingPlan = null;
        authStepSubject.onNext(AuthStep.PURCHASE_SUCCESS);
        loadingLive.postValue(false);
    }

    /**
     * The error is shown unless a registration is pending, and the flag is reset either way; with
     * legacy auth enabled, checkSessionState then ends the flow with DONE.
     */
    private void handlePurchaseSyncError(Throwable error) {
        Timber.e(error);
        if (!registrationPending) {
            errorMessage.postValue(error.getLocalizedMessage());
        }
        registrationPending = false;
        loadingLive.postValue(false);
        if (featureFlagDataSource.isLegacyAuthEnabled()) {
            checkSessionState();
        }
    }

    /**
     * Error handler for the purchase refresh in updateNextAuthStep; the flow ends with DONE.
     */
    private void handlePurchaseFailure(Throwable error) {
        loadingLive.postValue(false);
        postErrorMessage(error);
        checkSession();
        goToDone();
    }
    /**
     * Builds the request that adds purchases to a login result, using its access token as a Bearer
     * token and a user id derived as in saveSessionAndRoute, with "unknownUserId" when the user is
     * missing or the method is not listed.
     */
    private ObservableSource loadUserEntitlements(MmUserAccountDetails loginResponse) {
        String token= "Bearer "+loginResponse.getLoginResponse().getAccessToken();
        ClientConfig clientConfig = accountDataSource.getClientConfig();

        String userId;

        if(loginResponse.getMmUser()!=null) {
            MmUser mmUser = loginResponse.getMmUser();
            switch (AuthFlow.LOGIN.getAuthMethod()) {
                case MM_AUTH_V3_WEBVIEW:
                case MM_AUTH_V3:
                    userId = mmUser.uuid;
                    break;
                case MM_AUTH_WEBVIEW:
                case MM_AUTH:
                    userId = String.valueOf(mmUser.id);
                    break;
                case EMAIL:
                    userId = mmUser.legacyUserId;
                    break;
                default:
                    userId = "unknownUserId";
                    break;
            }
        } else {
            userId = "unknownUserId";
        }

        // With a stored client config, the plan-specific purchases are used and any error in that
        // chain goes to fallbackOnLoginError; without one, the general purchases are used and
        // errors go straight to the subscriber.
        if(clientConfig!=null)
        {
            return purchaseRepository.fetchPurchases(userId, token).flatMap(entitlements ->loadEntitlementsForPlan(userId, clientConfig, token, entitlements))
                    .map(entitlements -> attachEntitlementsAuth(loginResponse, entitlements)).onErrorResumeNext((Throwable error) -> fallbackOnLoginError(loginResponse, userId, token, error));
        }
        else
        {
            return purchaseRepository.fetchPurchases(userId, token)
                    .map(entitlements -> attachEntitlementsLogin(loginResponse, entitlements));
        }
    }

    /**
     * With legacy auth disabled, the failure is attached to the result (unless a registration is
     * pending) and the general purchase list is fetched instead; with legacy auth enabled, the
     * error is passed on. Example: after device registration the flag is true, so no error is
     * attached and saveSessionAndRoute shows none.
     */
    private ObservableSource<MmUserAccountDetails> fallbackOnLoginError(MmUserAccountDetails loginResponse, String userId, String token, Throwable error) {
            if (!featureFlagDataSource.isLegacyAuthEnabled()) {
                error.printStackTrace();
                if(!registrationPending)
                    loginResponse.setError(error);
                registrationPending =false;
                return purchaseRepository.fetchPurchases(userId, token).map(entitlements -> attachEntitlementsRegister(loginResponse, entitlements));

            }
            return Observable.error(error);
        }

    /**
     * These three helpers do the same thing; each serves one branch of loadUserEntitlements.
     */
    private static MmUserAccountDetails attachEntitlementsAuth(MmUserAccountDetails accountDetails, List entitlements) {
        accountDetails.setEntitlements(entitlements);
        return accountDetails;
    }

    private static MmUserAccountDetails attachEntitlementsRegister(MmUserAccountDetails accountDetails, List entitlements) {
        accountDetails.setEntitlements(entitlements);
        return accountDetails;
    }

    private static MmUserAccountDetails attachEntitlementsLogin(MmUserAccountDetails accountDetails, List entitlements) {
        accountDetails.setEntitlements(entitlements);
        return accountDetails;
    }

    /**
     * Steps without a webview counterpart, such as DONE or FINISH_PURCHASE, come back unchanged;
     * PICK_PLAN and UPSELL_PLAN become WEBVIEW_PICK_PLAN only when that flag is on and otherwise
     * become PICK_PLAN.
     */
    private AuthStep toWebviewStep(AuthStep step) {
        switch (step) {

            case LOGIN: return AuthStep.WEBVIEW_LOGIN;
            case REGISTER: return AuthStep.WEBVIEW_REGISTER;
            case PICK_PLAN:
            case UPSELL_PLAN:
                if (featureFlagDataSource.isWebviewPickPlanEnabled()) {
                    return AuthStep.WEBVIEW_PICK_PLAN;
                }
                return AuthStep.PICK_PLAN;

            case DEVICE_FLOW_MOBILE: return AuthStep.WEBVIEW_DEVICE_FLOW;
            case ACCOUNT_DETAILS: return AuthStep.WEBVIEW_MANAGE_ACCOUNT;



            default:

                return step;
        }
    }

    /**
     * parseDeviceFlowError turns the failure into the DeviceFlowError posted with the "error"
     * status.
     */
    private void handleDeviceFlowError(Throwable error) {
        DeviceFlowError deviceFlowError = parseDeviceFlowError(error);
        deviceFlowStatusLive.postValue(new DeviceFlowCodeSubmissionStatus("error", deviceFlowError));
        error.printStackTrace();
    }

    public void goToDone() {
        authStepSubject.onNext(AuthStep.DONE);
    }

    /**
     * The selected plan may name a group, which gives the id of that group's first plan, or a plan
     * id, which is stored as is; an empty selection, null groups or an unknown name leave
     * pendingPlan as it was.
     */
    private void resolveSelectedPlanId(AuthFlowSettings authFlowSettings, SubscriptionGroups subscriptionGroups) {
        if (TextUtils.isEmpty(authFlowSettings.getSelectedPlan()) || subscriptionGroups == null) {
            return;
        }

        if (isPlanKnown(authFlowSettings.getSelectedPlan())) {
            // Assumes the group found by isPlanKnown is also in subscriptionGroups and not empty;
            // initFromConfig passes the groups picked by the same flag isPlanKnown reads.
            pendingPlan = ((Result) ((List) subscriptionGroups
                    .getGroups()
                    .get(authFlowSettings.getSelectedPlan()))
                    .get(0)).getDetails().getId();
        } else if ( isPlanAvailable(authFlowSettings.getSelectedPlan())) {
            pendingPlan = authFlowSettings.getSelectedPlan();
        }
    }

    /**
     * Both subscribing and observing happen on io threads, so onUserLoaded and onUserError run off
     * the main thread and use postValue.
     */
    public void loadUserProfile() {
        disposables.add(authRepository.fetchMmUser(sharedPrefDataSource.getAccessToken(), sharedPrefDataSource.getFanscoreAccessToken())

                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(user -> onUserLoaded(user), error -> onUserError(error)));
    }

    /**
     * Stores the preference fields of the fetched user before posting it, so observers read
     * settings that are already saved.
     */
    private void onUserLoaded(MmUser user) {
        sharedPrefDataSource.setFavouriteCounty(user.favouriteCounty);
        sharedPrefDataSource.setFavouriteTeam(user.favouriteTeam);
        sharedPrefDataSource.setMarketingOptIn(user.marketingOptIn);
        sharedPrefDataSource.setNewsletterOptIn(user.newsletterOptIn);
        sharedPrefDataSource.setContactFromClientOptIn(user.contactFromClientOptIn);
        sharedPrefDataSource.setContactFromSponsorOptIn(user.contactFromSponsorOptIn);
        sharedPrefDataSource.setContactFromSupportedClubOptIn(user.contactFromSupportedClubOptIn);

        userLive.postValue(user);
    }

    private void onUserError(Throwable error) {
        userLive.postValue(new MmUser());
        error.printStackTrace();
    }
    /**
     * These three functions fetch the user with the login's access and fanscore tokens and set it
     * on the same details object; they differ only in the login chain they serve.
     */
    private ObservableSource attachFanscoreUser(MmUserAccountDetails loginResponse) {
        return authRepository
                .fetchMmUser(
                        loginResponse.getLoginResponse().getAccessToken(),
                        loginResponse.getLoginResponse().getFanscoreAccessToken()
                )
                .map(user -> mergeUserIntoLoginResponse(loginResponse, user));
    }
    private ObservableSource attachFanscoreUserAfterLogin(MmUserAccountDetails loginResponse) {
return authRepository
                .fetchMmUser(
                        loginResponse.getLoginResponse().getAccessToken(),
                        loginResponse.getLoginResponse().getFanscoreAccessToken()
                )
                .map(user -> mergeUserIntoResponse(loginResponse, user));
    }
    private ObservableSource attachFanscoreUserForLogin(MmUserAccountDetails loginResponse) {
return authRepository
                .fetchMmUser(
                        loginResponse.getLoginResponse().getAccessToken(),
                        loginResponse.getLoginResponse().getFanscoreAccessToken()
                )
                .map(user -> mergeUserIntoRegisterResponse(loginResponse, user));
    }

    private static MmUserAccountDetails mergeUserIntoLoginResponse(MmUserAccountDetails accountDetails, MmUser user) {
        accountDetails.setMmUser(user);
        return accountDetails;
    }

    private static MmUserAccountDetails mergeUserIntoResponse(MmUserAccountDetails accountDetails, MmUser user) {
        accountDetails.setMmUser(user);
        return accountDetails;
    }

    private static MmUserAccountDetails mergeUserIntoRegisterResponse(MmUserAccountDetails accountDetails, MmUser user) {
        accountDetails.setMmUser(user);
        return accountDetails;
    }

    /**
     * For a successful PlanResult or PackSubscriptionItem the attribution becomes "subscription"
     * with the plan's id and no variant; an unsuccessful plan keeps the old attribution but is
     * still made pending, and the next step is recomputed.
     */
    public void setPendingPurchase(Object plan) {
        if (plan instanceof PlanResult) {
            Result p = (PlanResult) plan;
            if (p.isSuccess()) {
                flowSource = "subscription";
                productId = ((PlanDetails) p.getDetails()).getId();
                productVariant = null;
            }
        } else if (plan instanceof PackSubscriptionItem) {
            Result p = (PackSubscriptionItem) plan;
            if (p.isSuccess()) {
                flowSource = "subscription";
                productId = ((PackDetails) p.getDetails()).getId();
                productVariant = null;
            }
        }

        pendingPlan = plan;
        purchaseCancelled = false;
        updateNextAuthStep();
    }

    /**
     * Keeps pendingPlan but marks it cancelled, so updateNextAuthStep offers plan selection
     * instead of checkout.
     */
    public void cancelPurchase() {
        purchaseCancelled = true;
        updateNextAuthStep();
    }

    /**
     * Chooses the next step of the auth flow and publishes it; plan selection first
     * refreshes the user's purchases.
     */
    private void updateNextAuthStep() {
        // Starts from the current step; branches that do not assign nextStep keep it.
        AuthStep nextStep = currentStep;

        if (currentStep == AuthStep.ACCOUNT_DETAILS
                || currentStep == AuthStep.MANAGE_ACCOUNT
                || currentStep == AuthStep.EDIT_ACCOUNT
                || currentStep == AuthStep.CHANGE_PASSWORD
                || currentStep == AuthStep.DELETE_ACCOUNT
                || currentStep == AuthStep.LOGOUT
                || currentStep == AuthStep.CONFIRM_LOGOUT) {
            // Account screens keep the current step.
        } else if (currentStep == AuthStep.WEBVIEW_COOKIES
                || currentStep == AuthStep.WEBVIEW_PRIVACY_POLICY
                || currentStep == AuthStep.WEBVIEW_TERMS
                || currentStep == AuthStep.WEBVIEW_MANAGE_ACCOUNT
                    || currentStep == AuthStep.WEBVIEW_DELETE_ACCOUNT) {
                // Webview pages keep the current step.
            } else if (currentStep == AuthStep.DEVICE_FLOW_MOBILE) {
            // Device flow and device management need a session; without one the user is sent to
            // LOGIN.
            nextStep = authRepository.isLoggedIn() ? currentStep : AuthStep.LOGIN;
        } else if (currentStep == AuthStep.MANAGE_DEVICES) {
            nextStep = authRepository.isLoggedIn() ? currentStep : AuthStep.LOGIN;
        } else if (hasRequiredEntitlement(accountDataSource.getUserEntitlements()) && pendingPlan == null
                || authRepository.isLoggedIn() && !authRepository.matchesRequiredEntitlements(entitlementNames, authConfig.getTvodPlans())) {
            nextStep = AuthStep.DONE;
        } else if (authRepository.isLoggedIn()) {
            // With no plan pending or a cancelled purchase, a logged-in user whose requirements
            // match goes to plan selection.
            if (pendingPlan == null || purchaseCancelled) {
                if (authRepository.matchesRequiredEntitlements(entitlementNames, authConfig.getTvodPlans())) {
                    nextStep = AuthStep.PICK_PLAN;
                } else {
                    nextStep = AuthStep.DONE;
                }
            } else {
                // Checkout starts here; its result later publishes DONE or opens the purchase
                // webview.
                nextStep = AuthStep.FINISH_PURCHASE;
                startPurchaseCheckout(pendingPlan);
            }
        } else if (currentStep != null && currentStep != AuthStep.PICK_PLAN) {
            // Other steps of a logged-out user are kept.
        } else if (featureFlagDataSource.isUpsellPlanEnabled()
                && ClientUtils.isSinglePlanList(entitlementNames)
                && !purchaseCancelled
                && pendingPlan == null) {
            nextStep = AuthStep.UPSELL_PLAN;
        } else if (currentStep == AuthStep.PICK_PLAN
                && authRepository.matchesRequiredEntitlements(entitlementNames, authConfig.getTvodPlans())
                && pendingPlan == null) {
            nextStep = AuthStep.PICK_PLAN;
        } else {
            // The remaining cases go to LOGIN or REGISTER as the app config's user flow says.
            if (accountDataSource.getAppConfig().getUserFlowAuthSteps().getShowLoginFirst()) {
                nextStep = AuthStep.LOGIN;
            } else {
                nextStep = AuthStep.REGISTER;
            }
        }
        // The webview mapping is applied after every branch, so any chosen step can become its
        // WEBVIEW_ variant.
        if (webviewEnabled) {
            nextStep = toWebviewStep(nextStep);
        }

        Log.d("alp", "Next auth step: " + nextStep);
        // PICK_PLAN steps are not published directly when a user id and session token are stored.
        // Purchases are refreshed first, and onPurchaseListLoaded then publishes the step, or DONE
        // if a required entitlement turns up.
        if ((nextStep == AuthStep.PICK_PLAN || nextStep == AuthStep.WEBVIEW_PICK_PLAN)
                && !TextUtils.isEmpty(sharedPrefDataSource.getUserId())
                && !TextUtils.isEmpty(sharedPrefDataSource.getSessionToken())) {
            loadingLive.postValue(true);

            String userId = sharedPrefDataSource.getUserId();
            String token  = "Bearer " + sharedPrefDataSource.getSessionToken();
            // A final copy, because the lambda below cannot capture nextStep, which is reassigned
            // above.
            AuthStep targetStep = nextStep;

            disposables.add(purchaseRepository.fetchPurchases(userId, token).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(entitlements -> onPurchaseListLoaded(targetStep, entitlements),
                                    error -> handlePurchaseFailure(error)));

            // Returning here leaves publishing to onPurchaseListLoaded, so the step is not sent
            // twice.
            return;
        }
        authStepSubject.onNext(nextStep);
    }

    /**
     * Collects the entitlement names of the subscriptions and returns true as soon as a required
     * name is among them. Example: subscriptions named ["basic","premium"] with required
     * ["premium"] give true; with no required names the result is false. The list must be
     * non-null.
     */
    private boolean hasRequiredEntitlement(List<ApiSubscription> subscriptions) {
        List<String> names = new ArrayList<>();
        for (ApiSubscription s : subscriptions) {
            names.add(s.getEntitlementName());
        }

        for (String required : entitlementNames) {
            if (names.contains(required)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Sets up the flow from the settings and then publishes the first step through
     * updateNextAuthStep.
     */
    public void initFromConfig(AuthFlowSettings authFlowSettings) {
        authConfig = authFlowSettings;
        // May be null here; the default start step is chosen further down.
        currentStep = authFlowSettings.getFirstStep();

        flowSource = authFlowSettings.getContentType();
        productId = authFlowSettings.getContentId();
        productVariant = authFlowSettings.getContentExternalId();
        // The registration source is taken from the content id and the campaign values from the
        // content title and type.
        registrationSource = authFlowSettings.getContentId();
        campaignId = authFlowSettings.getContentTitle();
        campaignSource = authFlowSettings.getContentType();
        if (featureFlagDataSource.isNewPlanFlowEnabled()) {
            resolveSelectedPlanId(authFlowSettings, accountDataSource.getPackGroups());
        } else {
            resolveSelectedPlanId(authFlowSettings, accountDataSource.getSubscriptionGroups());
        }

        // Required entitlements are read after resolveSelectedPlanId, which doesn't use them, and
        // before updateNextAuthStep, which does.
        // Settings that name no entitlements (the default) require none.
        entitlementNames = authFlowSettings.getRequiredEntitlements() != null ? authFlowSettings.getRequiredEntitlements() : new ArrayList<>();
        // Needs both a webview platform and one of the two webview login methods.
        webviewEnabled = ClientUtils.isWebviewPlatform(resourceProvider.getContext()) && (AuthFlow.LOGIN.getAuthMethod() == AuthMethod.MM_AUTH_WEBVIEW || AuthFlow.LOGIN.getAuthMethod() == AuthMethod.MM_AUTH_V3_WEBVIEW);

        // Without a first step in the settings, pack selection, login or registration is chosen
        // from the app config, in that order of precedence.
        if (currentStep == null) {
            if(accountDataSource.getAppConfig().getUserFlowAuthSteps().getShowPackSelectionFirst()) {
                currentStep = AuthStep.PICK_PLAN;
            }else if(accountDataSource.getAppConfig().getUserFlowAuthSteps().getShowLoginFirst())
            {
                currentStep = AuthStep.LOGIN;
            } else {
                currentStep = AuthStep.REGISTER;
            }
        }
        updateNextAuthStep();
    }

    /**
     * Works out the plan id from the three kinds pendingPlan can hold; any other kind or an empty
     * id starts nothing.
     */
    void startPurchaseCheckout(Object pendingPlan) {
        String planId = "";
        if (pendingPlan instanceof PlanResult) {
            planId = ((PlanResult) pendingPlan).getDetails().getId();
        } else if (pendingPlan instanceof PackSubscriptionItem) {
            planId = ((PackSubscriptionItem) pendingPlan).getDetails().getId();
        } else if (pendingPlan instanceof String) {
            planId = (String) pendingPlan;
        }
        if(!TextUtils.isEmpty(planId))
        {
            String token = "Bearer " + sharedPrefDataSource.getSessionToken();

            loadingLive.postValue(true);
            String finalPlanId = planId;
            // Takes only the first purchase list; with no scheduler set, onEntitlementsLoaded runs
            // on the thread the repository emits on.
            disposables.add(purchaseRepository.fetchPurchasesFor(sharedPrefDataSource.getUserId(), token).take(1L).subscribe(entitlements ->
                    {
                        onEntitlementsLoaded(finalPlanId, entitlements);
                    }, error -> handleRegistrationFailure(error)));
        }

    }

    /**
     * Saves the purchases and publishes DONE when a required entitlement is already owned;
     * otherwise opens the purchase webview.
     */
    private void onEntitlementsLoaded(String planId, List<ApiSubscription> entitlements) {
        accountDataSource.saveEntitlements(entitlements);

        if (hasRequiredEntitlement(entitlements)) {
            authStepSubject.onNext(AuthStep.DONE);
        } else {
            // Unregistering first keeps the callback from being registered twice when checkout
            // starts again.
            WebviewCallbacks.unregister(webviewCallback);
            WebviewCallbacks.register(webviewCallback);

            webviewLaunchLive.postValue(new WebviewLaunchArgs(planId,flowSource,productId,productVariant, sharedPrefDataSource.getUserId()));
            loadingLive.postValue(false);
        }
    }

    /**
     * True when the stored country code is among the ticked countries of the app's marketing
     * preferences.
     */
    public boolean hasMarketingCountry() {
        return accountDataSource.getAppConfig().getMarketingPreferences().tickedCountriesContainsCountryCode(sharedPrefDataSource.getCountryCode());
    }

    /**
     * The session check's value is ignored; only its error is shown, through handleSessionError,
     * and the current step is not changed.
     */
    void checkSession() {
        disposables.add(authRepository
                .checkSessionValid()
                .subscribeOn(Schedulers.io())
                .take(1L)
                .subscribe(valid -> {
                        },
                        error -> handleSessionError(error)));
    }

    /**
     * Adds the user's entitlements to each emitted login result.
     */
    private ObservableTransformer createAuthTransformer() {
        // The transformer is raw, so subscribers cast each item back to MmUserAccountDetails; an
        // error from loadUserEntitlements reaches the subscriber's error handler.
        return upstream -> chainEntitlementLoad(upstream);
    }

    private ObservableSource
    chainEntitlementLoad(Observable source) {
        // Each upstream login result starts its own entitlement request through flatMap.
        return source.flatMap(resp -> loadUserEntitlements((MmUserAccountDetails) resp));
    }

    /**
     * Posts the debug status carried by a successful code activation.
     */
    private void postDeviceFlowDebug(DeviceFlowActivateCodeResponse it) {
        deviceFlowStatusLive.postValue(it.getDebug());
    }

    /**
     * The plans grouped by their period, in the order they come.
     */
    public Map<String, List<PlanResult>> groupPlansByPeriod(List<PlanResult> plans) {
        // Plans land under their period key in first-seen order. Example: monthly, annual, monthly
        // gives {monthly: [first, third], annual: [second]}; a null period is grouped under the
        // null key.
        Map<String, List<PlanResult>> groups = new LinkedHashMap<>();
        for (PlanResult plan : plans) {
            String period = plan.getDetails().getPeriod();
            if (!groups.containsKey(period)) groups.put(period, new ArrayList<>());
            groups.get(period).add(plan);
        }
        return groups;
    }

    public SubscriptionData subscriptionData() {
        // Each call returns a new view whose methods read the current state of this view model.
        return new SubscriptionData();
    }

    /**
     * What the plan picker shows: the plans on sale for the required entitlements, and the
     * settings that style them.
     */
    public class SubscriptionData {
        /**
         * Reads the subscription groups regardless of the new plan flow flag, filters them with
         * filterPlansForUser and keeps only PlanResult items; missing groups give an empty list.
         */
        public List<PlanResult> plans() {
            List<PlanResult> plans = new ArrayList<>();
            SubscriptionGroups groups = accountDataSource.getSubscriptionGroups();
            if (groups == null) return plans;
            for (List<Result> group : filterPlansForUser(groups).values()) {
                for (Result plan : group) {
                    if (plan instanceof PlanResult) plans.add((PlanResult) plan);
                }
            }
            return plans;
        }

        public SettingsResponse config() {
            // Hands the plan picker the app config stored by accountDataSource.
            return accountDataSource.getAppConfig();
        }
    }
}
