/*
 * Lets a single element stand as a whole context, so elements and combined contexts share one
 * interface.
 */
package coroutines;

import app.util.AppUtils;

/**
 * A context made of one element.
 */
public interface ContextElement extends CoroutineContext {
	ContextKey getKey();

	@Override
	default <R> R fold(R initial, Operation<R> operation) {
		return operation.apply(initial, this);
	}

	@Override
	default CoroutineContext minusKey(ContextKey key) {
		return AppUtils.minusKeyElement(this, key);
	}
}
