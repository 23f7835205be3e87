/*
 * Holds typed references to seven child views of a registration-completion screen whose root is a
 * ScrollView: title, subtitle, container, confirm button, barrier, logo and progress bar. The
 * static bind looks each child up by resource id beneath the given root and builds the holder only
 * when every lookup succeeds. Otherwise it throws a NullPointerException naming the first id it
 * could not find. Callers then use the public final fields and getRoot.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tnmarketing.craftsy.R;

import androidx.viewbinding.ViewBindings;

/**
 * The constructor is private, so bind is the only way to get an instance, and every field is set
 * once and never reassigned.
 */
public final class CompleteRegistrationBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final TextView completeRegistrationSubtitle;

    @NonNull
    public final TextView completeRegistrationTitle;

    @NonNull
    public final ConstraintLayout completeRegistrationViewContainer;

    @NonNull
    public final AppCompatButton confirmCompleteRegistration;

    @NonNull
    public final Barrier contentBarrier;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final ProgressBar progressBar;

    private CompleteRegistrationBinding(@NonNull ScrollView rootView,
            @NonNull TextView completeRegistrationSubtitle,
            @NonNull TextView completeRegistrationTitle,
            @NonNull ConstraintLayout completeRegistrationViewContainer,
            @NonNull AppCompatButton confirmCompleteRegistration, @NonNull Barrier contentBarrier,
            @NonNull ImageView logoImage, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.completeRegistrationSubtitle = completeRegistrationSubtitle;
        this.completeRegistrationTitle = completeRegistrationTitle;
        this.completeRegistrationViewContainer = completeRegistrationViewContainer;
        this.confirmCompleteRegistration = confirmCompleteRegistration;
        this.contentBarrier = contentBarrier;
        this.logoImage = logoImage;
        this.progressBar = progressBar;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static CompleteRegistrationBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the missing view in id.
        int id;
        missingId: {
            id = R.id.completeRegistrationSubtitle;
            // Each cast throws ClassCastException if the view carrying that id is of another
            // class, which is a different failure from the missing-view exception below.
            TextView completeRegistrationSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (completeRegistrationSubtitle == null) {
                break missingId;
            }

            id = R.id.completeRegistrationTitle;
            TextView completeRegistrationTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (completeRegistrationTitle == null) {
                break missingId;
            }

            id = R.id.completeRegistrationViewContainer;
            ConstraintLayout completeRegistrationViewContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (completeRegistrationViewContainer == null) {
                break missingId;
            }

            id = R.id.confirmCompleteRegistration;
            AppCompatButton confirmCompleteRegistration = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (confirmCompleteRegistration == null) {
                break missingId;
            }

            id = R.id.content_barrier;
            Barrier contentBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
            if (contentBarrier == null) {
                break missingId;
            }

            id = R.id.logoImage;
            ImageView logoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // Reached only after all seven lookups returned views.
            return new CompleteRegistrationBinding((ScrollView) rootView,
                    completeRegistrationSubtitle, completeRegistrationTitle,
                    completeRegistrationViewContainer, confirmCompleteRegistration, contentBarrier,
                    logoImage, progressBar);
        }
        // getResourceName turns the numeric id left in id into its package:type/entry form, so a
        // layout without the progress bar gives a message ending in id/progressBar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
