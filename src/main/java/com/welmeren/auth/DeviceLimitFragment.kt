/*
 * Shows the device-limit error screen of a parent auth flow, with its title, subtitle and sections
 * read from the saved auth config under "device_flow_device_limit_error". Each text goes through
 * the shared resource provider's translation and falls back to the raw config value. When the
 * built sections include one named "manage_device", a button opens ManageDevicesFragment after
 * this screen's back-stack entry is removed.
 */
package com.welmeren.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.welmeren.common.auth.AuthViewModel
import com.tnmarketing.craftsy.R
import app.binding.DeviceFlowLimitReachedBinding as FragmentDeviceFlowLimitReachedBinding

class DeviceLimitFragment : Fragment() {

    lateinit var binding: FragmentDeviceFlowLimitReachedBinding


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentDeviceFlowLimitReachedBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireParentFragment throws IllegalStateException when there is no parent; the view
        // model is the parent's shared instance.
        val viewModel = ViewModelProvider(requireParentFragment())[AuthViewModel::class.java]

        val mmAuthConfigUiModel = viewModel.sharedPrefDataSource.getAuthConfig()
        val deviceFlowError =
            mmAuthConfigUiModel?.data?.get("device_flow_device_limit_error")
        val resourceProvider = viewModel.resourceProvider


        // A missing config or title leaves the layout's own text in place, and a value with no
        // translation is shown as it is.
        deviceFlowError?.title?.let {
            binding.deviceFlowMobileErrorTitle.text =
                resourceProvider.getTranslation(it) ?: it
        }

        deviceFlowError?.subtitle?.let {
            binding.deviceFlowErrorSubtitle.text =
                resourceProvider.getTranslation(it) ?: it
        }

        // buildSections fills the container, and its returned list is searched for the first
        // section named "manage_device"; null elements never match.
        val manageDeviceSection = AuthFormFactory.buildSections(
            appName = "device_flow_device_limit_error",
            form = binding.deviceLimitReachedViewContainer,
            textHandler = resourceProvider,
            preferences = viewModel.sharedPrefDataSource,
            resources = resources
        ).firstOrNull { it?.name == "manage_device" }

        // Without that section the button stays hidden and has no click handler.
        if (manageDeviceSection != null) {
            binding.deviceFlowManageDevicesButton.visibility = View.VISIBLE
            binding.deviceFlowManageDevicesButton.text =
                resourceProvider.getTranslation(manageDeviceSection.label)
                    ?: manageDeviceSection.label
            binding.deviceFlowManageDevicesButton.setOnClickListener {
                // Pops every entry down to and including the one named
                // "device_limit_fragment_transaction", then queues the add. Both operations run in
                // that order on the same manager, and the new entry has no name, so Back leaves
                // ManageDevicesFragment.
                parentFragmentManager.popBackStack(
                    "device_limit_fragment_transaction",
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
                parentFragmentManager
                    .beginTransaction()
                    .add(R.id.authFragmentContainer, ManageDevicesFragment())
                    .addToBackStack(null)
                    .commit()
            }
        } else {
            binding.deviceFlowManageDevicesButton.visibility = View.GONE
        }

    }

}
