package com.pushwoosh.q0;

/**
 * Unchecked wrapper for a failure while taking or releasing a lock.
 */
public class b_2 extends RuntimeException {

    public b_2(Throwable cause) {
        super(cause);
    }
}
