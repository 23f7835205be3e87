/*
 * Binds a small layout made of a LinearLayoutCompat root holding two AppCompatTextView children, a
 * title and a text line. inflate builds the layout from its resource and passes the root to bind.
 * bind resolves both children by id and returns the holder, or throws a NullPointerException
 * carrying the resource name of the first child it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.tnmarketing.craftsy.R;

import androidx.viewbinding.ViewBindings;

public final class InAppProductAuthButtonBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final AppCompatTextView iapPlanLoginButtonText;

    @NonNull
    public final AppCompatTextView iapPlanLoginButtonTitle;

    private InAppProductAuthButtonBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull AppCompatTextView iapPlanLoginButtonText,
            @NonNull AppCompatTextView iapPlanLoginButtonTitle) {
        this.rootView = rootView;
        this.iapPlanLoginButtonText = iapPlanLoginButtonText;
        this.iapPlanLoginButtonTitle = iapPlanLoginButtonTitle;
    }

    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static InAppProductAuthButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.in_app_product_auth_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InAppProductAuthButtonBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the missing view in id.
        int id;
        missingId: {
            id = R.id.iap_plan_login_button_text;
            AppCompatTextView iapPlanLoginButtonText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (iapPlanLoginButtonText == null) {
                break missingId;
            }

            id = R.id.iap_plan_login_button_title;
            AppCompatTextView iapPlanLoginButtonTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (iapPlanLoginButtonTitle == null) {
                break missingId;
            }

            return new InAppProductAuthButtonBinding((LinearLayoutCompat) rootView,
                    iapPlanLoginButtonText, iapPlanLoginButtonTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
