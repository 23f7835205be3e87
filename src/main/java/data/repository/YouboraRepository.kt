/*
 * Fetches the playback analytics configuration for a region from its data source, running the
 * request off the main thread and delivering the result on it.
 */
package data.repository

import android.content.Context
import app.tiles.ResourceProvider
import com.welmeren.common.data.datasources.YouboraDataSource
import com.welmeren.common.data.models.ClientConfigDataSource
import com.welmeren.common.data.models.api.models.youbora.YouboraAnalyticsResponse
import datasource.AccountDataSource
import datasource.SharedPrefDataSource
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import utils.NetworkMonitor

/**
 * The playback analytics configuration of the user's region.
 */
class YouboraRepository(
    private val context: Context,
    private val networkMonitor: NetworkMonitor,
    private val youboraDataSource: YouboraDataSource,
    private val resourceProvider: ResourceProvider,
    private val sharedPrefDataSource: SharedPrefDataSource,
    private val clientConfigDataSource: ClientConfigDataSource,
    private val accountDataSource: AccountDataSource,
    private val token: String
) {
    /**
     * subscribeOn puts the request on the io scheduler, and observeOn moves the result and any
     * error to the Android main thread, so subscribers may update views directly.
     */
    fun getYouboraAnalytics(region: String): Observable<YouboraAnalyticsResponse> =
        youboraDataSource.getYouboraAnalytics(region).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
