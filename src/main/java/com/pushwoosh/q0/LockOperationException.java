/*
 * Carries a lock or file failure as an unchecked exception, with the original failure as its
 * cause.
 */
package com.pushwoosh.q0;

/**
 * Unchecked wrapper for a failure while taking or releasing a lock.
 */
public class LockOperationException extends RuntimeException {

    public LockOperationException(Throwable cause) {
        super(cause);
    }
}
