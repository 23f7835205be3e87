/*
 * Sets Zendesk's global identity before each opening of the help centre, then starts
 * HelpCenterActivity from the given context.
 */
package integrations;

import android.content.Context;

import zendesk.core.AnonymousIdentity;
import zendesk.core.Zendesk;
import zendesk.support.guide.HelpCenterActivity;

/**
 * Opens Zendesk's help centre for the user.
 */
public final class ZendeskHelper {
    private ZendeskHelper() {
    }

    /**
     * Tells Zendesk who asks (a signed-in user by name and email, a guest anonymously) and opens the
     * help centre, from which the user can also contact support.
     */
    public static void openSupport(boolean guest, String name, String userId, String email, Context context) {
        AnonymousIdentity.Builder identity = new AnonymousIdentity.Builder();
        // Guests get the builder's identity with neither name nor email set.
        if (!guest) {
            identity.withNameIdentifier(name).withEmailIdentifier(email);
        }
        // setIdentity runs on every call, so moving between guest and signed-in replaces the
        // previous identity.
        Zendesk.INSTANCE.setIdentity(identity.build());
        HelpCenterActivity.builder().show(context);
    }
}
