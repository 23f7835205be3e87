/*
 * Shows the logout step in one of two modes, chosen by the "confirm" argument that newInstance
 * stores. In confirm mode, the two buttons either push LOGOUT onto the shared AuthViewModel's step
 * stream or end the flow with goToDone. In the other mode, only a progress view is shown and
 * logout is called as soon as the view is created.
 */
package com.welmeren.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import binding.FragmentLogoutBinding
import com.welmeren.common.auth.AuthViewModel
import com.tnmarketing.craftsy.R

/**
 * The logout steps of the auth dialog. CONFIRM_LOGOUT asks first and goes on to LOGOUT; LOGOUT
 * signs the user out at once, and the flow ends when that is done.
 */
class LogoutFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(confirm: Boolean): Fragment = LogoutFragment().apply {
            // Keeping the flag in arguments lets the mode survive the fragment being recreated.
            arguments = Bundle().apply { putBoolean("confirm", confirm) }
        }
    }

    private var binding: FragmentLogoutBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentLogoutBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shares the dialog's view model, as the other steps do.
        val viewModel = ViewModelProvider(requireParentFragment())[AuthViewModel::class.java]
        val resourceProvider = viewModel.resourceProvider
        // onCreateView has just set binding; the early return only narrows the nullable type.
        val binding = binding ?: return
        // requireArguments throws when no arguments were set, and a missing key reads as false,
        // which starts logout at once.
        if (requireArguments().getBoolean("confirm")) {
            binding.title.text = resourceProvider.getString(R.string.logout_confirm_title)
            binding.message.text = resourceProvider.getString(R.string.logout_confirm_message)
            binding.logoutButton.text = resourceProvider.getString(R.string.logout)
            binding.logoutButton.setOnClickListener { viewModel.authStepSubject.onNext(AuthViewModel.AuthStep.LOGOUT) }
            binding.cancelButton.text = resourceProvider.getString(R.string.logout_cancel)
            binding.cancelButton.setOnClickListener { viewModel.goToDone() }
        } else {
            binding.title.text = resourceProvider.getString(R.string.logout_in_progress)
            binding.message.visibility = View.GONE
            binding.logoutButton.visibility = View.GONE
            binding.cancelButton.visibility = View.GONE
            binding.progress.visibility = View.VISIBLE
            // This runs each time the view is created in this mode, so recreating the view calls
            // logout again.
            viewModel.logout()
        }
    }
}
