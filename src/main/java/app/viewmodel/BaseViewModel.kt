/*
 * Shared base for screen view models that restores a logged-in session, loads and stores
 * purchases, turns failures into messages or events, polls an external product, and forwards
 * analytics calls. Dependencies are lateinit fields that a subclass's inject must set before any
 * method reads them. Work runs as RxJava subscriptions kept in two composite disposables, and
 * results reach the UI through LiveData. Four BehaviorSubjects gate pageLiveData: finishLoading
 * feeds the ready and login subjects, handleError also feeds the login subject, and the auth and
 * session subjects are public for other code to feed. onCleared clears both disposable sets.
 */
package app.viewmodel

import accounts.Account
import analytics.AnalyticsManager
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.tiles.ClientUtils
import app.tiles.ResourceProvider
import auth.AuthFlow
import auth.AuthMethod
import com.google.gson.Gson
import com.welmeren.common.auth.MmAuthLoginException
import com.welmeren.common.data.models.ClientConfigDataSource
import com.welmeren.common.data.models.api.MMAuthLoginResponse
import com.welmeren.common.data.models.api.MMAuthResponse
import com.welmeren.common.data.models.api.SsError
import com.welmeren.common.data.models.api.models.AnalyticsV2
import com.welmeren.common.data.models.api.models.ExternalProductResponse
import com.welmeren.common.data.models.api.models.ExternalProductUiModel
import com.welmeren.common.data.models.api.models.StartUpFile
import com.welmeren.common.data.models.api.models.deviceflow.DeviceFlowError
import com.welmeren.common.data.models.api.models.rentals.Tvod
import com.welmeren.common.data.models.base.SingleLiveData
import com.welmeren.common.presentation.models.ShowUiModel
import com.welmeren.common.presentation.models.TileItemUiModel
import types.ShowType
import data.repository.AuthRepository
import data.repository.EntitlementRepository
import data.repository.ExternalProductRepository
import data.repository.HomeRepository
import data.repository.ProfileRepository
import data.repository.PurchaseRepository
import data.repository.RentalsRepository
import data.repository.SearchConfig
import data.repository.ShowRepository
import data.repository.StartUpRepository
import data.repository.StreamRepository
import data.repository.WatchlistDataSource
import data.repository.YouboraRepository
import datasource.AccountDataSource
import datasource.FeatureFlagDataSource
import datasource.SharedPrefDataSource
import di.ActivityViewModelOwner
import downloads.SsDownloadsManager
import errors.SessionError
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import org.joda.time.DateTimeZone
import org.json.JSONObject
import res.ConfigKeys
import config.StringRes
import retrofit2.HttpException
import retrofit2.Response
import session.SessionBridge
import timber.log.Timber
import tracking.AnalyticsTracker
import webview.WebviewCallbacks

/**
 * Shared session, purchase, error and analytics plumbing for view models.
 */
abstract class BaseViewModel : ViewModel(), SessionBridge.Listener, AnalyticsManager.Listener {

    /**
     * Each lateinit field throws UninitializedPropertyAccessException if read before inject has
     * set it.
     */
    lateinit var startUpRepository: StartUpRepository
    lateinit var analyticsManager: AnalyticsManager
    lateinit var accountDataSource: AccountDataSource
    lateinit var selectedProfileRepository: ProfileRepository
    lateinit var sessionChecker: AuthMethod
    lateinit var featureFlagDataSource: FeatureFlagDataSource
    lateinit var authRepository: AuthRepository
    lateinit var contentRepository: EntitlementRepository
    lateinit var streamRepository: StreamRepository
    lateinit var showRepository: ShowRepository
    lateinit var purchaseRepository: PurchaseRepository
    lateinit var rentalsRepository: RentalsRepository
    lateinit var sectionsRepository: HomeRepository
    lateinit var watchlistDataSource: WatchlistDataSource
    lateinit var resourceProvider: ResourceProvider
    lateinit var clientConfigDataSource: ClientConfigDataSource
    lateinit var sharedPrefDataSource: SharedPrefDataSource
    lateinit var ssDownloadsManager: SsDownloadsManager
    lateinit var externalProductRepository: ExternalProductRepository
    lateinit var youboraRepository: YouboraRepository
    lateinit var appConfig: AccountDataSource
    lateinit var searchConfig: SearchConfig

