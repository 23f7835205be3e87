/*
 * Builds a list page from its arguments. onViewCreated gets the view model through the activity's
 * ActivityComponent, builds the click handler from the application component, observes the view
 * model's three results and calls load(), which subclasses may replace. Carousel motion runs on
 * one main-thread Handler guarded by playing: onResume and resumePlayback schedule a tick, onPause
 * and pausePlayback cancel it, and each tick schedules the next while playing holds.
 */
package com.welmeren.presentation.sections

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.cards.CardClickHandler
import base.ActivityComponent
import base.BaseFragment
import com.tnmarketing.craftsy.R
import com.welmeren.common.SSApplication
import com.welmeren.common.data.models.DisplayType
import com.welmeren.presentation.main.MainActivity
import di.ComponentLookup
import di.ComponentProvider
import disposables.DisposableBag
import sections.SectionItemBinder
import ui.HeaderItem

/**
 * A page of sections, each a row of cards as its display type says (carousel, 2x3 portrait row,
 * articles, plain row); a click on a card goes through the CardClickHandler. Home also shows the
 * signed-in user's resume-play row. With autoPlay the carousels move on by themselves while the
 * page plays. A failed load shows the error panel.
 */
open class SectionListFragment : BaseFragment() {
    /**
     * Set in onViewCreated; an overriding load() may use it because it is called after that.
     */
    protected lateinit var viewModel: SectionListViewModel
    private lateinit var adapter: SectionItemBinder
    /**
     * Handed to the click handler and cleared with the view.
     */
    private val disposables = DisposableBag()
    /**
     * One queue for all carousels; removeCallbacksAndMessages(null) drops every pending tick.
     */
    private val carouselTimer = Handler(Looper.getMainLooper())
    /**
     * Starts from the autoPlay argument; pausePlayback clears it.
     */
    private var playing = false
    /**
     * Kept so a tick can reach the carousel rows; nulled with the view so a late tick stops.
     */
    private var sectionList: RecyclerView? = null

    /**
     * Missing arguments or a missing url give "".
     */
    protected val url: String get() = arguments?.getString(ARG_URL).orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_section_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = requireArguments()
        // SectionListViewModel.inject casts its owner to ActivityComponent, so the activity must
        // provide one.
        viewModel = ComponentProvider.getViewModel(
            SectionListViewModel::class.java,
            ComponentLookup.lookup(requireActivity(), ActivityComponent::class.java),
            this
        )
        val app = SSApplication.getAppComponent(requireContext())
        // An empty or missing referrer falls back to the title: referrer "" and title "Home" give
        // "Home".
        val referrer = arguments.getString(ARG_REFERRER).takeUnless { it.isNullOrEmpty() } ?: arguments.getString(ARG_TITLE)
        val handler = CardClickHandler(
            requireActivity(), app.showRepository(), app.seriesRepository(), app.accountDataSource(), app.resourceProvider(),
            app.authRepository(), app.searchConfig(), app.externalPlayerManager(), app.featureFlagDataSource(),
            app.sharedPrefDataSource(), referrer, app.analyticsManager(), disposables
        )
        adapter = SectionItemBinder(handler, null, true)
        val list: RecyclerView = view.findViewById(R.id.section_list)
        list.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        list.adapter = adapter
        sectionList = list

