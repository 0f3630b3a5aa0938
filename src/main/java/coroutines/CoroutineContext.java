package coroutines;

/**
 * An immutable set of {@link ContextElement}s, at most one per {@link ContextKey}.
 */
public interface CoroutineContext {
	/** Accumulates operation over the elements, starting from initial. */
	<R> R fold(R initial, Operation<R> operation);

	/** This context without the element of key. */
	CoroutineContext minusKey(ContextKey key);

	/** One step of {@link #fold}. */
	interface Operation<R> {
		R apply(R accumulated, ContextElement element);
	}
}
