/*
 * Binds the registration form layout, whose root is a ScrollView, to typed fields. Email,
 * password, confirm-password and phone inputs each have an edit text, its TextInputLayout and a
 * hint text. There is also a county picker with label and error text, marketing and newsletter
 * checkboxes, and title, logo, decoration, terms text and register and login buttons. Both inflate
 * overloads build the layout and pass its root to bind. bind resolves twenty-four children by id
 * and returns the holder, or throws a NullPointerException naming the first id it did not find.
 * The root is also exposed as scrollView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.tnmarketing.craftsy.R;

import androidx.viewbinding.ViewBindings;

/**
 * The binding for the register_fr_layout layout.
 */
public final class RegisterFragmentBinding {
    /**
     * The view handed to bind, cast to ScrollView; the same reference as scrollView.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Bound from the id alreadyHaveAccountTv, so the field name does not match the id.
     */
    @NonNull
    public final TextView alreadyHaveAccount;

    /**
     * Confirm password, email, password and phone each have an edit text and its TextInputLayout
     * as two separate fields and two separate lookups, so a layout lacking either half fails bind.
     */
    @NonNull
    public final TextInputEditText confirmPasswordEditText;

    @NonNull
    public final TextInputLayout confirmPasswordInputLayout;

    /**
     * Typed as Button; its label and error text are separate AppCompatTextView fields, looked up
     * right after it.
     */
    @NonNull
    public final Button countyPicker;

    @NonNull
    public final AppCompatTextView countyPickerError;

    @NonNull
    public final AppCompatTextView countyPickerLabel;

    @NonNull
    public final TextInputEditText emailEditText;

    @NonNull
    public final TextInputLayout emailInputLayout;

    /**
     * Plain View, so its lookup needs no cast and accepts any view class under that id.
     */
    @NonNull
    public final View loginHorizontalDecoration;

    @NonNull
    public final ImageView loginLogoImage;

    @NonNull
    public final TextInputEditText passwordEditText;

    @NonNull
    public final TextInputLayout passwordInputLayout;

    @NonNull
    public final TextInputEditText phoneNumberEditText;

    @NonNull
    public final TextInputLayout phoneNumberInputLayout;

    @NonNull
    public final Button registerButton;

    /**
     * One of four hint texts, for confirm password, email, password and phone, each its own
     * AppCompatTextView with its own id, separate from the TextInputLayout fields.
     */
    @NonNull
    public final AppCompatTextView registerConfirmPasswordHint;

    @NonNull
    public final AppCompatTextView registerEmailHint;

    @NonNull
    public final Button registerLoginButton;

    /**
     * Marketing and newsletter opt-ins are two AppCompatCheckBox fields bound from separate ids;
     * this class only holds them and reads no checked state.
     */
    @NonNull
    public final AppCompatCheckBox registerMarketingCheckbox;

    @NonNull
    public final AppCompatCheckBox registerNewsletterCheckbox;

    @NonNull
    public final AppCompatTextView registerPasswordHint;

    @NonNull
    public final AppCompatTextView registerPhoneHint;

    @NonNull
    public final TextView registerTitle;

    /**
     * Not looked up by id: bind fills it with the root cast to ScrollView, so it is always the
     * same object as rootView and as the result of getRoot.
     */
    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView termsAndPolicyTextView;

