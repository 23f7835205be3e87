package zendesk.core;

/**
 * Stand-in for the Zendesk SDK's user identity, which is not served here.
 */
public interface Identity {
}
