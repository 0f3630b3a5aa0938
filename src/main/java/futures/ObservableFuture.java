package futures;

import java.util.concurrent.ExecutionException;

/**
 * A result that becomes available once; get() blocks until then.
 */
public interface ObservableFuture {
	boolean isDone();

	/** Returns the value, or throws ExecutionException wrapping the failure. */
	Object get() throws InterruptedException, ExecutionException;
}
