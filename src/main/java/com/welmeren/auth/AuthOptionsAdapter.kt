/*
 * Supplies a list with at most one row, a login prompt for users who already have an account. The
 * row exists only while an auth step is set through setAuthState. Its login link reports the LOGIN
 * step to the listener given at construction.
 */
package com.welmeren.auth

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.InAppProductAuthButtonBinding
import app.tiles.ResourceProvider
import com.welmeren.common.auth.AuthViewModel
import com.tnmarketing.craftsy.R

class AuthOptionsAdapter(
    val resourceProvider: ResourceProvider,
    val authItemClicked: OnAuthItemClickListener
) : RecyclerView.Adapter<AuthOptionsAdapter.LoginPromptViewHolder>() {

    /**
     * Only whether this is null matters: getItemCount turns it into zero or one row, and the
     * holder never reads it.
     */
    private var authState: AuthViewModel.AuthStep? = null
    fun setAuthState(authStep: AuthViewModel.AuthStep?) {
        authState = authStep
        // A full refresh, because the row count can switch between zero and one.
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoginPromptViewHolder {
        val binding: InAppProductAuthButtonBinding =
            InAppProductAuthButtonBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LoginPromptViewHolder(binding)
    }

    override fun onBindViewHolder(holder: LoginPromptViewHolder, position: Int) {
        // do nothing, already set up
    }

    override fun getItemCount(): Int {
        return if (authState != null)
            1
        else 0
    }

    inner class LoginPromptViewHolder(private val binding: InAppProductAuthButtonBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Text and click handling are set once at creation because the single row never changes by
         * position. That is why onBindViewHolder is empty.
         */
        init {
            binding.iapPlanLoginButtonTitle.text = resourceProvider.getString(R.string.packs_have_account)
            binding.iapPlanLoginButtonText.text = resourceProvider.getString(R.string.packs_login)
            binding.iapPlanLoginButtonText.setOnClickListener { onLoginClicked() }
        }

        private fun onLoginClicked() {
            // Always reports LOGIN, whatever step is currently set.
            authItemClicked.onItemClicked(AuthViewModel.AuthStep.LOGIN)
        }
    }

    interface OnAuthItemClickListener {
        fun onItemClicked(authStep: AuthViewModel.AuthStep)
    }

}
