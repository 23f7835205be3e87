/*
 * Abstracts where lock files live, so the locking code receives the directory instead of choosing
 * it.
 */
package com.pushwoosh.s0;

import java.io.File;

/**
 * Gives the directory the lock files are kept in.
 */
public interface LockDirectoryProvider {
    File getLockDirectory();
}
