package executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the loader's thread pools.
 */
public final class ExecutorFactory {
	private static final AtomicInteger poolNumber = new AtomicInteger(1);

	/**
	 * A pool of poolSize threads at the given priority; processingType 2 runs the newest task
	 * first (LIFO), any other value the oldest (FIFO).
	 */
	public static Executor createExecutor(int poolSize, final int threadPriority, int processingType) {
		BlockingQueue<Runnable> queue = processingType == 2 ? new LinkedBlockingDeque<Runnable>() {
			@Override
			public boolean offer(Runnable task) {
				return super.offerFirst(task);
			}
		} : new LinkedBlockingQueue<Runnable>();
		final String prefix = "uil-pool-" + poolNumber.getAndIncrement() + "-thread-";
		final AtomicInteger threadNumber = new AtomicInteger(1);
		return new ThreadPoolExecutor(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS, queue, task -> {
			Thread thread = new Thread(task, prefix + threadNumber.getAndIncrement());
			thread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, threadPriority)));
			return thread;
		});
	}
}
