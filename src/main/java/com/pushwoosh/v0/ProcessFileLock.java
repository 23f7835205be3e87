/*
 * Exclusive lock on a file, shared across processes. lock() opens the file, takes an NIO FileLock
 * on all of it and keeps the file, channel and lock in fields; unlock() releases the lock and
 * closes the file. Calls must pair as lock() then unlock() on the same instance, since unlock
 * works only on what the last lock() stored.
 */
package com.pushwoosh.v0;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

/**
 * File-backed Lock. Only lock() and unlock() are supported; the other Lock methods throw
 * UnsupportedOperationException.
 */
final class ProcessFileLock implements Lock {
    private final File lockFile;
    /**
     * These three are set by lock() and read by unlock(); they are not reset to null afterwards.
     */
    private RandomAccessFile randomAccessFile;
    private FileChannel channel;
    private FileLock fileLock;

    ProcessFileLock(File file) {
        this.lockFile = file;
    }

    @Override
    public void lock() {
        try {
            // "rwd" creates the file if it is missing. channel.lock() blocks until an exclusive lock on
            // the whole file is held. Within one JVM, a second overlapping lock throws
            // OverlappingFileLockException, which is wrapped below.
            randomAccessFile = new RandomAccessFile(lockFile, "rwd");
            channel = randomAccessFile.getChannel();
            fileLock = channel.lock();
        } catch (Exception e) {
            // Close what was opened before the failure; close errors are dropped so the original
            // cause is rethrown.
            try {
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }

                if (channel != null) {
                    channel.close();
                }
            } catch (Exception ignored) {
            }

            // Failures of any kind, including an interrupted wait for the lock, reach the caller
            // as the unchecked LockOperationException.
            throw new com.pushwoosh.q0.LockOperationException(e);
        }
    }

    @Override
    public void lockInterruptibly() throws InterruptedException {
        throw new UnsupportedOperationException("Not implemented!");
    }

    @Override
    public boolean tryLock() {
        throw new UnsupportedOperationException("Not implemented!");
    }

    @Override
    public boolean tryLock(long time, TimeUnit unit) throws InterruptedException {
        throw new UnsupportedOperationException("Not implemented!");
    }

    @Override
    public void unlock() {
        try {
            // Skips release when lock() never succeeded or the lock is already invalid, for
            // example after an earlier unlock closed the channel, so a repeated unlock only
            // reaches the closing steps.
            if (fileLock != null && fileLock.isValid()) {
                fileLock.release();
            }
        } catch (Exception e) {
            // Wraps a release failure; the finally block still runs before it propagates.
            throw new com.pushwoosh.q0.LockOperationException(e);
        } finally {
            // Runs even if release() throws, so the file is always closed. Closing the
            // RandomAccessFile also closes its channel.
            try {
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }

                if (channel != null) {
                    channel.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public Condition newCondition() {
        throw new UnsupportedOperationException("Not implemented!");
    }

}
