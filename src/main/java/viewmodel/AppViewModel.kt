/*
 * Fills a BaseViewModel with every dependency from the activity's app component.
 */
package viewmodel

import app.viewmodel.BaseViewModel
import base.ActivityComponent
import di.ActivityViewModelOwner

/**
 * The app-wide view model of an activity's dialogs: the account, the texts and the sign-in state
 * they show, from the base view model.
 */
class AppViewModel : BaseViewModel() {
    override fun inject(owner: ActivityViewModelOwner) {
        // owner must also be an ActivityComponent, or the cast throws ClassCastException.
        BaseViewModelInjector_MembersInjector.injectAll(this, (owner as ActivityComponent).appComponent())
    }
}
