/*
 * Reads everything it needs from intent extras that start() writes. onCreate fills the header from
 * those extras, then lets the loaded series replace the title and offer the watchlist. When
 * DetailPage delivers the seasons to onSections, they are kept in seasons and turned into tabs.
 * Selecting a tab calls showSeason, which shows that one header from the same list.
 */
package com.welmeren.presentation.sections

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.welmeren.common.presentation.models.TileItemUiModel
import com.welmeren.presentation.details.show.DetailPage
import imageloading.ImageLoader
import ui.HeaderItem

/**
 * The page of a series: its picture and title, "add to my list", and its seasons as tabs over their
 * episodes. It opens at the season (and scrolls to the episode) it is started with; season 0 or
 * one the series lacks opens the first.
 */
class NewSeriesActivity : DetailPage() {
    /**
     * Written only by onSections and read by showSeason; empty until the first delivery.
     */
    private var seasons: List<HeaderItem> = emptyList()

    /**
     * The referrer extra, or "series" when it is absent.
     */
    override val analyticsOrigin: String
        get() = intent.getStringExtra(EXTRA_REFERRER) ?: "series"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val seriesId = intent.getStringExtra(EXTRA_SERIES_ID)
        // The title and picture from the extras show at once, before the series loads.
        binding.seriesTitleTv.text = intent.getStringExtra(EXTRA_TITLE)
        ImageLoader.with(binding.seriesHeaderImage).load(intent.getStringExtra(EXTRA_IMAGE_URL)).into(binding.seriesHeaderImage)
        viewModel.series.observe(this) {
            // A null or empty loaded title keeps the one from the extras.
            if (!it.title.isNullOrEmpty()) binding.seriesTitleTv.text = it.title
            offerWatchlist(it.id, it.title)
        }
        // The layout may lack tabs; onSections then shows all seasons together.
        binding.tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showSeason(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Loads only when the view model has no series yet, so an existing result is not fetched
        // again.
        if (viewModel.series.value == null) viewModel.loadSeries(seriesId)
    }

    override fun onSections(sections: List<HeaderItem>) {
        seasons = sections
        // Without tabs, every season is shown in one list.
        val tabs = binding.tabLayout ?: return showSections(sections, false)
        // Clears the old tabs so a repeated delivery does not add them twice.
        tabs.removeAllTabs()
        tabs.visibility = if (sections.isEmpty()) View.GONE else View.VISIBLE
        // An absent or null season extra reads as 0.
        val season = intent.getIntExtra(EXTRA_SEASON, 0)
        // Takes the first season holding a tile with that season number; no match gives -1, raised
        // to 0. Asking for season 3 among seasons 1, 2, 3 gives index 2, while season 0 usually
        // matches nothing and opens the first.
        val start = sections.indexOfFirst { header -> header.items.any { (it.data as? TileItemUiModel)?.season == season } }.coerceAtLeast(0)
        // Adding the start tab as selected fires the listener set in onCreate, so showSeason shows
        // that season.
        sections.forEachIndexed { i, header -> tabs.addTab(tabs.newTab().setText(header.title), i == start) }
        // Defaults to -1, which matches no real episode.
        val episode = intent.getIntExtra(EXTRA_EPISODE, -1)
        // The episode's index within the chosen season's items; -1 when there are no seasons or no
        // such episode, and then there is no scroll.
        val position = sections.getOrNull(start)?.items?.indexOfFirst { (it.data as? TileItemUiModel)?.episode == episode } ?: -1
        if (position >= 0) binding.showGridListRecycler.scrollToPosition(position)
    }

    private fun showSeason(index: Int) {
        // An index outside the list shows nothing; otherwise only that season is shown.
        seasons.getOrNull(index)?.let { showSections(listOf(it), false) }
    }

    companion object {
        const val EXTRA_SERIES_ID = "SERIES_ID"
        const val EXTRA_TITLE = "TITLE"
        const val EXTRA_SEASON = "SEASON"
        const val EXTRA_EPISODE = "EPISODE"
        const val EXTRA_SECTION_ID = "SECTION_ID"
        const val EXTRA_SECTION_TITLE = "SECTION_TITLE"
        const val EXTRA_IMAGE_URL = "IMAGE_URL"
        const val EXTRA_REFERRER = "REFERRER"

        @JvmStatic
        fun start(context: Context?, seriesId: String?, title: String?, season: Int?, episode: Int?, sectionId: String?,
                  sectionTitle: String?, imageUrl: String?, referrer: String?) {
            // With no context nothing starts.
            context ?: return
            val intent = Intent(context, NewSeriesActivity::class.java)
                .putExtra(EXTRA_SERIES_ID, seriesId)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_SEASON, season)
                .putExtra(EXTRA_EPISODE, episode)
                .putExtra(EXTRA_SECTION_ID, sectionId)
                .putExtra(EXTRA_SECTION_TITLE, sectionTitle)
                .putExtra(EXTRA_IMAGE_URL, imageUrl)
                .putExtra(EXTRA_REFERRER, referrer)
            // Android requires NEW_TASK to start an activity from a context that is not an
            // activity.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
