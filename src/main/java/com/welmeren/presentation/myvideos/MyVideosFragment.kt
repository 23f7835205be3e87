/*
 * Builds a tabbed screen whose pages are rentals, downloads and watchlist fragments. Each page is
 * included only when its view model feature flag allows it, and rentals and watchlist also need
 * tile support. Setup runs inside a lifecycle observer on the activity's create event and fills
 * parallel fragment and title lists, which the pager adapter and tab mediator read by position. A
 * downloads page can also be pushed over the pager, triggered by a title from view model live
 * data. onDestroyView empties the lists so the next onViewCreated starts fresh.
 */
package com.welmeren.presentation.myvideos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.welmeren.presentation.main.MainActivityComponent
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.welmeren.presentation.main.MainActivity
import com.welmeren.presentation.watchlist.WatchlistFragment
import com.tnmarketing.craftsy.R
import hc.MyVideosViewModel
import app.tiles.ClientUtils
import di.ComponentLookup
import di.ComponentProvider
import app.rentals.RentalsFragment
import di.ActivityViewModelOwner
import app.binding.MyVideosBinding
import base.BaseFragment
import zb.DownloadsFragment

class MyVideosFragment : BaseFragment(), TabLayout.OnTabSelectedListener, DownloadsFragment.Listener {

    private lateinit var viewModel: MyVideosViewModel
    private lateinit var binding: MyVideosBinding
    private var rentalsFragment: RentalsFragment? = null
    private var downloadsFragment: DownloadsFragment? = null
    private var watchlistFragment: WatchlistFragment? = null
    private var pagerAdapter: TabPagerAdapter? = null
    private var rentalsEnabled: Boolean = false
    private var downloadsEnabled: Boolean = false
    private var watchlistEnabled: Boolean = false
    /**
     * Holds the tab key from the arguments, or an empty string when no argument was given.
     */
    private var initialTab: String? = null
    /**
     * Parallel to titles: index i in both lists describes the same tab, and addTab is what keeps
     * them in step.
     */
    private var fragments: MutableList<Fragment> = ArrayList()
    private val titles: MutableList<String> = ArrayList()

    companion object {
        private const val TAB_TITLE = "TAB_TITLE"

        @JvmStatic
        fun newInstance(tabTitle: String?): MyVideosFragment {
            val fragment = MyVideosFragment()

            // When tabTitle is null no bundle is attached, so arguments stays null and initialTab
            // later falls back to an empty string.
            tabTitle?.let {
                val args = Bundle()
                args.putString(TAB_TITLE, tabTitle)
                fragment.arguments = args
            }

            return fragment
        }
    }

    /**
     * Appends to both lists together so that titles[position], read by the tab mediator, labels
     * fragments[position].
     */
    private fun addTab(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }

