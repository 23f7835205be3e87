/*
 * Hooks the mobile auth dialog's view into injection by casting the owner to AuthFlowInjector.
 */
package com.welmeren.auth;

import com.welmeren.common.auth.AuthFlowInjector;

import authview.AuthView;
import di.ActivityViewModelOwner;

/**
 * The mobile auth dialog's frame view model; the flow component injects it.
 */
public class AuthDialogMobileInjector extends AuthView {

    /**
     * The cast throws ClassCastException for any other owner type.
     */
    @Override
    public void inject(ActivityViewModelOwner owner) {
        ((AuthFlowInjector) owner).injectView(this);
    }
}
