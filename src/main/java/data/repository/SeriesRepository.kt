/*
 * Loads a series by id and maps its sections into a SeriesUiModel.
 */
package data.repository

import com.welmeren.common.data.datasources.APIDataSource
import com.welmeren.common.presentation.models.SeriesUiModel
import io.reactivex.Observable
import mapper.ApiModelMapper

/**
 * Series and their seasons of episodes.
 */
class SeriesRepository(private val apiDataSource: APIDataSource) {

    /**
     * A null id is sent as an empty string; id, title and tracking data go into the model
     * unmapped.
     */
    fun getSeries(seriesId: String?): Observable<SeriesUiModel> =
        apiDataSource.getSeries(seriesId.orEmpty())
            .map { SeriesUiModel(it.id, it.title, ApiModelMapper.mapSections(it.sections), it.trackingData) }
}
