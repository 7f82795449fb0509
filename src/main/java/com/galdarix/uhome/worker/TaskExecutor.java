/*
 * Runs submitted Callables one at a time on one scheduled-executor thread, which is created on the
 * first submit and reused after.
 */
package com.galdarix.uhome.worker;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

public class TaskExecutor {

    private ScheduledExecutorService executor;

    public Future submit(Callable callable) {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        return executor.submit(callable);
    }
}
