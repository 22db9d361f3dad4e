/*
 * Runs background work on one shared thread pool that lives for the whole process.
 */
package me.lormetor.xiaoquan.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtil {

	private static final int MAX_THREAD_COUNT = 10;
	/**
	 * Because the queue has no limit, extra tasks wait once the five core threads are busy;
	 * threads up to MAX_THREAD_COUNT are added only when the queue rejects a task.
	 */
	private static ExecutorService threadCache = new ThreadPoolExecutor(5,
			MAX_THREAD_COUNT, 60L, TimeUnit.SECONDS,
			new LinkedBlockingQueue());

	public static void execute(Runnable runnable){
        // The Future returned by submit is discarded, so an exception thrown by the task stays
        // inside it and is not reported.
        threadCache.submit(runnable);
    }
}
