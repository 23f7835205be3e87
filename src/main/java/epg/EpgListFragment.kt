/*
 * Reuses the section list screen for the live tab and loads the guide page at its url through the
 * shared view model.
 */
package epg

import com.welmeren.presentation.sections.SectionListFragment
import com.welmeren.presentation.sections.SectionListFragment.Companion.withArguments

/**
 * The live tab's channel list: each channel of the guide at the url as a row of what is on now and
 * next; a click plays the channel behind the entitlement checks (CardClickHandler).
 */
class EpgListFragment : SectionListFragment() {

    override fun load() {
        viewModel.loadPage(url)
    }

    companion object {
        /**
         * Only the url varies; the other arguments are the same for every guide list.
         */
        @JvmStatic
        fun newInstance(url: String): EpgListFragment = EpgListFragment().withArguments(url, false, "Live TV", "EpgList", false)
    }
}
