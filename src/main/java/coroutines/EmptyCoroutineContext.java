package coroutines;

/**
 * The context with no elements.
 */
public final class EmptyCoroutineContext implements CoroutineContext {
	/**
	 * CombinedContext and ContextPlusFolder test emptiness by identity against this one instance,
	 * so the constructor stays private.
	 */
	public static final EmptyCoroutineContext instance = new EmptyCoroutineContext();

	private EmptyCoroutineContext() {
	}

	/**
	 * Folding returns initial untouched, and removing any key returns this.
	 */
	@Override
	public <R> R fold(R initial, Operation<R> operation) {
		return initial;
	}

	@Override
	public CoroutineContext minusKey(ContextKey key) {
		return this;
	}
}
