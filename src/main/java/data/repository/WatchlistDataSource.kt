/*
 * Keeps the signed-in user's watchlist in a subject that holds the latest list. sync fetches the
 * list in the background and publishes the mapped tiles, and add starts a sync once the server
 * confirms the addition.
 */
package data.repository

import com.welmeren.common.data.datasources.APIDataSource
import com.welmeren.common.presentation.models.TileItemUiModel
import datasource.SharedPrefDataSource
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import mapper.ApiModelMapper

/**
 * The signed-in user's watchlist, kept in step with the server.
 */
class WatchlistDataSource(
    private val apiDataSource: APIDataSource,
    private val sharedPrefDataSource: SharedPrefDataSource
) {
    /**
     * Starts with an empty list, so new subscribers get a value at once and then each synced list.
     */
    val watchlist: BehaviorSubject<List<TileItemUiModel>> = BehaviorSubject.createDefault(emptyList())

    /** Loads the watchlist again; a failed load keeps the last one. */
    fun sync() {
        // Fire and forget: sync returns at once, and an error is only printed, leaving the
        // subject's value as it was.
        apiDataSource.getWatchlist("Bearer " + sharedPrefDataSource.getAccessToken())
            .subscribeOn(Schedulers.io())
            .map { it.map(ApiModelMapper::mapTile) }
            .subscribe(watchlist::onNext, Throwable::printStackTrace)
    }

    /** Adds the content of that id on the server, then loads the watchlist again. */
    fun add(id: String): Completable =
        apiDataSource.addToWatchlist("Bearer " + sharedPrefDataSource.getAccessToken(), mapOf("id" to id))
            .doOnComplete { sync() }
}
