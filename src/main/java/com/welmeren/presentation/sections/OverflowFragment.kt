/*
 * Hosts a child container that starts with the item list and replaces it with a downloads section
 * whenever a non-empty title arrives through the open-section event of the activity-scoped
 * MyVideosViewModel. All setup waits for the activity's onCreate through a one-shot lifecycle
 * observer. That setup gets the view model, adds the list if the container is empty, registers
 * back handling and starts observing both events. Back presses pop an opened section first and
 * only then go to the activity. Bottom bar visibility and download refreshes are passed on to
 * MainActivity and the open downloads fragment.
 */
package com.welmeren.presentation.sections

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import base.BaseFragment
import com.welmeren.presentation.main.MainActivityComponent
import com.welmeren.presentation.main.MainActivity
import com.tnmarketing.craftsy.R
import di.ComponentLookup
import di.ComponentProvider
import zb.DownloadsFragment
import hc.MyVideosViewModel

class OverflowFragment : BaseFragment(), DownloadsFragment.Listener {

    private lateinit var myVideosViewModel: MyVideosViewModel

    /**
     * Swaps whatever fills the container for a downloads fragment, so back restores the previous
     * content through the back stack entry. The tag must stay equal to the one refreshDownloads
     * searches for.
     */
    fun openSection(sectionTitle: String?) {
        val tag = "downloads"
        childFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
            .replace(R.id.sectionFragmentContainer, DownloadsFragment.newInstance(sectionTitle), tag)
            .addToBackStack("")
            .commit()
    }

    companion object {

        @JvmStatic
        fun newInstance(menuTitle: String?): OverflowFragment {
            // The title is kept under MENU_ITEM_TITLE, read back in onViewCreated and passed on to
            // the item list.
            return OverflowFragment().apply {
                val args = Bundle()
                args.putString("MENU_ITEM_TITLE", menuTitle)
                arguments = args
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.overflow_section_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // addObserver also replays onCreate if the activity is already past it. Removing the
        // observer right away makes the setup run once per view.
        activity?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                owner.lifecycle.removeObserver(this)
                val menuTitle = arguments?.getString("MENU_ITEM_TITLE", "")
                // The activity is the owner, so this is the same instance that
                // OverflowItemsFragment posts clicks to.
                myVideosViewModel = ComponentProvider.getViewModel(
                    MyVideosViewModel::class.java,
                    ComponentLookup.lookup(activity, MainActivityComponent::class.java),
                    requireActivity()
                )
                // Tied to the view lifecycle, so the callback goes away with the view.
                activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // Pop an opened section first, otherwise let the activity handle back
                        if (childFragmentManager.backStackEntryCount > 0) {
                            childFragmentManager.popBackStack()
                        } else {
                            // Disabled first, or the dispatcher would route the activity's back
                            // press into this callback again. It stays disabled afterwards.
                            isEnabled = false
                            activity?.onBackPressed()
                        }
                    }
                })
                // Added without a back stack entry, so back never pops the item list. A restored
                // list (or an opened section over it) is kept.
                if (childFragmentManager.findFragmentById(R.id.sectionFragmentContainer) == null) {
                    childFragmentManager.beginTransaction()
                        .add(
                            R.id.sectionFragmentContainer,
                            OverflowItemsFragment.newInstance(menuTitle),
                            ""
                        )
                        .commit()
                }
                // Null or empty values are ignored. Posting null after opening keeps a later
                // observer from reopening the same section.
                myVideosViewModel.openSectionEvent().observe(viewLifecycleOwner) {
                    if (!TextUtils.isEmpty(it)) {
                        openSection(it)
                        myVideosViewModel.openSectionEvent().postValue(null)
                    }
                }
                myVideosViewModel.mainBarVisibility().observe(viewLifecycleOwner) {
                    setMainBarVisible(it!!)
                }
            }
        })
    }

    fun setMainBarVisible(visible: Boolean) {
        (activity as? MainActivity)?.setBottomBarVisible(visible)
    }

    override fun refreshDownloads() {
        // Does nothing when no section has been opened, because the tag lookup returns null.
        val downloadsFragment =
            childFragmentManager.findFragmentByTag("downloads") as DownloadsFragment?
        downloadsFragment?.refresh()
    }
}