        val progress: View = view.findViewById(R.id.section_list_progress)
        val errorPanel: View = view.findViewById(R.id.section_list_error)
        // Failures also post a list (an empty one), so the progress view always goes once a load
        // ends.
        viewModel.sections.observe(viewLifecycleOwner) { sections ->
            progress.visibility = View.GONE
            adapter.items = sections
        }
        // loaded() posts null here before the sections, hiding the panel after a good retry.
        viewModel.loadError.observe(viewLifecycleOwner) { error ->
            errorPanel.visibility = if (error == null) View.GONE else View.VISIBLE
            // The title is always the generic one; the subtitle carries the error's own message.
            errorPanel.findViewById<TextView>(R.id.tv_error_title).text = getString(R.string.unknown_error)
            errorPanel.findViewById<TextView>(R.id.tv_error_subtitle).text = error?.message
        }
        // Messages reach MainActivity only; under another host they are dropped.
        viewModel.serviceMessages.observe(viewLifecycleOwner) { messages ->
            (activity as? MainActivity)?.onServiceMessages(messages)
        }
        // Set before onResume, which follows onViewCreated, so the first resume starts the
        // carousels.
        playing = arguments.getBoolean(ARG_AUTO_PLAY)
        load()
    }

    /** Loads the page: the section of the content API, home with the resume-play row. */
    protected open fun load() {
        // Without the home flag there is no resume-play row.
        viewModel.loadSections(url, requireArguments().getBoolean(ARG_IS_HOME))
    }

    override fun onResume() {
        super.onResume()
        if (playing) scheduleCarousels()
    }

    override fun onPause() {
        // Pending ticks go before pausing; playing is kept so onResume starts them again.
        carouselTimer.removeCallbacksAndMessages(null)
        super.onPause()
    }

    override fun onDestroyView() {
        disposables.clear()
        // Dropped so a tick still queued finds no list and returns.
        sectionList = null
        super.onDestroyView()
    }

    /** Stops the carousels, e.g. while the full-screen player is up. */
    fun pausePlayback() {
        // Cleared so a running tick does not schedule another and onResume does not restart.
        playing = false
        carouselTimer.removeCallbacksAndMessages(null)
    }

    /** Starts the carousels again, when the page plays by itself. */
    fun resumePlayback() {
        // Reads the argument again, so a page built without autoPlay stays still.
        playing = arguments?.getBoolean(ARG_AUTO_PLAY) == true
        if (playing) scheduleCarousels()
    }

    private fun scheduleCarousels() {
        // Cancels first so only one tick is ever pending; otherwise onResume after resumePlayback
        // would double the speed.
        carouselTimer.removeCallbacksAndMessages(null)
        carouselTimer.postDelayed({ advanceCarousels() }, CAROUSEL_INTERVAL_MS)
    }

    /** Moves each carousel on screen to its next card, back to the first after the last. */
    private fun advanceCarousels() {
        // Returns without rescheduling, so ticking stops until onResume or resumePlayback.
        val list = sectionList ?: return
        for (i in 0 until list.childCount) {
            val child = list.getChildAt(i)
            // Maps each visible row to its item; a row with no position (-1) gets null from
            // getOrNull and is skipped, as are non-header items.
            val header = adapter.items.getOrNull(list.getChildAdapterPosition(child)) as? HeaderItem ?: continue
            if (header.displayType != DisplayType.CAROUSEL) continue
            val row: RecyclerView = child.findViewById(R.id.section_row)
            val manager = row.layoutManager as? LinearLayoutManager ?: continue
            // With 5 cards and card 4 first visible, next is 5, which wraps to 0; a row showing
            // nothing gives -1 + 1 = 0.
            val next = manager.findFirstVisibleItemPosition() + 1
            row.smoothScrollToPosition(if (next >= header.items.size) 0 else next)
        }
        // The next tick comes only while playing holds.
        if (playing) scheduleCarousels()
    }

    companion object {
        private const val ARG_URL = "URL"
        private const val ARG_IS_HOME = "IS_HOME"
        private const val ARG_TITLE = "TITLE"
        private const val ARG_REFERRER = "REFERRER"
        private const val ARG_AUTO_PLAY = "AUTO_PLAY"
        /**
         * Five seconds between carousel steps.
         */
        private const val CAROUSEL_INTERVAL_MS = 5000L

        /**
         * The page of the section (url is its id); home adds the resume-play row. The title names
         * the page, the referrer what its clicks report (the title when empty); with autoPlay its
         * carousels move on by themselves.
         */
        @JvmStatic
        fun newInstance(url: String?, isHome: Boolean, title: String?, referrer: String?, autoPlay: Boolean): SectionListFragment =
            SectionListFragment().withArguments(url, isHome, title, referrer, autoPlay)

        /** Gives a fragment of this family the page's arguments. */
        @JvmStatic
        fun <T : SectionListFragment> T.withArguments(url: String?, isHome: Boolean, title: String?, referrer: String?, autoPlay: Boolean): T =
            apply {
                // Replaces any arguments already set; the generic receiver lets subclasses keep
                // their own type.
                arguments = Bundle().apply {
                    putString(ARG_URL, url)
                    putBoolean(ARG_IS_HOME, isHome)
                    putString(ARG_TITLE, title)
                    putString(ARG_REFERRER, referrer)
                    putBoolean(ARG_AUTO_PLAY, autoPlay)
                }
            }
    }
}
