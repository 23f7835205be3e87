package data.repository

import analytics.AnalyticsManager
import app.tiles.ResourceProvider
import com.welmeren.common.data.datasources.StreamDataSource
import datasource.AccountDataSource
import datasource.FeatureFlagDataSource
import datasource.SharedPrefDataSource
import download.DownloadManager

/**
 * Streams, their tokens and the playback heart-beat.
 */
class StreamRepository(
    private val streamDataSource: StreamDataSource,
    private val resourceProvider: ResourceProvider,
    private val featureFlagDataSource: FeatureFlagDataSource,
    private val accountDataSource: AccountDataSource,
    private val youboraRepository: YouboraRepository,
    private val analyticsManager: AnalyticsManager,
    private val sharedPrefDataSource: SharedPrefDataSource,
    private val downloadManager: DownloadManager
)
