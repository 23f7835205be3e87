package com.pushwoosh.v0;

import java.util.concurrent.locks.Lock;

/**
 * The locks for one name: a() read, b() write, c() process (lock file).
 */
public interface a_2 {
    Lock a();

    Lock b();

    Lock c();
}
