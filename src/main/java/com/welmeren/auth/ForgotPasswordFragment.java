/*
 * Runs the password-reset step of a sign-in flow. When its view is created it fills the labels
 * from the shared view model's resource provider and wires the button. A submit checks the typed
 * email, raises the shared loading flag and asks the view model for a reset. On the main thread it
 * then writes the server message or a generic error into a result text and lowers the flag.
 * Subscriptions live in a set cleared in onDestroy, while the binding is dropped earlier in
 * onDestroyView, so results arriving in between find binding null.
 */
package com.welmeren.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.binding.ForgotPasswordBinding;

import com.welmeren.common.auth.AuthViewModel;
import com.welmeren.common.data.models.api.MMAuthResponse;
import com.tnmarketing.craftsy.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import org.apache.commons.validator.routines.EmailValidator;

public class ForgotPasswordFragment extends Fragment {

    private ForgotPasswordBinding binding;
    private AuthViewModel viewModel;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.auth_forgot_password_fragment, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to the parent fragment, so this fragment must be nested in one
        // and shares that AuthViewModel, including its loading flag, with anything else using the
        // same parent.
        viewModel = new ViewModelProvider(getParentFragment()).get(AuthViewModel.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes any pending reset request so no result callback runs after
        // destruction; clear rather than dispose leaves the container usable again.
        disposables.clear();
    }

    @Override
    public void onDestroyView() {
        // Dropped before super so that late callbacks see null and skip touching views that no
        // longer exist.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The binding is created here rather than in onCreateView, so views are only touched from
        // this point on.
        binding = ForgotPasswordBinding.bind(view);
        binding.forgotPasswordTitle.setText(viewModel.resourceProvider.getString(R.string.forgot_password_title));
        binding.forgotPasswordSubtitle.setText(viewModel.resourceProvider.getString(R.string.forgot_password_subtitle));
        binding.forgotPasswordEmailLabel.setText(viewModel.resourceProvider.getString(R.string.forgot_password_label));
        binding.resetPasswordButton.setText(viewModel.resourceProvider.getString(R.string.forgot_password_button));

        binding.resetPasswordButton.setOnClickListener(this::onSubmitClicked);
    }

    private void onSubmitClicked(View view) {
        // Removes any earlier error first, so a corrected address does not keep the old message.
        binding.forgotPasswordEmailLayout.setError(null);
        if (EmailValidator.getInstance().isValid(binding.emailEditText.getText().toString())) {
            // postValue hands the change to the main thread asynchronously, so observers of the
            // shared loading flag see it shortly after this call.
            viewModel.loadingLive.postValue(Boolean.TRUE);

            // Results are observed on the main thread because both callbacks update views, and the
            // subscription is kept so onDestroy can cancel it.
            disposables.add(viewModel.requestPasswordReset(binding.emailEditText.getText().toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showResult, this::showError)
            );
        } else {
            // Invalid input sends no request and leaves the loading flag as it was.
            binding.forgotPasswordEmailLayout.setError(viewModel.resourceProvider.getString(R.string.invalid_email));
        }
    }

    private void showError(Throwable throwable) {
        throwable.printStackTrace();
        // Any failure shows generic text; the throwable's message never reaches the user. A step
        // whose view is gone (another step replaced it) only ends the loading state.
        if (binding != null) {
            binding.sendResetLinkResult.setText(viewModel.resourceProvider.getString(R.string.unknown_error));
            binding.sendResetLinkResult.setTextColor(ContextCompat.getColor(getContext(), R.color.color_error_100));
        }
        viewModel.loadingLive.postValue(Boolean.FALSE);
    }

    private void showResult(MMAuthResponse response) {
        // A response carrying errors still arrives here. The server message is shown in both
        // cases, and only the colour differs. A step whose view is gone only ends the loading state.
        if (binding != null && response.getErrors() != null) {
            binding.sendResetLinkResult.setText(response.getMessage());
            binding.sendResetLinkResult.setTextColor(ContextCompat.getColor(getContext(), R.color.color_error_100));
        } else if (binding != null) {
            binding.sendResetLinkResult.setText(response.getMessage());
            binding.sendResetLinkResult.setTextColor(ContextCompat.getColor(getContext(), R.color.color_success_100));
        }
        viewModel.loadingLive.postValue(Boolean.FALSE);
    }
}
