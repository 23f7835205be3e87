package com.welmeren.common.data.models.api.models

import com.welmeren.common.data.models.api.Section

/**
 * A show, programme or episode as the API describes it, with the analytics event of its page, its
 * guidance, course notes and related sections.
 */
class Show(
    val id: String?,
    val title: String?,
    val description: String?,
    val type: String?,
    val subscriptions: List<String>?,
    val seriesId: String?,
    val channelType: String?,
    val channelId: String?,
    val imageUrl: String?,
    val backgroundUrl: String?,
    val airTime: String?,
    val accessType: String?,
    val analytics: AnalyticsV2?,
    /** The parental guidance shown before watching, if any. */
    val guidance: String? = null,
    /** The course notes (a PDF) that go with the show, if any. */
    val pdfUrl: String? = null,
    /** Sections of related content. */
    val sections: List<Section>? = null,
)
