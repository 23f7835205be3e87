/*
 * Shows subscription plans grouped by period as swipeable pages, with one tab per group. The plans
 * and the view model come from the parent fragment, and nothing is built until the view lifecycle
 * reaches onCreate. Selecting a page fills in the plan name, subtitle and title from that group's
 * first plan, then resizes the pager to fit the page. A visible title also sets the content's
 * bottom padding to the title's height. binding is assigned in onCreateView, and every other
 * method reads it, so none of them may run before it.
 */
package com.welmeren.auth

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.welmeren.common.auth.AuthViewModel
import com.tnmarketing.craftsy.R
import app.binding.SubscribeBinding
import kotlin.math.max
import plans.PlanResult

class SubscribeFrV3 : Fragment() {
    
    companion object {
        @JvmStatic
        fun newInstance(): Fragment {
            return SubscribeFrV3()
        }
    }

    private lateinit var binding: SubscribeBinding

    /**
     * Shown only when details exist, showSubtitle is true and the subtitle is non-empty; null
     * details or a null subtitle hide it. The text is set only on the visible path, so a hidden
     * subtitle keeps its old text.
     */
    private fun updateSubtitle(plan: PlanResult) {
        val details = plan.getDetails()
        binding.subtitle.visibility = if (details?.showSubtitle == true) {
            val subtitle = details?.subtitle
            if (TextUtils.isEmpty(subtitle)) View.GONE else {
                binding.subtitle.text = subtitle
                View.VISIBLE
            }
        } else View.GONE
    }

    /**
     * Uses the same visibility rules as the subtitle. Every path posts a padding change, so it
     * runs after layout, when the title's measured height matches its new text.
     */
    private fun updateTitle(plan: PlanResult) {
        val details = plan.getDetails()
        binding.titleText.visibility = if (details?.showTitle == true) {
            val title = details?.title
            if (TextUtils.isEmpty(title)) {
                binding.titleText.post { clearBannerPadding() }
                View.GONE
            } else {
                binding.titleText.text = title
                binding.titleText.post { applyBannerPadding() }
                View.VISIBLE
            }
        } else {
            binding.titleText.post { clearBannerPadding() }
            View.GONE
        }
    }

    // Keeps the content clear of the title banner by its measured height.
    private fun applyBannerPadding() {
        binding.contentView.setPadding(
            binding.contentView.paddingStart,
            binding.contentView.paddingTop,
            binding.contentView.paddingEnd,
            binding.titleText.measuredHeight
        )
    }

    private fun clearBannerPadding() {
        binding.contentView.setPadding(
            binding.contentView.paddingStart,
            binding.contentView.paddingTop,
            binding.contentView.paddingEnd,
            0
        )
    }

    /**
     * Tab views are the children of the tab layout's first child. Each one gets margins of 8 on
     * every side, in raw pixels because the value is passed to setMargins unconverted.
     */
    private fun setTabMargins() {
        for (i in 0 until binding.tabLayout.tabCount) {
            val tab = binding.tabLayout.getChildAt(0) as ViewGroup
            val tabView = tab.getChildAt(i)
            val params = tabView.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(8, 8, 8, 8)
        }
    }

    /**
     * Tabs are numbered by the map's key order, which matches the order of plans.values used for
     * the pager pages, so each label lines up with its page. Each label comes from the first plan
     * in its group. An empty map hides the tabs.
     */
    private fun showPlans(plans: Map<String, MutableList<PlanResult>>) {
        val durations = ArrayList(plans.keys)
        
        if (durations.isNotEmpty()) {
            binding.tabLayout.visibility = View.VISIBLE
            TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                tab.setText(plans[durations[position]]?.get(0)?.getDetails()?.tabLabel)
            }.attach()
            setTabMargins()
        } else {
            binding.tabLayout.visibility = View.GONE
        }
    }

    // Resizes the pager to the measured height of the selected page, but not below the minimum height.
    private fun onPageSelected(index: Int) {
        // Posted so the selected page has been laid out before it is measured.
        binding.viewPager.post {
            // ViewPager2 keeps its pages in an internal RecyclerView, which is its first child.
            val rv = binding.viewPager.getChildAt(0) as RecyclerView
            val lm = rv.layoutManager
            val view = lm?.findViewByPosition(index)
            
            // The width is fixed at the page's width and the height is left unspecified, so the
            // page reports its full content height.
            val widthMeas = View.MeasureSpec.makeMeasureSpec(view?.width ?: 0, View.MeasureSpec.EXACTLY)
            val heightMeas = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            
            view?.measure(widthMeas, heightMeas)

            // Example: a page measuring 300 with a minimum of 400 sets the pager height to 400.
            if (view != null && binding.viewPager.layoutParams.height != view.measuredHeight) {
                val lp = binding.viewPager.layoutParams.also { params ->
                    params.height = max(view.measuredHeight, resources.getDimensionPixelOffset(R.dimen.iap_plan_content_min_height))
                }
                binding.viewPager.layoutParams = lp
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SubscribeBinding.inflate(LayoutInflater.from(context), container, false)
        return binding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        
        // Observed on the view's lifecycle, which reaches onCreate right after this and ends with
        // the view. Without a parent fragment nothing is set up, as the view model is scoped to it.
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // Returning here leaves the pager without an adapter and the tabs untouched.
                val parent = parentFragment ?: return
                
                val vmProvider = ViewModelProvider(parent)
                val viewModel = vmProvider.get(AuthViewModel::class.java)
                val plans = viewModel.groupPlansByPeriod(viewModel.subscriptionData().plans())
                val plansList = plans.values.toList()

                binding.viewPager.apply {
                    // Swiping is off when there is one group or none.
                    isUserInputEnabled = plansList.size > 1
                    adapter = PlansAdapter(plansList.toMutableList(), viewModel.subscriptionData().config().plansPageConfig, object : PlansAdapter.ItemListener {
                        override fun onPlanSelected(plan: PlanResult) {
                            // Stores the chosen plan as pending in the view model shared through
                            // the parent.
                            viewModel.setPendingPurchase(plan)
                        }
                    })
                    registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                        override fun onPageSelected(position: Int) {
                            val current = plansList[position][0]
                            val details = current.getDetails()
                            binding.planName.text = details?.planName
                            updateSubtitle(current)
                            updateTitle(current)
                            // Qualified because the callback declares its own onPageSelected.
                            this@SubscribeFrV3.onPageSelected(position)
                        }
                    })
                }
                // Runs after the adapter is set, because TabLayoutMediator.attach throws if the
                // pager has no adapter.
                showPlans(plans)
            }
        })
    }
}
