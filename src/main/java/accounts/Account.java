/*
 * Holds one purchase's SKU list and token exactly as passed in, keeping the list reference with no
 * copy or null check.
 */
package accounts;

import java.util.List;

/**
 * The store purchase of this device, which the server verifies for the signed-in user.
 */
public class Account {
    private final List<String> skus;
    private final String purchaseToken;

    public Account(List<String> skus, String purchaseToken) {
        this.skus = skus;
        this.purchaseToken = purchaseToken;
    }
}
