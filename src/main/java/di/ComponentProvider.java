/*
 * Gets the owner's view model of a class from ViewModelProvider, which keeps one per owner and
 * creates it on first request, then injects it from the screen's component.
 */
package di;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import app.viewmodel.BaseViewModel;

/**
 * Gives a screen its view model, injected from the screen's component.
 */
public final class ComponentProvider {
    private ComponentProvider() {
    }

    /**
     * The view model of that class kept by the owner, made on first use; it injects itself from
     * the component each time it is handed out.
     */
    public static <T extends ViewModel> T getViewModel(Class<T> viewModelClass, ActivityViewModelOwner component, ViewModelStoreOwner owner) {
        T viewModel = new ViewModelProvider(owner).get(viewModelClass);
        // Injecting on every call sets the fields again from the given component; a view model
        // that is not a BaseViewModel comes back uninjected.
        if (viewModel instanceof BaseViewModel) ((BaseViewModel) viewModel).inject(component);
        return viewModel;
    }
}
