/*
 * Models a page of sections, each with its tiles and labels, plus paging numbers when the list is
 * paged. For example, page 2 with lastPage 3 leaves one page to fetch.
 */
package com.welmeren.common.data.models.api

import com.welmeren.common.data.models.api.models.ServiceMessages
import com.welmeren.common.data.models.api.models.Tile

/**
 * A page of sections and the service messages that go with it.
 */
/** page and lastPage number the pages of a paged list (from 1). */
class SectionsResponse(
    val sections: List<Section>?,
    val serviceMessages: ServiceMessages?,
    val page: Int? = null,
    val lastPage: Int? = null
)

/**
 * Any field may be null, tiles included.
 */
class Section(
    val id: String?,
    val title: String?,
    val type: String?,
    val labels: List<String>?,
    val tiles: List<Tile>?
)
