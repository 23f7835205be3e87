/*
 * Shows every OverflowItem value in a grid and turns a click into a section request on the
 * activity-scoped MyVideosViewModel, which OverflowFragment observes. Dependencies are injected in
 * onAttach, before any view exists, so the list and provideResourceProvider find them set. Like
 * its parent, it defers setup to the activity's onCreate through a self-removing lifecycle
 * observer.
 */
package com.welmeren.presentation.sections

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.welmeren.common.SSApplication
import com.welmeren.presentation.main.MainActivity
import com.welmeren.presentation.main.MainViewModel
import com.tnmarketing.craftsy.R
import di.ComponentLookup
import di.ComponentProvider
import com.welmeren.presentation.main.MainActivityComponent
import hc.MyVideosViewModel
import datasource.FeatureFlagDataSource
import javax.inject.Inject
import overflow.OverflowItem
import app.tiles.ResourceProvider

class OverflowItemsFragment : BaseFragment(), ItemListAdapter.ItemClickListener {

    private var menuItemTitle: String? = null

    private var mainViewModel: MainViewModel? = null

    @Inject
    lateinit var resourceProvider: ResourceProvider

    @Inject
    lateinit var featureFlagDataSource: FeatureFlagDataSource

    companion object {

        fun newInstance(menuTitle: String?): OverflowItemsFragment {
            return OverflowItemsFragment().apply {
                val args = Bundle()
                args.putString("MENU_ITEM_TITLE", menuTitle)
                arguments = args
            }
        }
    }

    override fun provideResourceProvider(): ResourceProvider {
        return resourceProvider
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val appComponent = SSApplication.getAppComponent(context)
        val sectionComponent = SectionComponent.builder()
            .appComponent(appComponent)
            .build()
        sectionComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.overflow_items_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                owner.lifecycle.removeObserver(this)
                // Bundle.getString returns the default both for a missing key and for a stored
                // null. So newInstance(null) gives "".
                menuItemTitle = arguments?.getString("MENU_ITEM_TITLE", "")
                val adapter = ItemListAdapter(
                    OverflowItem.values().toList(),
                    resourceProvider,
                    this@OverflowItemsFragment
                )
                val recycler: RecyclerView? = view.findViewById(R.id.overflowSectionRecycler)
                recycler?.adapter = adapter
                // The span count comes from resources, so it can differ by configuration.
                recycler?.layoutManager = GridLayoutManager(context, resources.getInteger(R.integer.overflow_grid_span))
                // Only a MainActivity host provides the component, so mainViewModel stays null
                // elsewhere. It is scoped to this fragment, not the activity.
                if (activity is MainActivity) {
                    mainViewModel = ComponentProvider.getViewModel(
                        MainViewModel::class.java,
                        (activity as MainActivity).getActivityComponent(),
                        this@OverflowItemsFragment
                    )
                }
            }
        })
    }

    /**
     * The same lookup with the activity as owner reaches OverflowFragment's instance. postValue
     * delivers on the main thread later. item.toString() must be non-empty or the parent ignores
     * it.
     */
    override fun onItemClick(item: Any) {
        // The More tab (OverflowFragment) opens the item's section when asked through this event.
        ComponentProvider.getViewModel(
            MyVideosViewModel::class.java,
            ComponentLookup.lookup(requireActivity(), MainActivityComponent::class.java),
            requireActivity()
        ).openSectionEvent().postValue(item.toString())
    }
}
