package coroutines;

/**
 * Folds an element into a context, replacing the context's element of the same key.
 */
public final class ContextPlusFolder implements CoroutineContext.Operation<CoroutineContext> {
	public static final ContextPlusFolder instance = new ContextPlusFolder();

	private ContextPlusFolder() {
	}

	@Override
	public CoroutineContext apply(CoroutineContext accumulated, ContextElement element) {
		CoroutineContext removed = accumulated.minusKey(element.getKey());
		return removed == EmptyCoroutineContext.instance ? element : new CombinedContext(removed, element);
	}
}
