package authview;

import app.viewmodel.BaseViewModel;

/**
 * The view model of the auth dialog's frame, injected by the auth flow component.
 */
public abstract class AuthView extends BaseViewModel {
}
