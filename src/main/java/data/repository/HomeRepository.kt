/*
 * Fetches home sections, article sections and resume-play items from APIDataSource. Section and
 * article requests get the platform id and request parameter from ResourceProvider on every call.
 * Section responses either pass through as the raw APIResponse or are mapped into HomeUiModel by
 * private mapper objects, and resume-play responses are reduced to their video list. The
 * resume-play url comes from string resources at construction and can later be replaced through
 * setResumePlayUrl.
 */
package data.repository

import app.tiles.ClientUtils
import app.tiles.ResourceProvider
import com.welmeren.common.data.datasources.APIDataSource
import com.welmeren.common.data.models.api.APIResponse
import com.welmeren.common.data.models.api.SectionsResponse
import com.welmeren.common.data.models.api.models.resumeplay.ResumePlayResponse
import com.welmeren.common.data.models.api.models.resumeplay.ResumePlayVideo
import com.welmeren.common.presentation.models.HomeUiModel
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import mapper.ApiModelMapper
import config.StringRes

class HomeRepository (
    remoteDataSource: APIDataSource,
    private val resourceProvider: ResourceProvider
) {

    private val apiDataSource: APIDataSource = remoteDataSource
    /**
     * This is a var so setResumePlayUrl can override the resource value. getResumePlayItems reads
     * it at call time.
     */
    private var resumePlayUrl: String = resourceProvider.getString(
        StringRes.resumePlayUrl
    )

    suspend fun getArticleSections(
        sectionPath: String?,
        pageSize: Int?
    ): APIResponse<SectionsResponse> {
        // A null sectionPath is sent as an empty string rather than rejected. A null pageSize is
        // forwarded as null.
        return apiDataSource.getArticleSections(
            sectionPath ?: "",
            ClientUtils.getApiPlatformId(resourceProvider.getPlatform(), false),
            pageSize,
            resourceProvider.getString(StringRes.sectionsRequestParam)
        )
    }

    /** One page (from 1) of the article sections at sectionPath. */
    suspend fun getArticleSections(sectionPath: String?, pageSize: Int?, page: Int): APIResponse<SectionsResponse> =
        apiDataSource.getArticleSectionsPage(
            sectionPath ?: "",
            ClientUtils.getApiPlatformId(resourceProvider.getPlatform(), false),
            pageSize,
            resourceProvider.getString(StringRes.sectionsRequestParam),
            page
        )

    fun getResumePlayItems(uuid: String?, clientId: String?): Observable<List<ResumePlayVideo>> {
        // Each emitted ResumePlayResponse is reduced to the list that ApiModelMapper builds from
        // its videos.
        return apiDataSource.getResumePlayItems(resumePlayUrl, uuid, clientId, "")
            .map(ResumePlayVideosMapper::mapVideos)
    }

    /**
     * sectionId!! throws NullPointerException when this method is called, before any Observable
     * exists. Errors are printed by logError and still reach the subscriber. The identity map
     * keeps the emitted type as APIResponse<SectionsResponse>.
     */
    fun getSections(sectionId: String?) =
        apiDataSource.getSections(sectionId!!,
            ClientUtils.getApiPlatformId(resourceProvider.getPlatform(), false),
            resourceProvider.getString(StringRes.sectionsRequestParam))
            .doOnError(this::logError)
            .map(ApiResponseIdentity::identity)

    private fun logError(error: Throwable) {
        error.printStackTrace()
    }

    /**
     * This is the same request as getSections, but it subscribes on the io scheduler and maps the
     * response to HomeUiModel. Errors are not logged here. sectionId!! likewise throws before any
     * subscription.
     */
    fun getSectionsInBackground(sectionId: String?) =
        apiDataSource.getSections(sectionId!!,
            ClientUtils.getApiPlatformId(resourceProvider.getPlatform(), false),
            resourceProvider.getString(StringRes.sectionsRequestParam))
            .subscribeOn(Schedulers.io())
            .map(HomeUiMapper::toHomeUiModel)

    /** The sections of the page at that url, e.g. the channels' now and next. */
    fun fetchHome(url: String): Observable<HomeUiModel> =
        apiDataSource.getHome(url).map(HomeUiMapper::toHomeUiModel)

    /**
     * Only requests made after this call use the new url. An Observable already returned by
     * getResumePlayItems keeps the url it was built with.
     */
    fun setResumePlayUrl(resumePlayUrl: String) {
        this.resumePlayUrl = resumePlayUrl
    }

    /**
     * Takes the sections and service messages from the response body and reads that body without a
     * null check.
     */
    private object HomeUiMapper {
        fun toHomeUiModel(sectionsResponseAPIResponse: APIResponse<SectionsResponse>): HomeUiModel =
            HomeUiModel.builder()
                .sections(
                    ApiModelMapper.mapSections(
                        sectionsResponseAPIResponse.response.sections
                    )
                )
                .serviceMessages(sectionsResponseAPIResponse.response.serviceMessages)
                .build()
    }

    /**
     * Returns its argument unchanged.
     */
    private object ApiResponseIdentity {
        fun identity(response: APIResponse<SectionsResponse>) = response
    }

    /**
     * Keeps only the videos of the response and hands them to ApiModelMapper for conversion.
     */
    private object ResumePlayVideosMapper {
        fun mapVideos(response: ResumePlayResponse): List<ResumePlayVideo> {
            return ApiModelMapper.mapResumePlayVideos(response.videos)
        }
    }

}
