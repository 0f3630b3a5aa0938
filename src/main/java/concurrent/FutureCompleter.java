package concurrent;

/**
 * Completes its {@link CompleterFuture}. tag describes the future's source.
 */
public final class FutureCompleter {
	public Object tag;
	public CompleterFuture future;
	public SettableFuture cancellationFuture;

	/** Completes the future with result; false if it was already complete. */
	public boolean set(Object result) {
		return future.delegate.set(result);
	}

	/** Fails the future with throwable; false if it was already complete. */
	public boolean setException(Throwable throwable) {
		return future.delegate.setException(throwable);
	}
}
