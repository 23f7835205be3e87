/*
 * Maps API sections and tiles into UI models field by field, turning null lists into empty ones so
 * screens get no null collections. Null entries of the resume-play list are dropped.
 */
package mapper

import com.welmeren.common.data.models.api.Section
import com.welmeren.common.data.models.api.models.Tile
import com.welmeren.common.data.models.api.models.resumeplay.ResumePlayVideo
import com.welmeren.common.presentation.models.SectionUiModel
import com.welmeren.common.presentation.models.TileItemUiModel
import org.joda.time.DateTime
import types.ShowType

/**
 * Turns the API's section and resume-play models into what the screens use.
 */
object ApiModelMapper {
    /**
     * Null sections, labels or tiles all become empty lists, and each tile goes through mapTile.
     */
    fun mapSections(sections: List<Section>?): List<SectionUiModel> =
        sections.orEmpty().map { SectionUiModel(it.id, it.title, it.type, it.labels.orEmpty(), it.tiles.orEmpty().map(::mapTile)) }

    /**
     * Copies each field across. The tile's type is looked up as a ShowType, and start and end
     * times become Joda DateTime only when present. Product ids go into ProductInfo.
     */
    fun mapTile(tile: Tile): TileItemUiModel = TileItemUiModel(
        id = tile.id,
        title = tile.title,
        subtitle = tile.subtitle,
        description = tile.description,
        imageUrl = tile.imageUrl,
        showType = ShowType.fromValue(tile.type),
        contentType = tile.contentType,
        parentId = tile.parentId,
        seriesId = tile.seriesId,
        season = tile.season,
        episode = tile.episode,
        channelType = tile.channelType,
        channelId = tile.channelId,
        uuid = tile.uuid,
        subscriptions = tile.subscriptions,
        entitlements = tile.entitlements,
        startTime = tile.startTime?.let(::DateTime),
        endTime = tile.endTime?.let(::DateTime),
        guidance = tile.guidance,
        productInfo = TileItemUiModel.ProductInfo(tile.productIds),
    )

    fun mapResumePlayVideos(videos: List<ResumePlayVideo?>?): List<ResumePlayVideo> = videos.orEmpty().filterNotNull()
}
