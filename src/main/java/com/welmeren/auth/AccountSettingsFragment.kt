/*
 * Shows the account settings screen and connects its buttons to auth dialog steps. When the view
 * is created, the fragment takes the AuthViewModel from its parent fragment and reads the saved
 * auth config. It shows the edit account and change password buttons only when their config
 * entries have sections, and takes their labels from those entries. The delete button is set up
 * last, from the account's settings flag. Each click opens AuthDialogMobile in the child fragment
 * manager with the "free" entitlement list and one AuthStep.
 */
package com.welmeren.auth

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import databinding.AccountSettingsBinding
import app.tiles.ResourceProvider
import com.welmeren.common.auth.AuthViewModel
import com.welmeren.common.data.models.api.MmAuthConfigUiModel
import com.tnmarketing.craftsy.R

class AccountSettingsFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroy. Every access goes through ?., so calls made
     * after clearing do nothing.
     */
    private var binding: AccountSettingsBinding? = null
    private lateinit var viewModel: AuthViewModel
    /**
     * Filled in onViewCreated from the saved config. Each stays null when the config has no data
     * or lacks that key.
     */
    private var editAccountConfig: MmAuthConfigUiModel? = null
    private var changePasswordConfig: MmAuthConfigUiModel? = null

    private fun updateDeleteAccountButton(resourceProvider: ResourceProvider) {
        // A null flag counts as disabled, because the check compares it with true.
        val deletionEnabled = viewModel.ensureAccount()
            .settings
            .accountDeletionEnabled
        if (deletionEnabled == true) {
            binding?.deleteAccountContainer?.visibility = View.VISIBLE
            binding?.deleteAccountButton?.visibility = View.VISIBLE
            binding?.deleteAccountButton?.text = resourceProvider.getString(R.string.delete_account)
            // The same ResourceProvider is passed on so the click handler can read the web view
            // URL string.
            binding?.deleteAccountButton?.setOnClickListener { onDeleteAccountClicked(resourceProvider) }
        } else {
            binding?.deleteAccountContainer?.visibility = View.GONE
            binding?.deleteAccountButton?.visibility = View.GONE
        }
    }

    private fun onDeleteAccountClicked(resourceProvider: ResourceProvider) {
        // A non-empty web view URL sends deletion through the web view step with no callback.
        // Otherwise the in-app step runs; its listener gets the login state, so goToDone runs once
        // a deletion has signed the user out.
        if (!TextUtils.isEmpty(resourceProvider.getRawString(R.string.delete_account_webview_url))) {
            AuthDialogMobile.showWithEntitlements(
                this@AccountSettingsFragment.childFragmentManager,
                listOf("free"),
                AuthViewModel.AuthStep.WEBVIEW_DELETE_ACCOUNT,
                null
            )
        } else {
            AuthDialogMobile.showWithEntitlements(
                this@AccountSettingsFragment.childFragmentManager,
                listOf("free"),
                AuthViewModel.AuthStep.DELETE_ACCOUNT
            ) { success: Boolean, accounts: List<*>? ->
                if (!success) {
                    this@AccountSettingsFragment.viewModel.goToDone()
                }
            }
        }
    }

    /**
     * Opens the edit step with no completion callback, so this screen is not refreshed when the
     * dialog closes.
     */
    private fun onEditAccountClicked() {
        AuthDialogMobile.showWithEntitlements(
            this@AccountSettingsFragment.childFragmentManager,
            listOf("free"),
            AuthViewModel.AuthStep.EDIT_ACCOUNT,
            null
        )
    }

    private fun onChangePasswordClicked() {
        AuthDialogMobile.showWithEntitlements(
            this@AccountSettingsFragment.childFragmentManager,
            listOf("free"),
            AuthViewModel.AuthStep.CHANGE_PASSWORD,
            null
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is kept in a field so that onViewCreated and updateDeleteAccountButton can
        // reach the buttons after inflation.
        binding = AccountSettingsBinding.inflate(layoutInflater)
        return binding?.root
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // view model is scoped to the parent fragment
        this.parentFragment?.let {
            // viewModel is only assigned here, and the next statement reads it. This fragment must
            // therefore be added under a parent fragment, or that read fails.
            viewModel = ViewModelProvider(it).get(AuthViewModel::class.java)
        }

        val resourceProvider = viewModel.resourceProvider

        val authConfig = viewModel.sharedPrefDataSource.getAuthConfig()
        // When the config or its data map is null or empty, neither button is touched, so both
        // keep the visibility set in the layout.
        if (authConfig?.data != null
            && !authConfig.data!!.isEmpty()
        ) {
            // Looked up by key in the config's data map. A missing key gives null, and the button
            // below is hidden.
            editAccountConfig = authConfig.data?.get("edit_account")

            // show button if config has sections
            if (editAccountConfig != null && editAccountConfig!!.data != null && !editAccountConfig!!.data!!.isEmpty()) {
                binding?.editAccountButton?.visibility = View.VISIBLE
                binding?.editAccountButton?.text = editAccountConfig?.title
                binding?.editAccountButton?.setOnClickListener { onEditAccountClicked() }
            } else {
                binding?.editAccountButton?.visibility = View.GONE
            }

            changePasswordConfig = authConfig.data?.get("change_password")

            // show button if config has sections
            if (changePasswordConfig != null
                && changePasswordConfig!!.data != null
                && !changePasswordConfig!!.data!!.isEmpty()
            ) {
                binding?.changePasswordButton?.visibility = View.VISIBLE
                binding?.changePasswordButton?.text = changePasswordConfig?.title
                binding?.changePasswordButton?.setOnClickListener { onChangePasswordClicked() }
            } else {
                binding?.changePasswordButton?.visibility = View.GONE
            }
        }

        // Runs whatever the config holds, so the delete button always reflects the account flag.
        updateDeleteAccountButton(resourceProvider)
    }

}
