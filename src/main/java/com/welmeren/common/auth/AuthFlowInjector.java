/*
 * Injection entry points for the auth view model and auth views.
 */
package com.welmeren.common.auth;

import authview.AuthView;

import di.ActivityViewModelOwner;

public interface AuthFlowInjector extends ActivityViewModelOwner {
    void injectViewModel(AuthViewModel viewModel);

    void injectView(AuthView view);
}
