/*
 * Exposes three Lock instances for one resource as plain java.util.concurrent.locks.Lock values.
 */
package com.pushwoosh.v0;

import java.util.concurrent.locks.Lock;

/**
 * The locks for one name: a read lock, a write lock and a process lock (lock file).
 */
public interface LockFactory {
    Lock getReadLock();

    Lock getWriteLock();

    Lock getProcessLock();
}
