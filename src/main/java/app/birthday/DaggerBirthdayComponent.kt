/*
 * Performs member injection for the birthday form, filling fields from an AppDependencies instance
 * that the builder requires. The fragment gets only the resource provider. The view model gets the
 * base injector's fields first, then the competitions repository.
 */
package app.birthday

import dagger.internal.Preconditions
import dependencies.AppDependencies
import viewmodel.BaseViewModelInjector_MembersInjector

/**
 * Builds the birthday form's component from the application component.
 */
class DaggerBirthdayComponent private constructor(private val appComponent: AppDependencies) : BirthdayComponent {

    override fun inject(fragment: BirthdayFragment) {
        fragment.resourceProvider = appComponent.resourceProvider()
    }

    override fun inject(viewModel: BirthdayViewModel) {
        BaseViewModelInjector_MembersInjector.injectAll(viewModel, appComponent)
        viewModel.competitionsRepository = appComponent.competitionsRepository()
    }

    class Builder internal constructor() {
        private var appComponent: AppDependencies? = null

        /**
         * checkNotNull rejects null with a NullPointerException; calling this again replaces the
         * earlier value.
         */
        fun appComponent(appComponent: AppDependencies): Builder = apply {
            this.appComponent = Preconditions.checkNotNull(appComponent)
        }

        fun build(): BirthdayComponent {
            // Throws IllegalStateException when appComponent was never set, so the !! below cannot
            // fail.
            Preconditions.checkBuilderRequirement(appComponent, AppDependencies::class.java)
            return DaggerBirthdayComponent(appComponent!!)
        }
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
