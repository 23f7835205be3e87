/*
 * Declares member injection for BirthdayFragment and BirthdayViewModel, on top of
 * ActivityViewModelOwner.
 */
package app.birthday

import di.ActivityViewModelOwner

/**
 * The birthday form's component: the form and its view model inject from it.
 */
interface BirthdayComponent : ActivityViewModelOwner {
    fun inject(fragment: BirthdayFragment)

    fun inject(viewModel: BirthdayViewModel)
}
