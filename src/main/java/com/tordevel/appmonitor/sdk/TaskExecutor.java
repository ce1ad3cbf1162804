package com.tordevel.appmonitor.sdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks one after another on a single background thread.
 */
public class TaskExecutor {
	
	/**
	 * Single thread, so tasks run one at a time in submission order.
	 */
	private static ExecutorService executor = Executors.newSingleThreadExecutor();
	
	public static void execute(Runnable command) {
		executor.execute(command);
	}
}
