/*
 * Holds a stream answer and, once set, the item it was fetched for. All constructor values default
 * to null, so a stream can be built with none of them.
 */
package com.welmeren.common.data.models.api

import com.welmeren.common.data.models.api.models.HeartBeatSettings
import com.welmeren.common.data.models.api.models.streaming.AmazonSsaiVodSettings
import com.welmeren.common.presentation.player.model.PlaybackItem

/**
 * The stream of an item: where it plays from, its heart-beat, its ad cue points and its overlay
 * ad. The item it was asked for is set by the repository.
 */
class PlayerStream(
    val url: String? = null,
    val heartBeatSettings: HeartBeatSettings? = null,
    val amazonSsaiVodSettings: AmazonSsaiVodSettings? = null,
    val overlayAdUrl: String? = null,
) {
    @Transient
    var playbackItem: PlaybackItem? = null
}
