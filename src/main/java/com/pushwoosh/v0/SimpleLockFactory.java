/*
 * Hands out, for one name, a fair reader/writer lock and a ProcessFileLock over that name's .lock
 * file, reusing whatever the two caller-supplied maps already hold under that name. The
 * constructor reads the lock directory first, then fills or looks up each map, so every factory
 * built with the same name and maps returns the very same lock objects. The three getters only
 * return those stored objects.
 */
package com.pushwoosh.v0;

import java.io.File;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Per-name locks: a fair read/write lock and a lock-file Lock, both taken from the caller's maps.
 * Instances built with the same name and maps share them.
 */
public final class SimpleLockFactory implements LockFactory {
    private final Lock processLock;
    private final ReadWriteLock readWriteLock;
    private final File lockDirectory;

    @Override
    public Lock getReadLock() {
        return readWriteLock.readLock();
    }

    @Override
    public Lock getProcessLock() {
        return processLock;
    }

    @Override
    public Lock getWriteLock() {
        return readWriteLock.writeLock();
    }

    /**
     * Looks the name up first and creates a lock only on a miss, storing it so later lookups get
     * the same instance. The true argument makes it fair, so waiting threads are granted the lock
     * roughly in arrival order.
     */
    private ReadWriteLock a(String name, Map<String, ReadWriteLock> readLocks) {
        if (readLocks.containsKey(name)) {
            return readLocks.get(name);
        } else {
            ReadWriteLock readWriteLock = new ReentrantReadWriteLock(true);
            readLocks.put(name, readWriteLock);
            return readWriteLock;
        }
    }

    /**
     * Same lookup-or-create rule as a, but keyed into the file-lock map, so one ProcessFileLock
     * exists per name per map.
     */
    private Lock b(String name, Map<String, Lock> fileLocks) {
        if (fileLocks.containsKey(name)) {
            return fileLocks.get(name);
        } else {
            // For name "prefs" this is "prefs.lock" in the directory from config.getLockDirectory().
            File lockFile = new File(lockDirectory, name + ".lock");
            Lock lock = new ProcessFileLock(lockFile);
            fileLocks.put(name, lock);
            return lock;
        }
    }

    public SimpleLockFactory(String name, com.pushwoosh.s0.LockDirectoryProvider config, Map<String, ReadWriteLock> readLocks, Map<String, Lock> fileLocks) {
        // Must be set before b(name, fileLocks), which builds the lock file path from it.
        lockDirectory = config.getLockDirectory();
        this.readWriteLock = a(name, readLocks);
        this.processLock = b(name, fileLocks);
    }
}
