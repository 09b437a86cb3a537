/*
 * Hands out one shared fixed pool of five threads, created on the first getLongPool call.
 */
package net.drarorel.okms_hz.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared thread pool for long-running background work.
 */
public class ThreadManager {
    private static ExecutorService longPool;

    /**
     * Synchronized so that two first calls cannot each create a pool.
     */
    public static synchronized ExecutorService getLongPool() {
        if (longPool == null) {
            longPool = Executors.newFixedThreadPool(5);
        }
        return longPool;
    }
}
