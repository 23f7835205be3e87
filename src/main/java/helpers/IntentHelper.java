/*
 * Builds implicit intents that hand a task to another app and keeps no state. sendEmail addresses
 * a mail through a mailto URI and the recipient extra, with a subject formatted around the app
 * name. shareApp sends plain text containing the package's store URL through a chooser.
 */
package helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.tiles.ResourceProvider;
import com.tnmarketing.craftsy.R;

/**
 * Hands things over to other apps: a mail to support, the app's store link to share.
 */
public final class IntentHelper {
    private IntentHelper() {
    }

    /**
     * Opens a new mail to that address in the user's mail app, with the app's support subject; a
     * device without a mail app says so.
     */
    public static void sendEmail(Context context, ResourceProvider resourceProvider, String email) {
        // ACTION_SENDTO with a mailto URI offers the mail to apps that handle mailto. The address
        // also goes in EXTRA_EMAIL, which takes a string array, here with one element.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))
                .putExtra(Intent.EXTRA_EMAIL, new String[]{email})
                .putExtra(Intent.EXTRA_SUBJECT, resourceProvider.getString(R.string.support_email_subject, context.getString(R.string.app_name)));
        // startActivity throws ActivityNotFoundException when no installed app takes the intent;
        // catching it turns that case into a short toast instead of a crash.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, resourceProvider.getString(R.string.no_email_app), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lets the user pick an app to share the app's store page with.
     */
    public static void shareApp(Activity activity) {
        String storeUrl = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name))
                .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text, activity.getString(R.string.app_name), storeUrl));
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share_app_chooser_title)));
    }
}