    // ----------------------------------------------------------------------
    // RxJava + pub/sub state
    // ----------------------------------------------------------------------
    val disposables = CompositeDisposable()
    /**
     * Holds only the external product request, so loadExternalProduct and clearExternalProduct can
     * cancel it without touching the work in disposables.
     */
    private val requestDisposables = CompositeDisposable()

    /**
     * Set true by addDisposable and loginWithSession; set false on the success and error paths
     * below.
     */
    private val loadingState = MutableLiveData<Boolean>()
    /**
     * Carries a SessionError, an SsError or a raw Throwable. finishLoading reads its current value
     * to decide the login status.
     */
    private val errorEvent = SingleLiveData<Any>()
    @JvmField var errorMessage = MutableLiveData<String>()

    private val completedState = MutableLiveData<Boolean>()
    /**
     * Receives true from observeFlags each time the four-subject gate is open.
     */
    private val pageLiveData = MutableLiveData<Any>()

    // Never read or posted.
    private val statusLiveData = MutableLiveData<Any>()
    private val messageLiveData = MutableLiveData<Any>()
    private val loginState = MutableLiveData<Any>()
    private val eventLiveData = MutableLiveData<Any>()

    /**
     * Nothing in this class emits to this subject or to sessionSubject, so the page gate opens
     * only once other code pushes true into both.
     */
    val authStatusSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    /**
     * Only finishLoading emits here, and it always emits true.
     */
    private val readySubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    /**
     * finishLoading and handleError push true or false here, depending on whether an error is
     * pending.
     */
    val loginStatusSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val sessionSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    /**
     * handleError sets this with value, not postValue. finishLoading treats a non-null value as a
     * pending error.
     */
    private val toastMessage = MutableLiveData<String?>()

    /**
     * Posted true after the logout that handleError starts.
     */
    private val sessionErrorLiveData = MutableLiveData<Any>()

    private var externalProductLiveData = MutableLiveData<ExternalProductUiModel>()
    /**
     * Returns the same object that loadExternalProduct and clearExternalProduct post to.
     */
    val externalProductData: MutableLiveData<ExternalProductUiModel> get() = externalProductLiveData

    /**
     * Runs during construction. observeFlags uses only the subjects, so it needs no injected
     * dependency.
     */
    init { observeFlags() }

    /** Posts to pageLiveData once all four subjects have emitted true. */
    private fun observeFlags() {
        // combineLatest emits only after every subject has emitted at least once, and again on
        // each later emission. For example, auth, ready and session true with login false gives
        // false, which the filter drops; a later login true then posts true. postValue is used
        // because the subjects may emit off the main thread.
        disposables.add(
            Observable.combineLatest(
                authStatusSubject, readySubject, loginStatusSubject, sessionSubject,
            ) { a: Boolean, r: Boolean, l: Boolean, s: Boolean -> a && r && l && s }
                .filter { it }
                .subscribe(
                    { getPageLiveData().postValue(it) },
                    { it.printStackTrace() },
                )
        )
    }

    /** Persist the fetched purchases, start watchlist sync, notify completion. */
    private fun storeAccountsAndNotify(accounts: List<*>, listener: Callback) {
        // Purchases are stored before listener.onComplete so the listener sees them. Loading is
        // cleared, and watchlist sync starts only when its flag is on.
        accountDataSource.setPurchases(accounts)
        loadingState.postValue(false)
        if (featureFlagDataSource.isWatchlistEnabled()) watchlistDataSource.sync()
        listener.onComplete()
        AnalyticsTracker.update(sharedPrefDataSource)
    }

