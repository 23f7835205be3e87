/*
 * Both inject and attach end in PermissionsComponent.inject(this). inject casts the owner to that
 * component, and attach does nothing when given null.
 */
package permissionsdi

import app.viewmodel.BaseViewModel
import di.ActivityViewModelOwner

/**
 * The permission rationale screen's presenter: its texts come from resourceProvider, and the
 * permissions asked for are recorded in sharedPrefDataSource.
 */
class PermissionsPresenter : BaseViewModel() {
    override fun inject(owner: ActivityViewModelOwner) {
        (owner as PermissionsComponent).inject(this)
    }

    /** Takes its members from the screen's component. */
    fun attach(component: PermissionsComponent?) {
        component?.inject(this)
    }
}
