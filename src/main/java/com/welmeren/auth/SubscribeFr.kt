/*
 * Builds the pack list as a bare RecyclerView in onCreateView, with no layout file. The pack
 * groups from the account data source are narrowed by filterPlansForUser. The adapter's callbacks
 * forward refresh, pack choice and sign-in steps to the shared AuthViewModel.
 */
package com.welmeren.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.welmeren.common.auth.AuthViewModel
import subscription.PackSubscriptionItem

/**
 * The pack step of the auth dialog: the packs on sale for the required entitlements, a row per
 * period, with the sign-in prompt for guests.
 */
class SubscribeFr : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(isUpsell: Boolean): Fragment = SubscribeFr().apply {
            // Read back with requireArguments in onCreateView.
            arguments = Bundle().apply { putBoolean("upsell", isUpsell) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view model comes from the parent fragment, so this list acts on the same auth state
        // as the dialog's other steps.
        val viewModel = ViewModelProvider(requireParentFragment())[AuthViewModel::class.java]
        val groups = viewModel.accountDataSource.getPackGroups()
        // Null groups give an empty list instead of null; only the map's values are kept, in the
        // map's iteration order.
        val products = groups?.let { viewModel.filterPlansForUser(it).values.toList() }.orEmpty()
        return RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            // isLoggedIn is read once here, so the adapter keeps that value while this view
            // exists. Glide is bound to this fragment, so its image loads follow the fragment's
            // lifecycle.
            adapter = ProductListAdapter(
                viewModel.resourceProvider,
                products,
                requireArguments().getBoolean("upsell"),
                viewModel.accountDataSource.isLoggedIn(),
                Glide.with(this@SubscribeFr),
                object : ProductListAdapter.Callback {
                    override fun onRefresh() = viewModel.checkSessionState()

                    override fun onProductSelected(product: PackSubscriptionItem) = viewModel.setPendingPurchase(product)

                    override fun onLoginTypeSelected(authStep: AuthViewModel.AuthStep) = viewModel.authStepSubject.onNext(authStep)
                }
            )
        }
    }
}