    /**
     * Private and called only from bind, with arguments in field order. Adding or removing a view
     * means changing the fields, these parameters, the assignments and the call in bind together,
     * and two views of one type swapped in that call would still compile.
     */
    private RegisterFragmentBinding(@NonNull ScrollView rootView,
            @NonNull TextView alreadyHaveAccount, @NonNull TextInputEditText confirmPasswordEditText,
            @NonNull TextInputLayout confirmPasswordInputLayout, @NonNull Button countyPicker,
            @NonNull AppCompatTextView countyPickerError, @NonNull AppCompatTextView countyPickerLabel,
            @NonNull TextInputEditText emailEditText, @NonNull TextInputLayout emailInputLayout,
            @NonNull View loginHorizontalDecoration, @NonNull ImageView loginLogoImage,
            @NonNull TextInputEditText passwordEditText, @NonNull TextInputLayout passwordInputLayout,
            @NonNull TextInputEditText phoneNumberEditText, @NonNull TextInputLayout phoneNumberInputLayout,
            @NonNull Button registerButton, @NonNull AppCompatTextView registerConfirmPasswordHint,
            @NonNull AppCompatTextView registerEmailHint, @NonNull Button registerLoginButton,
            @NonNull AppCompatCheckBox registerMarketingCheckbox,
            @NonNull AppCompatCheckBox registerNewsletterCheckbox,
            @NonNull AppCompatTextView registerPasswordHint, @NonNull AppCompatTextView registerPhoneHint,
            @NonNull TextView registerTitle, @NonNull ScrollView scrollView,
            @NonNull TextView termsAndPolicyTextView) {
        this.rootView = rootView;
        this.alreadyHaveAccount = alreadyHaveAccount;
        this.confirmPasswordEditText = confirmPasswordEditText;
        this.confirmPasswordInputLayout = confirmPasswordInputLayout;
        this.countyPicker = countyPicker;
        this.countyPickerError = countyPickerError;
        this.countyPickerLabel = countyPickerLabel;
        this.emailEditText = emailEditText;
        this.emailInputLayout = emailInputLayout;
        this.loginHorizontalDecoration = loginHorizontalDecoration;
        this.loginLogoImage = loginLogoImage;
        this.passwordEditText = passwordEditText;
        this.passwordInputLayout = passwordInputLayout;
        this.phoneNumberEditText = phoneNumberEditText;
        this.phoneNumberInputLayout = phoneNumberInputLayout;
        this.registerButton = registerButton;
        this.registerConfirmPasswordHint = registerConfirmPasswordHint;
        this.registerEmailHint = registerEmailHint;
        this.registerLoginButton = registerLoginButton;
        this.registerMarketingCheckbox = registerMarketingCheckbox;
        this.registerNewsletterCheckbox = registerNewsletterCheckbox;
        this.registerPasswordHint = registerPasswordHint;
        this.registerPhoneHint = registerPhoneHint;
        this.registerTitle = registerTitle;
        this.scrollView = scrollView;
        this.termsAndPolicyTextView = termsAndPolicyTextView;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static RegisterFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RegisterFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and then calling addView keeps the attach decision here while a
        // non-null parent still supplies layout parameters. With attachToParent true, a null
        // parent makes addView throw NullPointerException.
        View root = inflater.inflate(R.layout.register_fr_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RegisterFragmentBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the missing view in id.
        int id;
        missingId: {
            id = R.id.alreadyHaveAccountTv;
            TextView alreadyHaveAccount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (alreadyHaveAccount == null) {
                break missingId;
            }

            // The confirm-password pair is checked before email and password, so in a layout
            // missing both confirm_password_edit_text and email_edit_text the message names the
            // confirm-password id.
            id = R.id.confirm_password_edit_text;
            TextInputEditText confirmPasswordEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (confirmPasswordEditText == null) {
                break missingId;
            }

            id = R.id.confirm_password_input_layout;
            TextInputLayout confirmPasswordInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (confirmPasswordInputLayout == null) {
                break missingId;
            }

            id = R.id.countyPicker;
            Button countyPicker = (Button) ViewBindings.findChildViewById(rootView, id);
            if (countyPicker == null) {
                break missingId;
            }

            id = R.id.countyPickerError;
            AppCompatTextView countyPickerError = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (countyPickerError == null) {
                break missingId;
            }

            id = R.id.countyPickerLabel;
            AppCompatTextView countyPickerLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (countyPickerLabel == null) {
                break missingId;
            }

            id = R.id.email_edit_text;
            TextInputEditText emailEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (emailEditText == null) {
                break missingId;
            }

            id = R.id.email_input_layout;
            TextInputLayout emailInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (emailInputLayout == null) {
                break missingId;
            }

            id = R.id.loginHorizontalDecoration;
            View loginHorizontalDecoration = ViewBindings.findChildViewById(rootView, id);
            if (loginHorizontalDecoration == null) {
                break missingId;
            }

            id = R.id.login_logo_image;
            ImageView loginLogoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (loginLogoImage == null) {
                break missingId;
            }

            id = R.id.password_edit_text;
            TextInputEditText passwordEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (passwordEditText == null) {
                break missingId;
            }

            id = R.id.password_input_layout;
            TextInputLayout passwordInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (passwordInputLayout == null) {
                break missingId;
            }

            // The phone ids use camel case, phoneNumberEditText and phoneNumberInputLayout, while
            // the other input ids use underscores such as password_edit_text; each must match the
            // layout exactly.
            id = R.id.phoneNumberEditText;
            TextInputEditText phoneNumberEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (phoneNumberEditText == null) {
                break missingId;
            }

            id = R.id.phoneNumberInputLayout;
            TextInputLayout phoneNumberInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (phoneNumberInputLayout == null) {
                break missingId;
            }

            id = R.id.register_button;
            // register_button uses underscores while registerLoginButton further down uses camel
            // case, so a renamed id in the layout makes bind throw for that view.
            Button registerButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (registerButton == null) {
                break missingId;
            }

            id = R.id.register_confirm_password_hint;
            AppCompatTextView registerConfirmPasswordHint = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (registerConfirmPasswordHint == null) {
                break missingId;
            }

            id = R.id.register_email_hint;
            AppCompatTextView registerEmailHint = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (registerEmailHint == null) {
                break missingId;
            }

            id = R.id.registerLoginButton;
            Button registerLoginButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (registerLoginButton == null) {
                break missingId;
            }

            id = R.id.registerMarketingCheckbox;
            AppCompatCheckBox registerMarketingCheckbox = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id);
            if (registerMarketingCheckbox == null) {
                break missingId;
            }

            id = R.id.registerNewsletterCheckbox;
            AppCompatCheckBox registerNewsletterCheckbox = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id);
            if (registerNewsletterCheckbox == null) {
                break missingId;
            }

            id = R.id.register_password_hint;
            AppCompatTextView registerPasswordHint = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (registerPasswordHint == null) {
                break missingId;
            }

            id = R.id.register_phone_hint;
            AppCompatTextView registerPhoneHint = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (registerPhoneHint == null) {
                break missingId;
            }

            id = R.id.register_title;
            TextView registerTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (registerTitle == null) {
                break missingId;
            }

            // A cast of the root rather than a lookup, so no null check follows; id still holds
            // the register_title value here but is read only after a failed lookup. A root other
            // than a ScrollView throws ClassCastException at this line.
            ScrollView scrollView = (ScrollView) rootView;

            id = R.id.termsAndPolicyTextView;
            TextView termsAndPolicyTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (termsAndPolicyTextView == null) {
                break missingId;
            }

            // Reached only when all twenty-four lookups found a view; rootView and scrollView
            // receive the same reference.
            return new RegisterFragmentBinding((ScrollView) rootView, alreadyHaveAccount,
                    confirmPasswordEditText, confirmPasswordInputLayout, countyPicker,
                    countyPickerError, countyPickerLabel, emailEditText, emailInputLayout,
                    loginHorizontalDecoration, loginLogoImage, passwordEditText,
                    passwordInputLayout, phoneNumberEditText, phoneNumberInputLayout,
                    registerButton, registerConfirmPasswordHint, registerEmailHint,
                    registerLoginButton, registerMarketingCheckbox, registerNewsletterCheckbox,
                    registerPasswordHint, registerPhoneHint, registerTitle, scrollView,
                    termsAndPolicyTextView);
        }
        // getResourceName turns the failing id into its package:type/entry name, so a layout
        // without the phone hint yields a message ending in id/register_phone_hint.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
