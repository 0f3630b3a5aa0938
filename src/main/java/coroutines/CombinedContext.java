package coroutines;

/**
 * A context of two or more elements: the elements of left plus element, whose key left lacks.
 */
final class CombinedContext implements CoroutineContext {
	final CoroutineContext left;
	final ContextElement element;

	CombinedContext(CoroutineContext left, ContextElement element) {
		this.left = left;
		this.element = element;
	}

	@Override
	public <R> R fold(R initial, Operation<R> operation) {
		return operation.apply(left.fold(initial, operation), element);
	}

	@Override
	public CoroutineContext minusKey(ContextKey key) {
		if (element.minusKey(key) == EmptyCoroutineContext.instance) {
			return left;
		}
		CoroutineContext newLeft = left.minusKey(key);
		if (newLeft == left) {
			return this;
		}
		return newLeft == EmptyCoroutineContext.instance ? element : new CombinedContext(newLeft, element);
	}
}