    // ----------------------------------------------------------------------
    // Purchase plumbing
    // ----------------------------------------------------------------------
    /**
     * Name of the first entitlement whose plan uuid matches a plan of [tvodList],
     * or an empty string.
     */
    protected fun findTvodPlanName(tvodList: List<Tvod>): String {
        // The TVOD flag chooses whether rental entitlements or regular entitlements are searched.
        val groups = if (featureFlagDataSource.isTvodEnabled()) accountDataSource.getRentalEntitlements().getGroups().values
                     else accountDataSource.getEntitlements().getGroups().values
        for (list in groups) {
            for (result in list) {
                for (tvod in tvodList) {
                    // A plan matches only when the entitlement's plan uuid is non-null and equal
                    // to plan.uuid, so a null uuid never matches a null plan uuid. Null plans
                    // count as no match.
                    val matched = tvod.plans?.any { plan ->
                        result.getSubscriptionInfo()
                            ?.getPlanUuid() != null
                            && plan.uuid == result.getSubscriptionInfo()?.getPlanUuid()
                    } ?: false
                    // The first match in group, entitlement and then tvod order wins, and a null
                    // name gives an empty string.
                    if (matched) return result.getSubscriptionInfo()?.getName() ?: ""
                }
            }
        }
        // Reached when tvodList is empty or no plan matches.
        return ""
    }

    /**
     * Playable only when the show is not pay-per-view and its subscription list exists and passes
     * hasSubscriptions. A null show gives false.
     */
    fun isShowPlayable(show: ShowUiModel?): Boolean {
        val isPPV = ClientUtils.isPayPerView(show?.showType,
            featureFlagDataSource.isPaywallEnabled(),
            sharedPrefDataSource
        )
        return !isPPV && show?.subscriptions != null && ClientUtils.hasSubscriptions(show.subscriptions)
    }

    /**
     * Same rule as isShowPlayable, applied to a tile.
     */
    fun isTilePlayable(tile: TileItemUiModel?): Boolean {
        val isPPV = ClientUtils.isPayPerView(tile?.showType,
            featureFlagDataSource.isPaywallEnabled(),
            sharedPrefDataSource
        )
        return !isPPV && tile?.subscriptions != null && ClientUtils.hasSubscriptions(tile.subscriptions)
    }

    /**
     * Requires external subscriptions, plus at least one of: the item is not pay-per-view, the
     * paywall flag is off, or the user is logged in. Example: a guest, a pay-per-view item and the
     * paywall on gives false.
     */
    protected fun shouldShowPaywall(
        externalSubscriptions: List<String>?,
        showType: ShowType?,
    ): Boolean = ClientUtils.hasSubscriptions(externalSubscriptions) &&
        (!ClientUtils.isPayPerView(showType,
            featureFlagDataSource.isPaywallEnabled(),
            sharedPrefDataSource
        ) ||
            !featureFlagDataSource.isPaywallEnabled() ||
            !isGuest())

    /**
     * Unlike shouldShowPaywall, this ignores whether the user is a guest: it needs both a
     * non-pay-per-view item and subscriptions.
     */
    fun isAccessible(externalSubscriptions: List<String>?, showType: ShowType?): Boolean =
        !ClientUtils.isPayPerView(showType,
            featureFlagDataSource.isPaywallEnabled(),
            sharedPrefDataSource
        ) &&
            ClientUtils.hasSubscriptions(externalSubscriptions)

