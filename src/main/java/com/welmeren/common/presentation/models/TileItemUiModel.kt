/*
 * Every field is mutable and has a default, so a tile can start empty and be filled in step by
 * step. Builder sets only id, entitlements, uuid, locked and showType, and leaves the rest at
 * their defaults.
 */
package com.welmeren.common.presentation.models

import app.viewmodels.SubscriptionStatus
import org.joda.time.DateTime
import types.ShowType

/**
 * What a tile shows of a piece of content, and what it needs to be played.
 */
class TileItemUiModel(
    var id: String? = null,
    var title: String? = null,
    var subtitle: String? = null,
    var description: String? = null,
    var imageUrl: String? = null,
    var thumbnailUrl: String? = null,
    var expiryDate: String? = null,
    var isSubscribed: Boolean? = null,
    var isFree: Boolean? = null,
    var subscriptionStatus: SubscriptionStatus? = null,
    var subscriptionGroups: List<String>? = null,
    var subscriptions: List<String>? = null,
    var entitlements: List<String>? = null,
    var locked: Boolean = false,
    var showType: ShowType? = null,
    var contentType: String? = null,
    var parentId: String? = null,
    var seriesId: String? = null,
    var season: Int? = null,
    var episode: Int? = null,
    var channelType: String? = null,
    var channelId: String? = null,
    var uuid: String? = null,
    var progress: Int? = null,
    var isUpcoming: Boolean = false,
    var startTime: DateTime? = null,
    var endTime: DateTime? = null,
    var guidance: String? = null,
    var productInfo: ProductInfo? = null,
) {
    /** The products that sell this content outside the app. */
    class ProductInfo(val productIds: List<String>?)

    class Builder {
        /**
         * One instance per builder: build() hands back this same object every time, so two build()
         * calls give the same tile, and setters called after build() change a tile already handed
         * out.
         */
        private val tile = TileItemUiModel()
        fun id(id: String?) = apply { tile.id = id }
        fun entitlements(entitlements: List<String>?) = apply { tile.entitlements = entitlements }
        fun uuid(uuid: String?) = apply { tile.uuid = uuid }
        /**
         * locked is a plain Boolean that defaults to false, unlike the nullable isSubscribed and
         * isFree.
         */
        fun locked(locked: Boolean) = apply { tile.locked = locked }
        fun showType(showType: ShowType?) = apply { tile.showType = showType }
        fun build() = tile
    }

    companion object {
        /**
         * JvmStatic lets Java call TileItemUiModel.builder() without going through Companion.
         */
        @JvmStatic
        fun builder() = Builder()
    }
}
