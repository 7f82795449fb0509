/*
 * Lazily creates a single-thread scheduled executor on the first submit or schedule call, so every
 * task it takes runs on that one thread, one at a time. dispose calls shutdown, after which new
 * tasks are refused and, since the field stays set, no new executor is made.
 */
package com.lorverex.sdk.task;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class SingleExecutor {
	private ScheduledExecutorService executor;

	public <T> Future<T> submit(Callable<T> callable) {
		if (executor == null) {
			executor = Executors.newSingleThreadScheduledExecutor();
		}

		return executor.submit(callable);
	}

	public ScheduledFuture scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
		if (executor == null) {
			executor = Executors.newSingleThreadScheduledExecutor();
		}

		return executor.scheduleWithFixedDelay(command, initialDelay, delay, unit);
	}

	public <T> ScheduledFuture<T> schedule(Callable<T> callable, long delay, TimeUnit unit) {
		if (executor == null) {
			executor = Executors.newSingleThreadScheduledExecutor();
		}

		return executor.schedule(callable, delay, unit);
	}

	public ScheduledFuture schedule(Runnable command, long delay, TimeUnit unit) {
		if (executor == null) {
			executor = Executors.newSingleThreadScheduledExecutor();
		}

		return executor.schedule(command, delay, unit);
	}

	public void dispose() {
		if (executor != null) {
			executor.shutdown();
		}
	}

	/**
	 * False before first use; after dispose it stays true until queued work ends and the executor
	 * terminates.
	 */
	public boolean isAlive() {
		if (executor != null) {
			return !executor.isTerminated();
		} else {
			return false;
		}
	}
}
