package data.repository

import com.welmeren.common.data.datasources.APIDataSource

/**
 * Shows and their episodes.
 */
class ShowRepository(private val apiDataSource: APIDataSource)
