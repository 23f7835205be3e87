/*
 * Fills the account screen from the AuthViewModel it shares with its parent. onViewCreated picks
 * one of two layouts, wires either Manage account or Delete account, and always wires Logout. The
 * click handlers open child dialogs or a WebView through childFragmentManager. A dialog that
 * reports the user is not logged in ends the flow through goToDone, and Logout pushes
 * CONFIRM_LOGOUT onto authStepSubject. binding is the only view state and is cleared in
 * onDestroyView.
 */
package com.welmeren.auth

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import binding.FragmentAccountBinding
import app.tiles.ResourceProvider
import com.welmeren.common.auth.AuthViewModel
import com.welmeren.common.data.models.api.MmAuthConfigUiModel
import com.welmeren.presentation.webview.WebViewFragment
import com.tnmarketing.craftsy.R
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Account screen. When the stored MM auth config has data, the sections are built from that
 * config; otherwise a fixed email and user ID layout is filled from shared prefs.
 */
class AccountDetailsFragment : Fragment() {

    private lateinit var viewModel: AuthViewModel
    /**
     * Nullable because it exists only between onCreateView and onDestroyView. Every use goes
     * through ?. so late callbacks do nothing once the view is gone.
     */
    private var binding: FragmentAccountBinding? = null

    /**
     * Holds the "account" entry of the auth config; it is set only in the config branch of
     * onViewCreated.
     */
    private var accountConfig: MmAuthConfigUiModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Uses the fragment's own layoutInflater with no parent, so the root is returned detached
        // and the fragment manager attaches it.
        binding = FragmentAccountBinding.inflate(layoutInflater)
        val view = binding?.root
        return view
    }

    override fun onDestroyView() {
        // The fragment instance can outlive its view, for example on the back stack, so the
        // reference is dropped here to release the view tree.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model is scoped to the parent fragment, so it is shared with sibling screens.
        // With no parent fragment, viewModel stays unset and the next line throws.
        parentFragment?.let {
            viewModel = ViewModelProvider(it)
                .get(AuthViewModel::class.java)
        }
        // This one ResourceProvider supplies every label set below.
        val resourceProvider = viewModel.resourceProvider

        // The title and logout label are set before the branch because both layouts show them.
        binding?.apply {
            myAccountTitle.visibility = View.VISIBLE
            myAccountTitle.text = resourceProvider.getString(R.string.my_account)
            logoutButton.text = resourceProvider.getString(R.string.logout)
        }

        // The config is read once per view creation, so a stored config that changes later shows
        // only after the view is rebuilt.
        val mmAuthConfigResponse = viewModel.sharedPrefDataSource.getAuthConfig()
        // The config format is used only when the data map is present and non-empty. A null or
        // empty map falls back to the fixed layout.
        if (mmAuthConfigResponse != null && mmAuthConfigResponse.data?.isNotEmpty() == true) {
            // Use MM auth config format
            binding?.apply {
                // Swaps the fixed group for the container that AuthFormFactory fills.
                avatarImage.visibility = View.VISIBLE
                otherGroup.visibility = View.GONE
                accountDetailsLayout.visibility = View.VISIBLE
            }

            // Store account config
            accountConfig = mmAuthConfigResponse.data?.get("account")

            // Hands the "account" key, the container just shown and the prefs data source to
            // AuthFormFactory to fill the container.
            AuthFormFactory.buildSections("account", binding?.accountDetailsLayout, resourceProvider, viewModel.sharedPrefDataSource, resources)

            // Either lookup may be null; the test below treats a null entry the same as one with
            // empty data.
            val editAccountConfig = mmAuthConfigResponse.data?.get("edit_account")
            val changePasswordConfig = mmAuthConfigResponse.data?.get("change_password")

            // Either edit_account or change_password having data is enough to show Manage. In this
            // branch, Manage and Delete account are never set up together.
            if ((editAccountConfig?.data?.isNotEmpty() == true || changePasswordConfig?.data?.isNotEmpty() == true)) {

                binding?.apply {
                    manageAccountButton.visibility = View.VISIBLE
                    manageAccountButton.text = resourceProvider.getString(R.string.manage_account)
                    manageAccountButton.setOnClickListener {
                        onManageAccountClick(it)
                    }
                    // The divider is shown only together with the Manage button.
                    manageDivider.visibility = View.VISIBLE
                }
            } else {
                // With no manage data, Delete account is offered instead, and it is still subject
                // to the account's deletion flag.
                setupDeleteAccount(resourceProvider)
            }
        } else {
            // Fixed layout: labels come from resources and values are read from shared prefs once,
            // so later pref changes do not update what is shown.
            binding?.apply {
                // Show account group
                accountGroup.visibility = View.VISIBLE
                myAccountTitle.text = resourceProvider.getString(R.string.my_account)

                // Format member since date if available
                memberSinceText.text = formatMemberSince(resourceProvider)

                // Email
                emailLabel.text = resourceProvider.getString(R.string.my_account_email_label)
                // The stored email is shown as is, with no formatting.
                emailValue.text = viewModel.sharedPrefDataSource.email

                // User ID
                userIdLabel.text = resourceProvider.getString(R.string.my_account_user_id_label)
                userIdValue.text = viewModel.sharedPrefDataSource.userId
                // Tapping the user ID copies it to the clipboard.
                userIdValue.setOnClickListener {
                    copyToClipboard(resourceProvider, it)
                }

                // Edit details button
                editDetailsButton.text = resourceProvider.getString(R.string.my_account_edit_details)
            }

            // In this layout Delete account is always set up and Manage is never wired.
            setupDeleteAccount(resourceProvider)
        }

        // Logout button
        binding?.logoutButton?.setOnClickListener { onLogoutClick(it) }
    }

    /**
     * Returns "" when memberSince is null or empty. Parsing reads only the leading pattern, so a
     * trailing zone such as "Z" is ignored. A string not matching the pattern makes parse throw.
     * Parsing and formatting share one zone, so "2021-03-05T14:30:00" becomes "Fri Mar 05 2021" in
     * an English locale. Day and month names follow the device locale.
     */
    private fun formatMemberSince(resourceProvider: ResourceProvider): String {
            if (!TextUtils.isEmpty(viewModel.sharedPrefDataSource.memberSince)) {
                val isoFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                // SimpleDateFormat is lenient by default, so an out-of-range field such as month
                // 13 rolls over into the next year instead of failing.
                val date = isoFormat.parse(viewModel.sharedPrefDataSource.memberSince)
                if (date != null) {
                    isoFormat.applyPattern("EEE MMM dd yyyy")
                    val formattedDate = isoFormat.format(date)
                    // The formatted date fills the argument of the my_account_member_since string.
                    return resourceProvider.getFormattedString(R.string.my_account_member_since, formattedDate)
                }
            }
        return ""
    }


    /**
     * Reads the settings from ensureAccount on every call, so the deletion flag alone decides
     * whether the Delete section appears.
     */
    private fun setupDeleteAccount(resourceProvider: ResourceProvider) {
        // This local shadows the accountConfig field and holds the account's settings, not the
        // auth config entry.
        val accountConfig = viewModel.ensureAccount().settings
        // A null flag counts as disabled.
        if (accountConfig.accountDeletionEnabled == true) {
            // Show delete account button
            binding?.deleteAccountTitle?.visibility = View.VISIBLE
            binding?.deleteAccountTitle?.text = resourceProvider.getString(R.string.delete_account_title)

            binding?.deleteAccountButton?.visibility = View.VISIBLE
            binding?.deleteAccountButton?.text = resourceProvider.getString(R.string.delete_account)
            binding?.deleteAccountButton?.setOnClickListener { onDeleteAccountClick(resourceProvider, it) }
        } else {
            // Hide delete account button
            binding?.deleteAccountTitle?.visibility = View.GONE
            binding?.deleteAccountButton?.visibility = View.GONE
        }
    }

    private fun onDeleteAccountClick(resourceProvider: ResourceProvider, view: View) {
        val deleteAccountWebviewUrl = resourceProvider.getRawString(R.string.delete_account_webview_url)
        // A configured URL opens in a child WebViewFragment. A null or empty URL shows the dialog
        // instead.
        if (!TextUtils.isEmpty(deleteAccountWebviewUrl)) {
            // Present the fragment from url
            childFragmentManager.beginTransaction()
                .add(WebViewFragment.newInstance(deleteAccountWebviewUrl), "delete_account_webview_fragment")
                .commit()
        } else {
            // Show the delete account dialog
            AuthDialogMobile.showWithEntitlements(childFragmentManager, listOf("free"), AuthViewModel.AuthStep.DELETE_ACCOUNT) { loggedIn, _ ->
                if (!loggedIn) {
                    // The callback already filters on !loggedIn, so onDeleteDialogResult only ever
                    // receives false here and ends the flow.
                    onDeleteDialogResult(loggedIn)
                }
            }
        }
    }

    /**
     * Ends the auth flow through goToDone; a true value does nothing.
     */
    private fun onDeleteDialogResult(loggedIn: Boolean) {
        if (!loggedIn) {
            viewModel.goToDone()
        }
    }

    private fun onManageAccountClick(view: View) {
        // Opens the dialog at MANAGE_ACCOUNT with the same "free" entitlement list as the delete
        // dialog.
        AuthDialogMobile.showWithEntitlements(childFragmentManager, listOf("free"), AuthViewModel.AuthStep.MANAGE_ACCOUNT) { loggedIn, _ ->
            if (!loggedIn) {
                onManageDialogResult(loggedIn)
            }
        }
    }

    /**
     * Same rule as onDeleteDialogResult.
     */
    private fun onManageDialogResult(loggedIn: Boolean) {
        if (!loggedIn) {
            viewModel.goToDone()
        }
    }

    private fun copyToClipboard(resourceProvider: ResourceProvider, view: View) {
        // requireContext throws when the fragment is not attached to a context.
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copies the stored userId at tap time, not the text currently on screen.
        val clip = ClipData.newPlainText(null, viewModel.sharedPrefDataSource.userId)
        // Replaces whatever the clipboard held, and the null label leaves the clip without a
        // description label.
        clipboard.setPrimaryClip(clip)
        // Confirms the copy with the referAFriendCopiedClipboard text.
        Toast.makeText(requireContext(), resourceProvider.getString(R.string.referAFriendCopiedClipboard), Toast.LENGTH_SHORT).show()
    }

    private fun onLogoutClick(view: View) {
        // Only emits the step; whatever observes authStepSubject decides what to show next.
        viewModel.authStepSubject.onNext(AuthViewModel.AuthStep.CONFIRM_LOGOUT)
    }
}
