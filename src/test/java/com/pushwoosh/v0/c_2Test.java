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

public class c_2Test {

    @Test
    public void processLockMakesAndReleasesLockFile() throws Exception {
        File dir = Files.createTempDirectory("locks").toFile();
        Map<String, ReadWriteLock> readLocks = new HashMap<>();
        Map<String, Lock> fileLocks = new HashMap<>();
        c_2 locks = new c_2("prefs", () -> dir, readLocks, fileLocks);
        assertSame(locks.c(), new c_2("prefs", () -> dir, readLocks, fileLocks).c());

        locks.c().lock();
        assertTrue(new File(dir, "prefs.lock").exists());
        try {
            new c_2("prefs", () -> dir, new HashMap<>(), new HashMap<>()).c().lock();
            fail("second lock on a held file");
        } catch (com.pushwoosh.q0.b_2 expected) {
        }
        locks.c().unlock();

        try (RandomAccessFile file = new RandomAccessFile(new File(dir, "prefs.lock"), "rw")) {
            FileLock lock = file.getChannel().tryLock();
            assertNotNull(lock);
            lock.release();
        }
    }
}
