/*
 * Runs tasks on one shared background pool.
 */
package com.selnevo.app101.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @ClassName: ThreadPoolUtils
 * @Description: 线程池
 * 
 */
public class ThreadPoolUtils {
	/**
	 * Cached pool: idle threads are reused, and a new thread is made whenever all are busy, with
	 * no upper limit.
	 */
	private static ExecutorService pool = Executors.newCachedThreadPool();

	public static void execute(Runnable runnable) {
		pool.execute(runnable);
	}
}
