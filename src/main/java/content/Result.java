/*
 * Represents one account credential. The class has only getters, so both fields and the nested
 * source stay null unless set from elsewhere, and callers check getEntitlement() before calling
 * getSource().
 */
package content;

/**
 * One credential of the user's account: its title and the entitlement it comes from.
 */
public class Result {
    private String title;
    private Entitlement entitlement;

    public String getTitle() {
        return title;
    }

    public Entitlement getEntitlement() {
        return entitlement;
    }

    /** Where an entitlement comes from, e.g. "subscription". */
    public static class Entitlement {
        private String source;

        public String getSource() {
            return source;
        }
    }
}
