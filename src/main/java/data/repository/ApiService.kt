/*
 * Exposes the start-up requests in the order they depend on each other. The start-up file is
 * fetched and saved, then getConfigUrl reads it back when subscribed, and a missing url fails that
 * Observable with a NullPointerException. The config text at that url is then fetched and stored
 * in shared preferences. Most chains go through onMain; getConfigUrl does not and runs on the
 * subscribing thread.
 */
package data.repository

import android.content.Context
import com.welmeren.common.data.datasources.APIDataSource
import com.welmeren.common.data.models.api.SettingsResponse
import com.welmeren.common.data.models.api.models.RegionalConfig
import com.welmeren.common.data.models.api.models.StartUpFile
import datasource.SharedPrefDataSource
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The start-up calls of the API. Each result arrives on the main thread.
 */
class ApiService(
    private val context: Context,
    private val apiDataSource: APIDataSource,
    private val startUpRepository: StartUpRepository,
    private val sharedPrefDataSource: SharedPrefDataSource
) {
    /**
     * Applied last in each chain, so the request, any map and any doOnNext run on an io thread,
     * and only the subscriber's callbacks move to the Android main thread.
     */
    private fun <T> Observable<T>.onMain(): Observable<T> =
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /** Loads the start-up file and keeps it for the later steps. */
    fun getStartUpFile(): Observable<StartUpFile> =
        apiDataSource.getStartUpFile().doOnNext(startUpRepository::save).onMain()

    /** The config url that the stored start-up file names. */
    fun getConfigUrl(): Observable<String> = Observable.fromCallable { startUpRepository.getStartUpFile().configUrl!! }

    /** Loads the start-up config (strings and urls by key) and stores it for ResourceProvider. */
    fun getStartUpConfig(url: String): Observable<String> =
        apiDataSource.getStartUpConfig(url).map { it.string() }.doOnNext(sharedPrefDataSource::setStartUpConfig).onMain()

    /**
     * The location is read from the start-up repository when this method is called, not when the
     * Observable is subscribed.
     */
    fun getRegionalConfig(): Observable<RegionalConfig> =
        apiDataSource.getRegionalConfig(startUpRepository.getLocation()).onMain()

    fun getSettings(): Observable<SettingsResponse> = apiDataSource.getSettings().onMain()

    /**
     * Appends the app's package name to the store's details address, and no request is made.
     */
    fun getStoreUrl(): String = "https://play.google.com/store/apps/details?id=" + context.packageName
}
