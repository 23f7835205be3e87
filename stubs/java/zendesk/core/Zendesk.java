package zendesk.core;

/**
 * Stand-in for the Zendesk SDK's entry point, which is not served here: it keeps the identity it is
 * given and sends nothing.
 */
public enum Zendesk {
    INSTANCE;

    private Identity identity;

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }
}
