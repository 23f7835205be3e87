/*
 * Binds a shorter registration screen whose root is a ScrollView: title and subtitle, a logo, a
 * decoration view, a container layout, terms text, an already-have-account text and register and
 * login buttons. Both inflate overloads end in bind, which resolves nine children by id in a fixed
 * order and builds the holder. Otherwise bind throws a NullPointerException naming the first id it
 * did not find. Several ids, such as register_button and termsAndPolicyTextView, are the same
 * constants the register_fr_layout binding looks up.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tnmarketing.craftsy.R;

import androidx.viewbinding.ViewBindings;

/**
 * The binding for the register_fr_v2_layout layout.
 */
public final class RegisterFragmentV2Binding {
    @NonNull
    private final ScrollView rootView;

    /**
     * Comes from the id alreadyHaveAccountTv, the same id constant the longer registration binding
     * uses for its field of this name.
     */
    @NonNull
    public final TextView alreadyHaveAccount;

    /**
     * Plain View, bound without a cast.
     */
    @NonNull
    public final View loginHorizontalDecoration;

    @NonNull
    public final ImageView loginLogoImage;

    @NonNull
    public final Button registerButton;

    @NonNull
    public final Button registerLoginButton;

    @NonNull
    public final TextView registerSubtitle;

    @NonNull
    public final TextView registerTitle;

    /**
     * A ConstraintLayout child found by id; the root itself is the ScrollView held in rootView.
     */
    @NonNull
    public final ConstraintLayout registerViewContainer;

    @NonNull
    public final TextView termsAndPolicyTextView;

    /**
     * Called only from bind; its parameter order must match the argument list there, where views
     * of the same type in swapped positions would still compile.
     */
    private RegisterFragmentV2Binding(@NonNull ScrollView rootView,
            @NonNull TextView alreadyHaveAccount, @NonNull View loginHorizontalDecoration,
            @NonNull ImageView loginLogoImage, @NonNull Button registerButton,
            @NonNull Button registerLoginButton, @NonNull TextView registerSubtitle,
            @NonNull TextView registerTitle, @NonNull ConstraintLayout registerViewContainer,
            @NonNull TextView termsAndPolicyTextView) {
        this.rootView = rootView;
        this.alreadyHaveAccount = alreadyHaveAccount;
        this.loginHorizontalDecoration = loginHorizontalDecoration;
        this.loginLogoImage = loginLogoImage;
        this.registerButton = registerButton;
        this.registerLoginButton = registerLoginButton;
        this.registerSubtitle = registerSubtitle;
        this.registerTitle = registerTitle;
        this.registerViewContainer = registerViewContainer;
        this.termsAndPolicyTextView = termsAndPolicyTextView;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static RegisterFragmentV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RegisterFragmentV2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Created unattached. With attachToParent true the root is added to parent, which must
        // then be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.register_fr_v2_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RegisterFragmentV2Binding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the missing view in id.
        int id;
        missingId: {
            id = R.id.alreadyHaveAccountTv;
            TextView alreadyHaveAccount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (alreadyHaveAccount == null) {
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

            id = R.id.register_button;
            Button registerButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (registerButton == null) {
                break missingId;
            }

            id = R.id.registerLoginButton;
            Button registerLoginButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (registerLoginButton == null) {
                break missingId;
            }

            id = R.id.register_subtitle;
            TextView registerSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (registerSubtitle == null) {
                break missingId;
            }

            id = R.id.register_title;
            TextView registerTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (registerTitle == null) {
                break missingId;
            }

            id = R.id.registerViewContainer;
            ConstraintLayout registerViewContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (registerViewContainer == null) {
                break missingId;
            }

            id = R.id.termsAndPolicyTextView;
            TextView termsAndPolicyTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (termsAndPolicyTextView == null) {
                break missingId;
            }

            // All nine views were found; the root cast requires a ScrollView or throws
            // ClassCastException.
            return new RegisterFragmentV2Binding((ScrollView) rootView, alreadyHaveAccount,
                    loginHorizontalDecoration, loginLogoImage, registerButton, registerLoginButton,
                    registerSubtitle, registerTitle, registerViewContainer, termsAndPolicyTextView);
        }
        // Converts the failing id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
