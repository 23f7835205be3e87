/*
 * Shows the final success screen of the device sign-in flow. It fills every text from the resource
 * provider of the AuthViewModel shared with the parent fragment. Tapping done pushes DONE onto
 * that model's step subject.
 */
package com.welmeren.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import binding.FragmentDeviceFlowSuccessBinding
import com.welmeren.common.auth.AuthViewModel
import com.tnmarketing.craftsy.R

class DeviceFlowSuccessFragment : Fragment() {

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentDeviceFlowSuccessBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentDeviceFlowSuccessBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoping to the parent fragment returns the same AuthViewModel instance the parent holds;
        // the !! throws if this fragment is not nested in another fragment.
        val viewModel = ViewModelProvider(parentFragment!!)
            .get(AuthViewModel::class.java)

        binding.title.text = viewModel.resourceProvider.getString(R.string.device_flow_success_title)
        // The subtitle's format string receives the app name as its argument.
        binding.subtitle.text = viewModel.resourceProvider.getFormattedString(R.string.device_flow_success_subtitle, viewModel.resourceProvider.getRawString(R.string.app_name))
        binding.subtitle2.text = viewModel.resourceProvider.getString(R.string.device_flow_success_subtitle_2)
        binding.doneButton.text = viewModel.resourceProvider.getString(R.string.device_flow_success_button)

        binding.doneButton.setOnClickListener {
            onDoneClick(viewModel, it)
        }
    }

    private fun onDoneClick(viewModel : AuthViewModel, view: View) {
        // Every subscriber to this shared subject receives DONE.
        viewModel.authStepSubject.onNext(AuthViewModel.AuthStep.DONE)
    }
}
