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
public final class c_2 implements a_2 {
    private final Lock c;
    private final ReadWriteLock b;
    private final File a;

    @Override
    public Lock a() {
        return b.readLock();
    }

    @Override
    public Lock c() {
        return c;
    }

    @Override
    public Lock b() {
        return b.writeLock();
    }

    private ReadWriteLock a(String name, Map<String, ReadWriteLock> readLocks) {
        if (readLocks.containsKey(name)) {
            return readLocks.get(name);
        } else {
            ReadWriteLock readWriteLock = new ReentrantReadWriteLock(true);
            readLocks.put(name, readWriteLock);
            return readWriteLock;
        }
    }

    private Lock b(String name, Map<String, Lock> fileLocks) {
        if (fileLocks.containsKey(name)) {
            return fileLocks.get(name);
        } else {
            // For name "prefs" this is "prefs.lock" in the directory from config.a().
            File lockFile = new File(a, name + ".lock");
            Lock lock = new b_2(lockFile);
            fileLocks.put(name, lock);
            return lock;
        }
    }

    public c_2(String name, com.pushwoosh.s0.b_2 config, Map<String, ReadWriteLock> readLocks, Map<String, Lock> fileLocks) {
        // Must be set before b(name, fileLocks), which builds the lock file path from it.
        a = config.a();
        this.b = a(name, readLocks);
        this.c = b(name, fileLocks);
    }
}
