package cmp;

/**
 * Stand-in for the consent platform SDK's consent outcome, which is not served here: what the
 * consent screen ended with.
 */
public enum CmpConsent {
    ACCEPTED,
    REJECTED,
    DISMISSED
}
