package app.rentals

import app.di.ActivityViewModelOwner
import app.viewmodels.ViewModelBase
import com.welmeren.presentation.main.MainActivityComponent

class RentalsViewModel : ViewModelBase() {

    /**
     * Parent must be a MainActivityComponent. A null or other parent fails the cast.
     */
    override fun inject(parent: ActivityViewModelOwner?) {
        (parent as MainActivityComponent).inject(this)
    }
}
