/*
 * Binds the error_panel layout: a LinearLayout root holding an icon, a title and a subtitle.
 * inflate creates the layout and bind resolves the three views by id. On the first absent view
 * bind throws through missingId; otherwise it wraps the views in a holder whose fields never
 * change.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tnmarketing.craftsy.R;

import androidx.viewbinding.ViewBindings;

public final class ErrorPanelBinding {
    @NonNull
    private final LinearLayout rootView;
    public final ImageView errorIcon;
    public final TextView errorSubtitle;
    public final TextView errorTitle;

    private ErrorPanelBinding(@NonNull LinearLayout rootView, ImageView errorIcon, TextView errorSubtitle,
                              TextView errorTitle) {
        this.rootView = rootView;
        this.errorIcon = errorIcon;
        this.errorSubtitle = errorSubtitle;
        this.errorTitle = errorTitle;
    }

    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static ErrorPanelBinding bind(@NonNull View rootView) {
        int id;
        // The views are checked in the order icon, subtitle, title, so when several are missing
        // the message names the earliest in that order.
        id = R.id.iv_error;
        ImageView errorIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (errorIcon == null) throw missingId(rootView, id);

        id = R.id.tv_error_subtitle;
        TextView errorSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (errorSubtitle == null) throw missingId(rootView, id);

        id = R.id.tv_error_title;
        TextView errorTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (errorTitle == null) throw missingId(rootView, id);

        // The root cast comes after the child lookups, so a root that is not a LinearLayout fails
        // with ClassCastException only once all three children are found.
        return new ErrorPanelBinding((LinearLayout) rootView, errorIcon, errorSubtitle, errorTitle);
    }

    @NonNull
    public static ErrorPanelBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The class offers only this three-argument inflate, so callers without a container pass a
        // null parent and false.
        View root = inflater.inflate(R.layout.error_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int id) {
        // The message carries the full resource name of the id, not its number.
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
