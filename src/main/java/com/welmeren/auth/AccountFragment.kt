/*
 * Shows an account screen inside a parent fragment and shares that parent's AuthViewModel. After
 * the view is created it observes activeSubscriptionLive and then asks the view model to load the
 * subscription. Each result reveals the content and builds the "account" config sections when
 * saved auth config exists. It then either shows the subscription details with deletion disabled
 * or enables deletion. Deletion runs through a confirmation dialog: a checkbox gates its delete
 * button, the click calls loadSubscriptionState, and the outcome arrives on cancelLive, where true
 * closes the dialog and calls goToDone.
 */
package com.welmeren.auth

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.welmeren.common.auth.AuthViewModel
import com.welmeren.common.data.models.api.MmAuthConfigUiModel
import com.welmeren.common.data.models.api.models.subscribe.ActiveSubscription
import com.tnmarketing.craftsy.R
import databinding.FragmentAccountBinding
import app.tiles.ResourceProvider

class AccountFragment : Fragment() {
    private lateinit var viewModel: AuthViewModel
    private var binding: FragmentAccountBinding? = null
    private var accountConfig: MmAuthConfigUiModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        binding = FragmentAccountBinding.inflate(layoutInflater)
        return binding?.root
    }

    /**
     * binding is cleared with the view. Every access goes through ?. so late observer callbacks
     * after this point do nothing.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment must sit under a parent fragment, because viewModel is taken from the
        // parent's scope and is read on the next line; with no parent it is never assigned and
        // that read throws.
        parentFragment?.let {
            viewModel = ViewModelProvider(it)[AuthViewModel::class.java]
        }
        val resourceProvider = viewModel.resourceProvider
        // The spinner stays up until the first activeSubscriptionLive value arrives and the
        // observer below hides it.
        binding?.loadingView?.visibility = View.VISIBLE

        // Tied to viewLifecycleOwner, so it stops with the view. LiveData also hands a newly
        // active observer any value it already holds, so this can run with an earlier result
        // before loadActiveSubscription answers.
        viewModel.activeSubscriptionLive.observe(viewLifecycleOwner) {
            binding?.loadingView?.visibility = View.GONE
            binding?.logoImage?.visibility = View.VISIBLE
            binding?.contentView?.visibility = View.VISIBLE
            binding?.titleText?.visibility = View.VISIBLE
            binding?.titleText?.text = resourceProvider.getString(R.string.my_account)

            val mmAuthConfigUiModel = viewModel.sharedPrefDataSource.getAuthConfig()
            // A null config, null data and an empty map all compare unequal to true, so the
            // sections are only built when at least one config entry was saved.
            if (mmAuthConfigUiModel?.data?.isNotEmpty() == true) {
                binding?.logoImage?.visibility = View.VISIBLE
                binding?.accountConfigLayout?.visibility = View.VISIBLE

                accountConfig = mmAuthConfigUiModel.data?.get("account")

                AuthFormFactory.buildSections(
                    appName = "account",
                    form = binding?.accountConfigLayout,
                    textHandler = resourceProvider,
                    preferences = viewModel.sharedPrefDataSource,
                    resources = resources
                )

            }

            // Both flags are nullable. Null or false in either one falls to the else branch, so a
            // failed or unknown lookup leaves deletion enabled.
            if (it.isSuccessful == true && it.activeSubscriptions == true) {
                showActiveSubscription(it, resourceProvider)
            } else {
                showDeleteAccountEnabled(resourceProvider)
            }

        }
        // Called after the observer is attached, so its result reaches the handler above.
        viewModel.loadActiveSubscription()
    }

    /**
     * Fills the subscription group from the response and shows the delete button disabled under a
     * warning, so an account with an active subscription can't start deletion here.
     */
    private fun showActiveSubscription(
        subscription: ActiveSubscription,
        resourceProvider: ResourceProvider,
    ) {
        binding?.subscriptionGroup?.visibility = View.VISIBLE
        binding?.subscriptionStatus?.text =
            resourceProvider.getString(R.string.subscription_status)
        // Capitalise the first letter of the provider name for display
        val providers = subscription.providers?.replaceFirstChar { it.uppercase() }
        binding?.subscriptionSource?.text =
            resourceProvider.getFormattedString(R.string.subscription_source, providers)
        // Matched against the raw providers value, not the capitalised copy. For example,
        // "android" picks the Android text and "recurly" picks the web text, while null or any
        // other value, including "Android", picks the generic text.
        val infoRes = when (subscription.providers) {
            "android" -> R.string.subscription_info_android
            "ios" -> R.string.subscription_info_ios
            "amazon" -> R.string.subscription_info_amazon
            "recurly" -> R.string.subscription_info_web
            else -> R.string.subscription_info_other
        }

        binding?.subscriptionInfo?.text =
            resourceProvider.getFormattedString(R.string.subscription_info, resourceProvider.getString(infoRes))
        binding?.deleteWarning?.visibility = View.VISIBLE
        binding?.deleteWarning?.text =
            resourceProvider.getString(R.string.delete_warning)
        binding?.deleteAccountButton?.visibility = View.VISIBLE
        binding?.deleteAccountButton?.text =
            resourceProvider.getString(R.string.delete_account)
        binding?.deleteAccountButton?.isEnabled = false
    }

    /**
     * Shows and enables the delete button and installs the click handler that builds and opens the
     * confirmation dialog.
     */
    private fun showDeleteAccountEnabled(resourceProvider: ResourceProvider) {

        binding?.deleteAccountButton?.visibility = View.VISIBLE
        binding?.deleteAccountButton?.text =
            resourceProvider.getString(R.string.delete_account)
        binding?.deleteAccountButton?.isEnabled = true

        // Each click inflates a fresh dialog and wires its own listeners and cancelLive observer,
        // in place of the observer of the dialog before it.
        binding?.deleteAccountButton?.setOnClickListener {
            // Inflated with no parent and not attached, since the dialog takes the view through
            // setView.
            val dialogView = LayoutInflater.from(context).inflate(R.layout.delete_account_pop_up, null, false)
            val deleteAlert = AlertDialog.Builder(context)
                .setView(dialogView)
                .setCancelable(true)
                .create()

            val deleteAccountTitle = dialogView.findViewById<AppCompatTextView>(
                R.id.delete_account_title
            )
            val deleteAccountMessage = dialogView.findViewById<AppCompatTextView>(
                R.id.delete_account_message
            )
            val deleteAccountCheckbox = dialogView.findViewById<CheckBox>(
                R.id.delete_account_checkbox
            )
            val cancelButton = dialogView.findViewById<AppCompatButton>(
                R.id.delete_account_cancel
            )
            val deleteButton = dialogView.findViewById<AppCompatButton>(
                R.id.delete_account
            )
            val deleteAccountUserIdTitle = dialogView.findViewById<AppCompatTextView>(
                R.id.delete_account_user_id_title
            )
            val deleteAccountUserId = dialogView.findViewById<AppCompatTextView>(
                R.id.delete_account_user_id
            )

            val deleteAccountPopUpProgressBar = dialogView.findViewById<ProgressBar>(
                R.id.progressBar
            )

            deleteAccountTitle.text = resourceProvider.getString(R.string.delete_account_pop_up_title)
            deleteAccountMessage.text = resourceProvider.getString(R.string.delete_account_pop_up_message)
            deleteAccountUserIdTitle.text = resourceProvider.getString(R.string.my_account_user_id_label)
            // Read from shared preferences each time the dialog opens.
            deleteAccountUserId.text = viewModel.sharedPrefDataSource.getUserId()
            deleteAccountCheckbox.text =
                resourceProvider.getString(R.string.delete_account_pop_up_checkbox)
            cancelButton.text =
                resourceProvider.getString(R.string.delete_account_pop_up_cancel)
            deleteButton.text =
                resourceProvider.getString(R.string.delete_account_pop_up_delete)

            // Delete is enabled only while the box is checked, and unchecking disables it again.
            deleteAccountCheckbox.setOnCheckedChangeListener { _, isChecked ->
                deleteButton.isEnabled = isChecked
            }
            cancelButton.setOnClickListener {
                deleteAlert.dismiss()
            }

            // Starts the deletion check. Both spinners stay visible until cancelLive emits.
            deleteButton.setOnClickListener {
                deleteAccountPopUpProgressBar.visibility = View.VISIBLE
                binding?.loadingView?.visibility = View.VISIBLE
                viewModel.loadSubscriptionState()
            }

            viewModel.cancelLive.removeObservers(viewLifecycleOwner)
            viewModel.cancelLive.observe(viewLifecycleOwner)   {
                deleteAccountPopUpProgressBar.visibility = View.GONE
                binding?.loadingView?.visibility = View.GONE
                // True closes the dialog and moves on through goToDone. False keeps the dialog
                // open with delete disabled; the box is still checked, so delete is only enabled
                // again after it is unchecked and then checked.
                if (it) {
                    deleteAlert.dismiss()
                    viewModel.goToDone()
                } else {
                    deleteButton.isEnabled = false
                }
            }

            deleteAlert.show()
        }
    }
}
