/*
 * Immutable pair of a store response code and a message, both fixed by the constructor; getMessage
 * returns the message as given, null included.
 */
package com.android.vending.billing;

/**
 * The outcome of a billing operation: the store's response code and a message for the user.
 */
public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
