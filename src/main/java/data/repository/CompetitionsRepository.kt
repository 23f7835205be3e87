package data.repository

import app.tiles.ResourceProvider
import datasource.SharedPrefDataSource
import retrofit2.Retrofit

/**
 * Competitions and the entries sent to them.
 */
class CompetitionsRepository(
    private val retrofitBuilder: Retrofit.Builder,
    private val resourceProvider: ResourceProvider,
    private val sharedPrefDataSource: SharedPrefDataSource
)
