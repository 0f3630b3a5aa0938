package concurrent;

import futures.ObservableFuture;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

/**
 * A future completed from outside, once, with a value or a failure. Later completions are
 * ignored.
 */
public final class SettableFuture implements ObservableFuture {
	private final CountDownLatch done = new CountDownLatch(1);
	private Object value;
	private Throwable failure;

	/** Returns false if the future was already complete. */
	public synchronized boolean set(Object result) {
		if (isDone()) {
			return false;
		}
		value = result;
		done.countDown();
		return true;
	}

	/** Returns false if the future was already complete. */
	public synchronized boolean setException(Throwable throwable) {
		if (isDone()) {
			return false;
		}
		failure = throwable;
		done.countDown();
		return true;
	}

	@Override
	public boolean isDone() {
		return done.getCount() == 0;
	}

	@Override
	public Object get() throws InterruptedException, ExecutionException {
		done.await();
		if (failure != null) {
			throw new ExecutionException(failure);
		}
		return value;
	}
}
