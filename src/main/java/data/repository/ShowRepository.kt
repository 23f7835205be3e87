/*
 * Fetches shows and programmes from the API data source. getShow hands the raw show's analytics to
 * the caller's callback before mapping, so the callback has already run for a show even if mapping
 * it then fails. A null show id is sent as an empty string. getProgramme sends isRadio as 1, or as
 * null when false.
 */
package data.repository

import cards.CardGroup
import com.welmeren.common.data.datasources.APIDataSource
import com.welmeren.common.data.models.DisplayType
import com.welmeren.common.data.models.api.models.AnalyticsV2
import com.welmeren.common.data.models.api.models.ApiProgramme
import com.welmeren.common.data.models.api.models.Show
import com.welmeren.common.presentation.models.ShowUiModel
import io.reactivex.Observable
import mapper.ApiModelMapper
import types.ShowType
import ui.ArticleCard

/**
 * Shows and their episodes.
 */
class ShowRepository(private val apiDataSource: APIDataSource) {

    /** The show with its related sections, after handing its page's analytics event to onAnalyticsEvent. */
    fun getShow(contentType: String?, parentId: String?, id: String?, onAnalyticsEvent: (AnalyticsV2?) -> Unit): Observable<ShowUiModel> =
        apiDataSource.getShow(id.orEmpty(), contentType, parentId)
            .doOnNext { onAnalyticsEvent(it.analytics) }
            .map(::toShowUiModel)

    /**
     * Builds the UI model field by field, converting only showType and the related cards. Each
     * mapped section becomes a CardGroup whose tiles all turn into ArticleCards with that
     * section's display type, so the section's type decides how every card in it is shown.
     */
    private fun toShowUiModel(show: Show) = ShowUiModel(
        id = show.id,
        title = show.title,
        description = show.description,
        showType = ShowType.fromValue(show.type),
        subscriptions = show.subscriptions,
        seriesId = show.seriesId,
        channelType = show.channelType,
        channelId = show.channelId,
        coverUrl = show.imageUrl,
        backgroundUrl = show.backgroundUrl,
        airTime = show.airTime,
        accessType = show.accessType,
        relatedCards = ApiModelMapper.mapSections(show.sections).map { section ->
            CardGroup(section.id, section.title, section.tiles.map { ArticleCard(it, DisplayType.fromValue(section.type)) })
        },
        guidance = show.guidance,
        pdfUrl = show.pdfUrl,
    )

    /** A programme of a channel's guide (of the radio guide when isRadio), with what follows it. */
    fun getProgramme(programId: String, channelId: String, isRadio: Boolean): Observable<ApiProgramme> =
        apiDataSource.getProgramme(programId, channelId, if (isRadio) 1 else null)
}
