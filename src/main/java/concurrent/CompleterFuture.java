package concurrent;

import futures.ObservableFuture;

import java.util.concurrent.ExecutionException;

/**
 * The future handed to callers; its {@link FutureCompleter} completes it through delegate.
 */
public final class CompleterFuture implements ObservableFuture {
	public final FutureCompleter completer;
	public final SettableFuture delegate = new SettableFuture();

	public CompleterFuture(FutureCompleter completer) {
		this.completer = completer;
	}

	@Override
	public boolean isDone() {
		return delegate.isDone();
	}

	@Override
	public Object get() throws InterruptedException, ExecutionException {
		return delegate.get();
	}
}
