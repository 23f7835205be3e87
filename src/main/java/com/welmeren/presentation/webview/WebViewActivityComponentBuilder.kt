package com.welmeren.presentation.webview

import dagger.internal.Preconditions
import dependencies.AppDependencies
import webview.WebViewActivityComponent

/**
 * Builds the web view screen's component from the application component. The screen has nothing
 * injected into it: its fragment reads what it needs from the application component.
 */
class WebViewActivityComponentBuilder private constructor() {
    private var appComponent: AppDependencies? = null

    fun appComponent(appComponent: AppDependencies): WebViewActivityComponentBuilder = apply {
        this.appComponent = Preconditions.checkNotNull(appComponent)
    }

    fun build(): WebViewActivityComponent {
        Preconditions.checkBuilderRequirement(appComponent, AppDependencies::class.java)
        return object : WebViewActivityComponent {
            override fun inject(activity: WebViewActivity) {
            }
        }
    }

    companion object {
        @JvmStatic
        fun builder() = WebViewActivityComponentBuilder()
    }
}
