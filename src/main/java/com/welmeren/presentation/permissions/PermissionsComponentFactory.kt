/*
 * Because PermissionsComponent needs only appComponent(), build returns an object that hands back
 * the dependencies set on the builder.
 */
package com.welmeren.presentation.permissions

import dagger.internal.Preconditions
import dependencies.AppDependencies
import permissionsdi.PermissionsComponent

/**
 * Builds PermissionsComponent instances from the AppDependencies given to the builder.
 */
object PermissionsComponentFactory {
    @JvmStatic
    fun builder() = Builder()

    class Builder {
        private var appComponent: AppDependencies? = null

        // A null argument throws here, at once.
        fun appComponent(appComponent: AppDependencies) = apply { this.appComponent = Preconditions.checkNotNull(appComponent) }

        fun build(): PermissionsComponent {
            // Throws when appComponent was never set, so the !! on the next line cannot fail.
            Preconditions.checkBuilderRequirement(appComponent, AppDependencies::class.java)
            val dependencies = appComponent!!
            return object : PermissionsComponent {
                override fun appComponent(): AppDependencies = dependencies
            }
        }
    }
}
