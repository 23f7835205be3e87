/*
 * Binds a content-not-available screen whose root is a ConstraintLayout: error and status texts, a
 * version summary, a retry button, a background image and a logo. bind finds six children by id in
 * a fixed order and, at the first absent one, throws a NullPointerException naming it. The root is
 * stored twice, as the private rootView and the public containerLayout, so callers reach the root
 * through containerLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tnmarketing.craftsy.R;

import androidx.viewbinding.ViewBindings;

public final class ContentNotAvailableBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView contentNotAvailableErrorText;

    @NonNull
    public final AppCompatButton contentNotAvailableRetryButton;

    @NonNull
    public final TextView contentNotAvailableText;

    @NonNull
    public final TextView contentNotAvailableVersionSummaryText;

    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final ImageView logoImage;

    /**
     * The same object as rootView; it comes from the root itself, not from a child lookup, so it
     * can never be the missing view.
     */
    @NonNull
    public final ConstraintLayout containerLayout;

    private ContentNotAvailableBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView contentNotAvailableErrorText,
            @NonNull AppCompatButton contentNotAvailableRetryButton,
            @NonNull TextView contentNotAvailableText,
            @NonNull TextView contentNotAvailableVersionSummaryText,
            @NonNull ImageView backgroundImage, @NonNull ImageView logoImage,
            @NonNull ConstraintLayout containerLayout) {
        this.rootView = rootView;
        this.contentNotAvailableErrorText = contentNotAvailableErrorText;
        this.contentNotAvailableRetryButton = contentNotAvailableRetryButton;
        this.contentNotAvailableText = contentNotAvailableText;
        this.contentNotAvailableVersionSummaryText = contentNotAvailableVersionSummaryText;
        this.backgroundImage = backgroundImage;
        this.logoImage = logoImage;
        this.containerLayout = containerLayout;
    }

    @NonNull
    public static ContentNotAvailableBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the missing view in id.
        int id;
        missingId: {
            id = R.id.content_not_available_error_tv;
            TextView contentNotAvailableErrorText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (contentNotAvailableErrorText == null) {
                break missingId;
            }

            id = R.id.content_not_available_retry_button;
            AppCompatButton contentNotAvailableRetryButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (contentNotAvailableRetryButton == null) {
                break missingId;
            }

            id = R.id.content_not_available_tv;
            TextView contentNotAvailableText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (contentNotAvailableText == null) {
                break missingId;
            }

            id = R.id.content_not_available_version_summary_tv;
            TextView contentNotAvailableVersionSummaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (contentNotAvailableVersionSummaryText == null) {
                break missingId;
            }

            // The background image is bound from the id ivBg and the logo from iv_logo, so these
            // field names do not match their ids.
            id = R.id.ivBg;
            ImageView backgroundImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (backgroundImage == null) {
                break missingId;
            }

            id = R.id.iv_logo;
            ImageView logoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            // A plain cast with no null check: a root that is not a ConstraintLayout fails here
            // with ClassCastException instead of the missing-view exception.
            ConstraintLayout containerLayout = (ConstraintLayout) rootView;

            return new ContentNotAvailableBinding((ConstraintLayout) rootView,
                    contentNotAvailableErrorText, contentNotAvailableRetryButton,
                    contentNotAvailableText, contentNotAvailableVersionSummaryText, backgroundImage,
                    logoImage, containerLayout);
        }
        // Converts the last id tried into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