    /**
     * Adds rather than replaces a DownloadsFragment in the container, tagged "downloads" and
     * pushed on the child back stack so that back pops it; the four animations are enter, exit,
     * pop enter and pop exit.
     */
    fun showDownloads(title: String) {
        childFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.enter_from_right, R.anim.exit_to_left,
                R.anim.enter_from_left, R.anim.exit_to_right
            )
            .add(R.id.fragment_container, DownloadsFragment.newInstance(title), "downloads")
            .addToBackStack("")
            .commit()
    }

    /**
     * Refreshes both the downloads tab and any pushed overlay found by its tag; either may be
     * absent, and the safe calls skip it then.
     */
    override fun refreshDownloads() {
        downloadsFragment?.refresh()
        val fragment: DownloadsFragment? = (childFragmentManager.findFragmentByTag("downloads") as DownloadsFragment?)
        fragment?.refresh()
    }

    /**
     * Casts the host to MainActivity, so this fragment must be hosted there or the cast throws.
     */
    fun updateBottomBar(hasDownloads: Boolean) {
        (activity as MainActivity).setBottomBarVisible(true)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        updateBottomBar(false)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The binding must exist before the observer in onViewCreated runs, because setup reads
        // binding.tabLayout and binding.viewPagerMyVideos.
        binding = MyVideosBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Drops the adapter that referenced the view-scoped lifecycle and the fragment list.
        pagerAdapter = null
        // Emptied so a recreated view rebuilds the lists without duplicate tabs.
        fragments.clear()
        titles.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set up the tabs once the host activity has been created
        activity?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // Removing itself first makes the setup run once per registration. If the activity
                // is already past CREATED, addObserver replays onCreate at once, so setup still
                // happens.
                activity?.lifecycle?.removeObserver(this)

                initialTab = arguments?.getString(TAB_TITLE, "") ?: ""

                // Tied to viewLifecycleOwner, so the callback is removed when this view is
                // destroyed.
                activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, OnBackPressedHandler(this@MyVideosFragment))

                val activityViewModelOwner: ActivityViewModelOwner =
                    ComponentLookup.lookup(
                        activity,
                        MainActivityComponent::class.java
                    )

                viewModel = ComponentProvider.getViewModel(
                    MyVideosViewModel::class.java,
                    activityViewModelOwner,
                    requireActivity()
                )

                // Rentals and watchlist need both their flag and tile support; downloads depends
                // only on its flag.
                rentalsEnabled = viewModel.featureFlagDataSource.isRentalsEnabled &&
                        ClientUtils.isTileSupported(requireContext())

                downloadsEnabled = viewModel.featureFlagDataSource.isDownloadsEnabled

                watchlistEnabled = viewModel.featureFlagDataSource.isWatchlistEnabled &&
                        ClientUtils.isTileSupported(requireContext())

                if (atLeastTwoTabsEnabled()) {

                    binding.tabLayout.visibility = View.VISIBLE

                    binding.tabLayout.addOnTabSelectedListener(this@MyVideosFragment)
                    (activity as AppCompatActivity?)?.supportActionBar?.elevation = 0f

                    // Tabs are added in the order given by the resource array
                    resources.getStringArray(R.array.my_videos_tabs).forEach {
                        // Each array entry is checked against three fixed keys; unknown or
                        // disabled entries add nothing, and a repeated entry would add its tab
                        // twice.
                        if (it == "rentals" && rentalsEnabled) {
                            val fragment = RentalsFragment.create()
                            addTab(fragment, viewModel.resourceProvider.getLocalisedString(R.string.Rentals))
                            rentalsFragment = fragment
                        }

                        if (it == "downloads" && downloadsEnabled) {
                            val fragment = DownloadsFragment.create()!!
                            addTab(fragment, viewModel.resourceProvider.getLocalisedString(R.string.downloads))
                            downloadsFragment = fragment
                        }

                        if (it == "watchlist" && watchlistEnabled) {
                            val fragment = WatchlistFragment.newInstance()
                            addTab(fragment, viewModel.resourceProvider.getLocalisedString(R.string.watchlist))
                            watchlistFragment = fragment
                        }
                    }
                } else {

                    // The chain picks at most one page, with precedence rentals, then downloads,
                    // then watchlist. With nothing enabled the lists stay empty and the pager
                    // shows no pages.
                    if (rentalsEnabled) {
                        val fragment = RentalsFragment.create()
                        addTab(fragment, viewModel.resourceProvider.getLocalisedString(R.string.Rentals))
                        rentalsFragment = fragment
                    } else if (downloadsEnabled) {
                        val fragment = DownloadsFragment.create()!!
                        addTab(fragment, viewModel.resourceProvider.getLocalisedString(R.string.downloads))
                        downloadsFragment = fragment
                    } else if (watchlistEnabled) {
                        val fragment = WatchlistFragment.newInstance()
                        addTab(fragment, viewModel.resourceProvider.getLocalisedString(R.string.watchlist))
                        watchlistFragment = fragment
                    }
                }

                // Scoped to the view lifecycle and given the same list that addTab filled.
                pagerAdapter = TabPagerAdapter(
                    childFragmentManager,
                    viewLifecycleOwner.lifecycle,
                    fragments
                )

                binding.viewPagerMyVideos.adapter = pagerAdapter

                // Labels each tab from titles[position], which is why titles must have an entry
                // for every fragment.
                TabLayoutMediator(
                    binding.tabLayout, binding.viewPagerMyVideos
                ) { tab: TabLayout.Tab, position: Int -> tab.text = titles[position] }.attach()

                if (!initialTab.isNullOrEmpty()) {
                    // indexOf returns -1 for a title not in the array, and getTabAt(-1) returns
                    // null, so nothing is selected then. With a single tab the only valid index is
                    // 0. Only the enabled entries count, in the order their tabs were added.
                    val index = if (atLeastTwoTabsEnabled())
                        // Example: with the array rentals, downloads, watchlist and rentals
                        // disabled, the filter leaves downloads, watchlist, so an initialTab of
                        // "watchlist" gives index 1. initialTab is matched against the array keys,
                        // not the localised titles.
                        resources.getStringArray(R.array.my_videos_tabs).filter {
                            it == "rentals" && rentalsEnabled || it == "downloads" && downloadsEnabled || it == "watchlist" && watchlistEnabled
                        }.indexOf(initialTab)
                    else
                        0
                    binding.tabLayout.getTabAt(index)?.select()
                }

                // Once the downloads page is shown, the value is reset to null, so a later
                // observer does not push the page again. The empty check then skips that null when
                // it arrives.
                viewModel.downloadTitleLiveData().observe(viewLifecycleOwner) { title ->
                    if (!title.isNullOrEmpty()) {
                        showDownloads(title)
                        viewModel.downloadTitleLiveData().postValue(null)
                    }
                }

                // Forwards each bottom bar value from the view model for as long as the view
                // exists.
                viewModel.bottomBarLiveData().observe(viewLifecycleOwner) { visible ->
                    updateBottomBar(visible)
                }
            }
        })
    }

    /**
     * True when any two of the three flags are set. For example, rentals with watchlist gives
     * true, while downloads alone gives false.
     */
    private fun atLeastTwoTabsEnabled(): Boolean {
        return (rentalsEnabled && downloadsEnabled) || (downloadsEnabled &&
                watchlistEnabled) || (rentalsEnabled && watchlistEnabled)
    }

    class TabPagerAdapter(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle,
        private val fragments: List<Fragment>
    ) : FragmentStateAdapter(
        fragmentManager, lifecycle
    ) {

        /**
         * The page count equals the number of fragments added by addTab.
         */
        override fun getItemCount(): Int {
            return fragments.size
        }

        /**
         * Returns the instance already built for that position instead of creating a new one.
         */
        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }
    }
}
