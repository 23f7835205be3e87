/*
 * The default inject(presenter) fills the presenter's members from appComponent() through
 * BaseViewModelInjector_MembersInjector.injectAll. The default inject for the activity does
 * nothing.
 */
package permissionsdi

import com.welmeren.presentation.permissions.PermissionsRequestActivity
import dependencies.AppDependencies
import di.ActivityViewModelOwner
import viewmodel.BaseViewModelInjector_MembersInjector

/**
 * The permission rationale screen's component: its presenter injects itself from it.
 */
interface PermissionsComponent : ActivityViewModelOwner {
    fun appComponent(): AppDependencies

    fun inject(activity: PermissionsRequestActivity) {
    }

    fun inject(presenter: PermissionsPresenter) {
        BaseViewModelInjector_MembersInjector.injectAll(presenter, appComponent())
    }
}
