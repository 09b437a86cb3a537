/*
 * Stand-in for DBFlow 4.1's AsyncQuery (com.github.Raizlabs.DBFlow:dbflow): a DELETE or UPDATE
 * that execute() hands to one background thread, run in the order given.
 */
package com.raizlabs.android.dbflow.sql.queriable;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AsyncQuery<T> {
    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "DBFlow Transaction Queue");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Runnable statement;

    public AsyncQuery(Runnable statement) {
        this.statement = statement;
    }

    public void execute() {
        QUEUE.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    statement.run();
                } catch (RuntimeException e) {
                    Log.e("AsyncQuery", "statement failed", e);
                }
            }
        });
    }
}
