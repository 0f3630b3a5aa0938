package jobs;

import listenable.DeferredCompletionHandler;

/**
 * A background job that ends with a value or a failure.
 */
public interface DeferredJob {
	/**
	 * Calls handler once the job ends (when cancelling starts, if onCancelling); with
	 * invokeImmediately a job that has already ended calls it at once.
	 */
	void invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, DeferredCompletionHandler handler);

	/** The value of a job that ended without failure. */
	Object getCompleted();
}
