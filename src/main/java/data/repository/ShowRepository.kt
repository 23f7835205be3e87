package data.repository

import com.welmeren.common.data.datasources.APIDataSource
import com.welmeren.common.data.models.api.models.ApiProgramme
import io.reactivex.Observable

/**
 * Shows and their episodes.
 */
class ShowRepository(private val apiDataSource: APIDataSource) {

    /** A programme of a channel's guide (of the radio guide when isRadio), with what follows it. */
    fun getProgramme(programId: String, channelId: String, isRadio: Boolean): Observable<ApiProgramme> =
        apiDataSource.getProgramme(programId, channelId, if (isRadio) 1 else null)
}
