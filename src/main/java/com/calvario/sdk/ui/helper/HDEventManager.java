package com.calvario.sdk.ui.helper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out a new id to each page; channels key their subscribers by it.
 */
public class HDEventManager {
    private static final HDEventManager instance = new HDEventManager();
    private final AtomicInteger lastId = new AtomicInteger();

    public static HDEventManager getInstance() {
        return instance;
    }

    public int getEventId() {
        // This is safe across threads. The first id is 1, and ids don't repeat until the int
        // wraps.
        return lastId.incrementAndGet();
    }
}
