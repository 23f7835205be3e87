/*
 * Dialog base that fetches its view model when attached, using the type argument of the concrete
 * subclass and the activity's ActivityViewModelOwner found through ComponentLookup. settings and
 * callback are set from outside, and viewModel stays null until onAttach runs.
 */
package base

import android.content.Context
import androidx.fragment.app.DialogFragment
import app.viewmodel.BaseViewModel
import com.welmeren.common.data.models.api.models.StartUpPopUp
import di.ActivityViewModelOwner
import di.ComponentLookup
import di.ComponentProvider
import java.lang.reflect.ParameterizedType

/**
 * A dialog over an activity with a component: its view model (of the type the subclass names) is
 * the activity's, its settings say what it shows, and its callback hears when it is dismissed.
 */
abstract class BaseDialog<VM : BaseViewModel> : DialogFragment() {
    var viewModel: VM? = null
    var settings: StartUpPopUp? = null
    var callback: Callback? = null

    /** Hears that the dialog went away. */
    fun interface Callback {
        fun onDismissed()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Works only when the concrete dialog extends BaseDialog directly with a class argument: a
        // dialog declared with BaseDialog<T> for a concrete class T gets T's Class. A deeper
        // subclass or a type variable makes one of the casts throw ClassCastException.
        @Suppress("UNCHECKED_CAST")
        val viewModelClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        viewModel = ComponentProvider.getViewModel(
            viewModelClass,
            ComponentLookup.lookup(requireActivity(), ActivityViewModelOwner::class.java),
            requireActivity()
        )
    }
}
