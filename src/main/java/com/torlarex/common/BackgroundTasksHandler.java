package com.torlarex.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs short background jobs (downloads, service start, database work) off the main thread.
 */
public class BackgroundTasksHandler {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void post(Runnable task) {
        executor.execute(task);
    }
}
