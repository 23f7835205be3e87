/*
 * Binds a migration screen rooted in a FrameLayout: two buttons, an image, an overlay view and
 * text views for title, subtitle and description. bind walks the seven ids in a fixed order, stops
 * at the first one it cannot find and reports it as a NullPointerException with the resource name.
 * When all exist it packs them into a holder whose root getRoot returns.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tnmarketing.craftsy.R;

import androidx.viewbinding.ViewBindings;

public final class MigrationBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Button migrateButton;

    @NonNull
    public final Button migrateLoginButton;

    @NonNull
    public final ImageView image;

    /**
     * Typed as plain View, so its lookup carries no cast and any view class under that id is
     * accepted.
     */
    @NonNull
    public final View overlay;

    @NonNull
    public final TextView migrationDescription;

    @NonNull
    public final TextView migrationSubtitle;

    @NonNull
    public final TextView migrationTitle;

    private MigrationBinding(@NonNull FrameLayout rootView, @NonNull Button migrateButton,
            @NonNull Button migrateLoginButton, @NonNull ImageView image, @NonNull View overlay,
            @NonNull TextView migrationDescription, @NonNull TextView migrationSubtitle,
            @NonNull TextView migrationTitle) {
        this.rootView = rootView;
        this.migrateButton = migrateButton;
        this.migrateLoginButton = migrateLoginButton;
        this.image = image;
        this.overlay = overlay;
        this.migrationDescription = migrationDescription;
        this.migrationSubtitle = migrationSubtitle;
        this.migrationTitle = migrationTitle;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MigrationBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the missing view in id.
        int id;
        missingId: {
            // Field names are spelled out while the ids are short, such as btn_migrate for
            // migrateButton and img for image, so match fields to the layout by id.
            id = R.id.btn_migrate;
            Button migrateButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (migrateButton == null) {
                break missingId;
            }

            id = R.id.btn_migrate_login;
            Button migrateLoginButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (migrateLoginButton == null) {
                break missingId;
            }

            id = R.id.img;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.overlay;
            View overlay = ViewBindings.findChildViewById(rootView, id);
            if (overlay == null) {
                break missingId;
            }

            id = R.id.tv_migration_description;
            TextView migrationDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (migrationDescription == null) {
                break missingId;
            }

            id = R.id.tv_migration_subtitle;
            TextView migrationSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (migrationSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_migration_title;
            TextView migrationTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (migrationTitle == null) {
                break missingId;
            }

            // Reached only with all seven views found; the root cast requires a FrameLayout.
            return new MigrationBinding((FrameLayout) rootView, migrateButton,
                    migrateLoginButton, image, overlay, migrationDescription, migrationSubtitle,
                    migrationTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
