/*
 * Holds the ad cue points and the marker colours; the colour strings are private and reach callers
 * only as Int colours.
 */
package com.welmeren.common.data.models.api.models.streaming

import app.tiles.TileHelper

/**
 * The ad breaks stitched into an on-demand stream: where they sit (seconds into it) and whether
 * and in which colours the time bar marks them.
 */
class AmazonSsaiVodSettings(
    val adsCuePointsVisible: Boolean? = null,
    private val unplayedCuePointColor: String? = null,
    private val playedCuePointColor: String? = null,
    val cuePoints: List<Long>? = null,
) {
    /**
     * Parsed anew on every call; what a null or malformed string gives is up to
     * TileHelper.parseColorOrDefault.
     */
    fun unplayedCuePointColour(): Int = TileHelper.parseColorOrDefault(unplayedCuePointColor)

    fun playedCuePointColour(): Int = TileHelper.parseColorOrDefault(playedCuePointColor)
}
