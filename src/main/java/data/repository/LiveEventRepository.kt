/*
 * Passes live event requests straight to the API data source. No scheduler is applied here, so
 * callers choose the threads.
 */
package data.repository

import com.welmeren.common.data.datasources.APIDataSource
import com.welmeren.common.data.models.api.models.ApiLiveEvent
import com.welmeren.common.data.models.api.models.LiveEventsResponse
import io.reactivex.Observable

/**
 * The live events: the list page and single events.
 */
class LiveEventRepository(private val apiDataSource: APIDataSource) {

    fun getLiveEvents(): Observable<LiveEventsResponse> = apiDataSource.getLiveEvents()

    /**
     * The id is passed through as given, and no check is made here.
     */
    fun getLiveEvent(id: String): Observable<ApiLiveEvent> = apiDataSource.getLiveEvent(id)
}