    /**
     * Restores the session of a logged-in user and reloads its purchases;
     * otherwise finishes loading.
     */
    fun restoreSession(listener: Callback) {
        // The "vip" tier is matched ignoring case and reset to "all" before any session work.
        if ("vip".equals(sharedPrefDataSource.getSelectedTier(), true)) sharedPrefDataSource.setSelectedTier("all")

        // Three paths. With the login flow enabled, a logged-in user and a network, the server
        // checks the session. A logged-in user with a network but without that flow skips the
        // check. Anything else only finishes loading.
        if (AuthMethod.isEnabled(AuthFlow.LOGIN.getKey()) && !isGuest() && ClientUtils.isNetworkAvailable(resourceProvider.getContext())) {
            val disposable = authRepository.checkSession()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ code ->
                    if (code < 400) {
                        // A cached account is verified against purchases. Without one, purchases
                        // are fetched by the stored user id.
                        accountDataSource.getAccount()?.let { loginWithSession(it, listener) }
                            ?: fetchAccount(sharedPrefDataSource.getUserId(), listener)
                    } else {
                        authRepository.logout().subscribeOn(Schedulers.io()).subscribe({}, { it.printStackTrace() })
                        // Set with value on the main thread, so the finishLoading call right after
                        // it sees the error and emits login false.
                        errorEvent.value = SessionError("Unable to restore session. Please re-login")
                        finishLoading()
                    }
                }, {
                    it.printStackTrace()
                    authRepository.logout().subscribeOn(Schedulers.io()).subscribe({}, { it.printStackTrace() })
                    errorEvent.value = SessionError("Unable to restore session. Please re-login")
                    finishLoading()
                })
            // addDisposable also posts loading true.
            addDisposable(disposable)
        } else if (!isGuest() && ClientUtils.isNetworkAvailable(resourceProvider.getContext())) {
            accountDataSource.getAccount()?.let { loginWithSession(it, listener) }
                ?: fetchAccount(sharedPrefDataSource.getUserId(), listener)
        } else {
            // With no error values pending, finishLoading emits login true here. Earlier error
            // values stay in their LiveData and still count.
            finishLoading()
        }
    }

    /**
     * Verifies purchases with the bearer token. On success it stores them and passes them to
     * analytics; on failure, the shouldLogoutOnError flag decides whether handleError logs out.
     */
    private fun loginWithSession(account: Account, listener: Callback) {
        loadingState.postValue(true)
        val bearer = "Bearer " + sharedPrefDataSource.getAccessToken()
        val d = purchaseRepository.verifyPurchase(
            sharedPrefDataSource.getUserId(), account, bearer,
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    storeAccountsAndNotify(it, listener)
                    // Runs after storeAccountsAndNotify, so analytics gets the purchases after the
                    // listener has completed.
                    analyticsManager.setPurchases(it)
                },
                { Timber.e(it); handleError(it, featureFlagDataSource.shouldLogoutOnError(), "") },
            )
        addDisposable(d)
    }

    /** Fetches the purchases of [userId] and stores them. */
    fun fetchAccount(userId: String, listener: Callback) {
        // Unlike loginWithSession, any failure here always logs out through handleError.
        val header = "Bearer " + sharedPrefDataSource.getAccessToken()
        val d = purchaseRepository.getPurchases(userId, header)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { storeAccountsAndNotify(it, listener) },
                { handleError(it, true, "") },
            )
        addDisposable(d)
    }

    /** Parse a raw {@link Throwable} from the device-flow APIs. */
    fun parseDeviceFlowError(throwable: Throwable): DeviceFlowError {
        // Any other throwable skips parsing and gets the generic message.
        if (throwable is HttpException) {
            try {
                // A missing response or error body throws here; the catch below absorbs it and the
                // generic result is returned. Example: {"errors":{"device_limit":{"text":"X"}}}
                // gives DeviceFlowError("X","device_limit"), and {"message":"Y"} gives ("Y","").
                val errorBody = throwable.response()!!.errorBody()!!.string()
                val json = JSONObject(errorBody)
                if (json.has("errors")) {
                    val errors = json.getJSONObject("errors")
                    if (errors.has("device_limit")) {
                        val message = errors.getJSONObject("device_limit")
                            .getString("text")
                        return DeviceFlowError(message, "device_limit")
                    }
                }
                // getString throws JSONException when "message" is absent, which also leads to the
                // generic result.
                return DeviceFlowError(json.getString("message"), "")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return DeviceFlowError(
            resourceProvider.getLocalisedString(StringRes.errorGeneric), "",
        )
    }

    /** If the purchase store is empty and the user is logged in, refresh. */
    fun ensureAccount(): AccountDataSource {
        // Triggers a refresh only for a logged-in user with the paywall on and no stored
        // purchases. It returns at once, before that refresh finishes, and the callback does
        // nothing.
        if (accountDataSource.getPurchases().isEmpty() && !isGuest() && featureFlagDataSource.isPaywallEnabled()) {
            restoreSession(object : Callback {
                override fun onComplete() {}
            })
        }
        return accountDataSource
    }

    // ----------------------------------------------------------------------
    // Error handling
    // ----------------------------------------------------------------------
    open fun postErrorMessage(throwable: Throwable) {
        throwable.printStackTrace()
        // An UnknownHostException while the network is available falls through to
        // localizedMessage.
        val msg: String? = if (throwable is UnknownHostException &&
            !ClientUtils.isNetworkAvailable(resourceProvider.getContext())) {
            resourceProvider.getLocalisedString(StringRes.noInternetConnection)
        } else if (throwable is HttpException) {
            extractErrorMessage(throwable)
        } else if (throwable is MmAuthLoginException) {
            loginErrorMessage(throwable.errorResponse)
        } else {
            // localizedMessage can be null, and errorMessage then receives null.
            throwable.localizedMessage
        }
        errorMessage.postValue(msg)
    }

    /** `MMAuthLoginResponse.errors` has a map of field → error — flatten it. */
    private fun loginErrorMessage(response: MMAuthLoginResponse): String {
        // Starts from the generic string. When there are errors, it joins their texts with
        // newlines in map order; for example, email "Bad email" and password "Too short" give "Bad
        // email\nToo short". Otherwise a non-empty response message is used.
        var message = resourceProvider.getLocalisedString(StringRes.errorGeneric)
        val errors = response.errors
        if (!errors.isNullOrEmpty()) {
            val b = StringBuilder()
            for (error in errors.entries) {
                b.append(error.value.text).append("\n")
            }
            // Removes the newline appended after the last entry.
            b.replace(b.lastIndexOf("\n"), b.length, "")
            message = b.toString()
        } else if (!TextUtils.isEmpty(response.message)) {
            message = response.message
        }
        return message!!
    }

    /**
     * The blocking flag decides the login status and whether a toast is shown. The restoreSession
     * argument decides whether a logout runs, followed by finishLoading and a session error.
     */
    protected fun handleError(
        throwable: Throwable,
        restoreSession: Boolean,
        testLoginError: String?,
    ) {
        throwable.printStackTrace()
        Timber.e(throwable.localizedMessage)
        loadingState.postValue(false)
        if (featureFlagDataSource.isLoginErrorBlocking()) {
            loginStatusSubject.onNext(false)
            // A null or empty testLoginError falls back to the throwable's message.
            val err = if (testLoginError.isNullOrEmpty()) throwable.localizedMessage else testLoginError
            // Set with value, so it must run on the main thread; the callers in this class reach
            // it from main-thread observers.
            toastMessage.value = err
            // If err is null, toastMessage stays null and finishLoading can emit login true right
            // after the false above, unless another error value is set.
            finishLoading()
        } else {
            loginStatusSubject.onNext(true)
        }
        if (restoreSession) {
            // finishLoading and the session error post run only after the logout succeeds; a
            // failed logout only clears loading.
            authRepository.logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { finishLoading(); sessionErrorLiveData.postValue(true) },
                    {
                        loadingState.postValue(false)
                        it.printStackTrace()
                    },
                )
        }
    }

    protected fun handleHttpError(t: Throwable) {
        t.printStackTrace()
        if (t is HttpException) {
            // Assumes an HttpException always carries a response.
            val responseBody = t.response()!!.errorBody()
            val errorBody = if (responseBody != null &&
                responseBody.charStream() != null &&
                t.code() == 403) {
                try {
                    // If Gson fails, this yields null and the raw throwable is posted instead.
                    Gson().fromJson(responseBody.charStream(), SsError::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            } else null
            if (responseBody != null && errorBody != null) {
                errorEvent.postValue(errorBody)
            } else {
                errorEvent.postValue(t)
            }
        } else {
            errorEvent.postValue(t)
        }
        Timber.e(t.localizedMessage)
        loadingState.postValue(false)
    }

    // ----------------------------------------------------------------------
    // RxJava helpers / bookkeeping
    // ----------------------------------------------------------------------
    protected fun addDisposable(d: Disposable?) {
        // Every call posts loading true, so each caller's success and error paths must post false
        // themselves. A null argument throws here.
        loadingState.postValue(true)
        disposables.add(d!!)
    }

    /**
     * Error values stay in their LiveData until something replaces them, so a later call still
     * sees an earlier error and emits login false.
     */
    fun finishLoading() {
        completedState.postValue(true)
        if (errorEvent.value == null && sessionErrorLiveData.value == null && toastMessage.value == null) {
            loginStatusSubject.onNext(true)
        } else {
            loginStatusSubject.onNext(false)
        }
        // Always emits true, so this is the only place the ready part of the page gate opens.
        readySubject.onNext(true)
    }

    /**
     * Playable when the account holds an entitlement for the tile's subscriptions, or when
     * isTilePlayable allows it.
     */
    protected fun canPlayTile(tile: TileItemUiModel): Boolean =
        accountDataSource.hasEntitlement(tile.subscriptions) || isTilePlayable(tile)

    // ----------------------------------------------------------------------
    // External product
    // ----------------------------------------------------------------------
    /**
     * Fetches the external product and, when the response gives a positive
     * interval, fetches it again on that interval.
     */
    open fun loadExternalProduct(productId: String?, accountId: String?) {
        // Cancels any earlier poll first, so only one request chain runs at a time.
        requestDisposables.clear()
        val d = externalProductRepository.fetchExternalProduct(productId, accountId)
            .switchMap {
                // The interval is in seconds, and a missing body or interval gives 0, which means
                // a single emission. With 30, tick 0 re-emits the first response at once, and
                // ticks 1, 2 and so on fetch again every 30 seconds.
                val interval = it.body()?.interval?.toLong() ?: 0L
                if (interval > 0) {
                    Observable.interval(0, interval, TimeUnit.SECONDS)
                        .switchMap { tick ->
                            if (tick == 0L) {
                                Observable.just(it)
                            } else {
                                externalProductRepository
                                    .fetchExternalProduct(productId, accountId)
                            }
                        }
                } else {
                    Observable.just(it)
                }
            }
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    externalProductLiveData.postValue(toExternalProductUi(it))
                },
                {
                    // Any error ends the whole chain, so polling stops and an empty, unavailable
                    // model is posted.
                    it.printStackTrace()
                    externalProductLiveData.postValue(
                        ExternalProductUiModel(false, "", ""))
                },
            )
        // Added directly rather than through addDisposable, so the loading state is not changed.
        requestDisposables.add(d)
    }

    fun clearExternalProduct() {
        // Stops polling and posts the same empty model as the error path.
        requestDisposables.clear()
        externalProductLiveData.postValue(ExternalProductUiModel(false, "", ""))
    }

    // ----------------------------------------------------------------------
    // Analytics
    // ----------------------------------------------------------------------
    override fun onAnalyticsEvent(analyticsV2: AnalyticsV2) {
        // Called by AnalyticsManager as its listener; the event is handed straight back to
        // sendEvent.
        analyticsManager.sendEvent(analyticsV2)
    }

    /**
     * This and the tracking methods below only forward their arguments to analyticsManager.
     */
    fun trackEvent(category: String?, action: String?) {
        analyticsManager.trackEvent(category, action)
    }

    fun trackAnalyticsCode(analyticsCode: Int) {
        analyticsManager.trackAnalyticsCode(analyticsCode)
    }

    fun trackScreen(category: String?, action: String?, label: String?) {
        analyticsManager.trackScreen(category, action, label)
    }

    fun trackWithBreadcrumbs(name: String?, breadcrumbs: List<*>) {
        analyticsManager.trackBreadcrumbs(name, breadcrumbs)
    }

    fun flushAnalytics() {
        analyticsManager.flush()
    }

    // ----------------------------------------------------------------------
    // Misc helpers
    // ----------------------------------------------------------------------
    /** Extract a human-readable message out of a {@link HttpException} or generic {@link Throwable}. */
    fun extractErrorMessage(throwable: Throwable): String {
        // Starts empty and falls back to the generic string at the end if nothing was found.
        var errorMessage = ""
        if (throwable is HttpException) {
            try {
                val jsonBody = throwable.response()?.errorBody()?.string()
                // The error body text is used first. Failing that, a successful MMAuthResponse
                // body that has errors is reserialized with Gson; any other case gives an empty
                // object.
                val errorJSONObject: JSONObject = if (jsonBody != null) {
                    JSONObject(jsonBody)
                } else {
                    var parsedJSONObject: JSONObject? = null
                    val parsedBody = throwable.response()?.body()
                    if (parsedBody != null) {
                        if (parsedBody is MMAuthResponse) {
                            if (parsedBody.errors != null) {
                                parsedJSONObject = JSONObject(Gson().toJson(parsedBody, MMAuthResponse::class.java))
                            }
                        } else {
                            parsedJSONObject = JSONObject()
                        }
                    }
                    parsedJSONObject ?: JSONObject()
                }
                val errorBody = StringBuilder()
                // Priority is: the texts of an "errors" object, then a top-level "message", then
                // vod.message. Entries of "errors" that are not objects with "text" are skipped;
                // for example, {"a":{"text":"A"},"b":"x"} gives "A". An empty "errors" object
                // falls through to "message".
                if (errorJSONObject.has("errors") && errorJSONObject.getJSONObject("errors").keys().hasNext()) {
                    val keys = errorJSONObject.getJSONObject("errors").keys()
                    while (keys.hasNext()) {
                        val err = errorJSONObject.getJSONObject("errors").get(keys.next())
                        if (err is JSONObject && err.has("text")) {
                            errorBody.append(err.get("text")).append("\n")
                        }
                    }
                } else if (errorJSONObject.has("message")) {
                    errorBody.append(errorJSONObject.get("message")).append("\n")
                } else if (errorJSONObject.has("vod")) {
                    val vod = errorJSONObject.getJSONObject("vod")
                    if (vod.has("message")) {
                        errorBody.append(vod.get("message")).append("\n")
                    }
                }
                // If nothing was appended, lastIndexOf returns -1 and replace throws. The catch
                // leaves errorMessage empty, so the generic string is used.
                errorMessage = errorBody.replace(errorBody.lastIndexOf("\n"), errorBody.length, "").toString()
            } catch (e: Exception) { e.printStackTrace() }
        } else if (throwable.message != null) {
            // Non-HTTP throwables use their message as is.
            throwable.message?.let { errorMessage = it }
        }
        if (errorMessage.isEmpty()) {
            errorMessage = resourceProvider.getLocalisedString(StringRes.errorGeneric)
        }
        return errorMessage
    }

    // ----------------------------------------------------------------------
    // Accessors
    // ----------------------------------------------------------------------
    /** Sets this view model's dependencies from the screen's component. */
    abstract fun inject(owner: ActivityViewModelOwner)

    fun isParentalControlOn(): Boolean = resourceProvider.getBoolean(ConfigKeys.PARENTAL_CONTROL)
    protected fun isCurrentFeatureOn(): Boolean = featureFlagDataSource.isCurrentFeatureEnabled()
    /**
     * A user counts as a guest whenever login is disabled in config or no current user is stored.
     */
    fun isGuest(): Boolean = !resourceProvider.getBoolean(ConfigKeys.LOGIN_ENABLED) || sharedPrefDataSource.getCurrentUser() == null
    fun getErrorEvent(): SingleLiveData<Any> = errorEvent
    fun getLoadingState(): MutableLiveData<Boolean> = loadingState
    fun getLogoutLiveData(): MutableLiveData<Boolean> = loadingState
    fun getSessionErrorLiveData(): MutableLiveData<Any> = sessionErrorLiveData
    fun getToastMessage(): MutableLiveData<String?> = toastMessage
    fun getPageLiveData(): MutableLiveData<Any> = pageLiveData

    // ----------------------------------------------------------------------
    // Converters & UI helpers
    // ----------------------------------------------------------------------
    fun toExternalProductUi(response: Response<ExternalProductResponse>): ExternalProductUiModel = ExternalProductUiModel(
        !TextUtils.isEmpty(response.body()?.url) &&
            !TextUtils.isEmpty(response.body()?.price),
        response.body()?.url ?: "",
        response.body()?.price ?: "",
    )

    /** Stored time zone, or the default one when none is stored. */
    open fun getUserTimeZone(): DateTimeZone {
        // DateTimeZone.forID throws IllegalArgumentException for an unknown stored id.
        val timeZone = sharedPrefDataSource.getTimeZone()
        return if (timeZone == null) DateTimeZone.getDefault()
        else DateTimeZone.forID(timeZone)
    }

    /** Midnight time of day followed by the device's UTC offset. */
    fun getMidnightTimeSuffix(): String =
        "T00:00:00" + SimpleDateFormat("ZZZZZ", Locale.getDefault())
            .format(Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).time)

    /**
     * Read from the repository on every access; nothing is cached here.
     */
    val startUpFile: StartUpFile get() = startUpRepository.getStartUpFile()
    open fun getStartUpLocation(): String = startUpRepository.getLocation()

    /** Downloads the splash video when its url differs from the stored one. */
    fun downloadSplash(splashUrl: String?) {
        // Downloads only when the url is non-empty and differs from the stored one. The url is
        // stored only after the write, so a failed download is retried on the next call.
        if (sharedPrefDataSource.getSplashUrl() != splashUrl && !splashUrl.isNullOrEmpty()) {
            // Both subscription and observation use the io scheduler, so the file write stays off
            // the main thread.
            val d = startUpRepository.downloadFile(splashUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                    { body ->
                        try {
                            // Always writes to the same file name in the app's files directory,
                            // replacing the previous video.
                            val outputFile = File(resourceProvider.getContext().filesDir, "splash.mp4")
                            body.use { responseBody ->
                                SentryFileOutputStream.Factory
                                    .create(FileOutputStream(outputFile), outputFile)
                                    .use { stream ->
                                        responseBody?.let { stream.write(it.bytes()) }
                                        // Marks this url as downloaded only after the bytes are
                                        // written.
                                        sharedPrefDataSource.setSplashUrl(splashUrl)
                                    }
                            }
                        } catch (e: Exception) {
                            // Clearing the stored url makes the next call download again.
                            sharedPrefDataSource.setSplashUrl("")
                            e.printStackTrace()
                        }
                    },
                    {
                        sharedPrefDataSource.setSplashUrl("")
                        // Removes any partially written file after a failed download.
                        File(resourceProvider.getContext().filesDir, "splash.mp4").delete()
                        it.printStackTrace()
                    },
                )
            // addDisposable posts loading true, and neither path of this download posts false.
            addDisposable(d)
        }
    }

    /**
     * Read from the config data source on every access.
     */
    val copyrightText: String get() = clientConfigDataSource.getCopyrightText()

    /**
     * Cancels all pending subscriptions, including polling, and clears WebviewCallbacks.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
        requestDisposables.clear()
        WebviewCallbacks.clear()
    }

    /**
     * Single-method completion hook passed to restoreSession and fetchAccount, which call it after
     * purchases are stored.
     */
    interface Callback {
        fun onComplete()
    }
}
