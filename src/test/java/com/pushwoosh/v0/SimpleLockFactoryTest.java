/*
 * Checks SimpleLockFactory's process lock in a temporary directory. Factories given the same name
 * and the same two maps hand out one lock object. Locking creates name.lock in the directory, and
 * a factory with fresh maps cannot lock the file while it is held.
 */
package com.pushwoosh.v0;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import org.junit.Test;

public class SimpleLockFactoryTest {

    @Test
    public void processLockMakesAndReleasesLockFile() throws Exception {
        File dir = Files.createTempDirectory("locks").toFile();
        Map<String, ReadWriteLock> readLocks = new HashMap<>();
        Map<String, Lock> fileLocks = new HashMap<>();
        SimpleLockFactory locks = new SimpleLockFactory("prefs", () -> dir, readLocks, fileLocks);
        // Sharing the maps is what makes both factories return the very same lock object.
        assertSame(locks.getProcessLock(), new SimpleLockFactory("prefs", () -> dir, readLocks, fileLocks).getProcessLock());

        locks.getProcessLock().lock();
        assertTrue(new File(dir, "prefs.lock").exists());
        try {
            // Fresh maps give a separate lock object, so the held file itself must make this lock
            // fail with LockOperationException.
            new SimpleLockFactory("prefs", () -> dir, new HashMap<>(), new HashMap<>()).getProcessLock().lock();
            fail("second lock on a held file");
        } catch (com.pushwoosh.q0.LockOperationException expected) {
        }
        locks.getProcessLock().unlock();

        // FileChannel.tryLock throws OverlappingFileLockException while this JVM still holds a
        // lock on the file, so a non-null lock here shows that unlock() released it.
        try (RandomAccessFile file = new RandomAccessFile(new File(dir, "prefs.lock"), "rw")) {
            FileLock lock = file.getChannel().tryLock();
            assertNotNull(lock);
            lock.release();
        }
    }
}
