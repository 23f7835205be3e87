/*
 * Reuses SectionListFragment's list and changes only how it loads, which is the view model loading
 * the page at url. refresh and onResultCanceled both reload, but only while the fragment has a
 * view.
 */
package com.welmeren.presentation.main.tvguide

import com.welmeren.presentation.sections.SectionListFragment
import com.welmeren.presentation.sections.SectionListFragment.Companion.withArguments

/**
 * The TV guide tab: the channels of the guide at the url with their programmes. It loads again
 * when asked (refresh), and when a screen opened from it comes back cancelled, since what is on
 * may have moved on meanwhile.
 */
class TVGuideFragment : SectionListFragment() {

    override fun load() {
        viewModel.loadPage(url)
    }

    fun refresh() {
        // Without a view there is no list to fill, so the call is skipped.
        if (view != null) load()
    }

    fun onResultCanceled() {
        refresh()
    }

    companion object {
        @JvmStatic
        fun newInstance(url: String): TVGuideFragment = TVGuideFragment().withArguments(url, false, "TV Guide", "TVGuide", false)
    }
}
