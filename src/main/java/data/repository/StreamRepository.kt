/*
 * Fetches streams and session renewals with the stored access token, and builds and sends playback
 * heart-beats. The heart-beat base url is held in this object. setHeartBeatUrl must be called
 * before createHeartBeatUrl is subscribed, and the url it yields is then passed to sendHeartBeat.
 * Fetching a stream and renewing the token run on the io scheduler.
 */
package data.repository

import analytics.AnalyticsManager
import android.net.Uri
import app.tiles.ResourceProvider
import com.welmeren.common.data.datasources.StreamDataSource
import com.welmeren.common.data.models.api.APIResponse
import com.welmeren.common.data.models.api.PlayerStream
import com.welmeren.common.presentation.player.model.PlaybackItem
import datasource.AccountDataSource
import datasource.FeatureFlagDataSource
import datasource.SharedPrefDataSource
import download.DownloadManager
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Streams, their tokens and the playback heart-beat.
 */
class StreamRepository(
    private val streamDataSource: StreamDataSource,
    private val resourceProvider: ResourceProvider,
    private val featureFlagDataSource: FeatureFlagDataSource,
    private val accountDataSource: AccountDataSource,
    private val youboraRepository: YouboraRepository,
    private val analyticsManager: AnalyticsManager,
    private val sharedPrefDataSource: SharedPrefDataSource,
    private val downloadManager: DownloadManager
) {
    /** Where heart-beats go; the stream being played names it. */
    private var heartBeatUrl: String? = null

    /**
     * Null when no access token is stored; otherwise the token prefixed with Bearer and a space.
     */
    private fun bearer(): String? = sharedPrefDataSource.getAccessToken()?.let { "Bearer $it" }

    /** The stream of an item (its stream id, else its id), carrying the item. */
    fun getStream(item: PlaybackItem): Observable<PlayerStream> =
        streamDataSource.getStream(bearer(), item.streamId ?: item.id ?: "", item.showType?.typeName)
            .map { it.apply { playbackItem = item } }
            .subscribeOn(Schedulers.io())

    /** Renews the stream session: true while the user may go on watching. */
    fun refreshToken(): Single<Boolean> =
        streamDataSource.refreshToken(bearer()).map { it.response == true }.subscribeOn(Schedulers.io())

    fun setHeartBeatUrl(url: String?) {
        heartBeatUrl = url
    }

    /** The heart-beat url of a stream: its key, its type (live, replay, show), the platform and the start position. */
    fun createHeartBeatUrl(streamKey: String?, type: String, platform: String, positionInSec: Long): Single<String> =
        Single.fromCallable {
            // Read when the Single is subscribed, not when it is built; an unset url throws there
            // and reaches the subscriber as an error. E.g. base hb with key k1, type live,
            // platform p and 90 s gives hb?key=k1&type=live&platform=p&start=90.
            Uri.parse(heartBeatUrl!!).buildUpon()
                .appendQueryParameter("key", streamKey)
                .appendQueryParameter("type", type)
                .appendQueryParameter("platform", platform)
                .appendQueryParameter("start", positionInSec.toString())
                .build().toString()
        }

    /**
     * No scheduler is set here, so the request runs on the subscribing thread unless the data
     * source picks one.
     */
    fun sendHeartBeat(url: String, positionInSec: Long): Observable<APIResponse<String>> =
        streamDataSource.sendHeartBeat(url, positionInSec)
}
