package listenable;

import concurrent.FutureCompleter;

import jobs.DeferredJob;

/**
 * Passes a job's outcome on to a future: its value when it ends normally, its failure otherwise.
 */
public final class DeferredCompletionHandler {
	public final FutureCompleter completer;
	public final DeferredJob job;

	public DeferredCompletionHandler(FutureCompleter completer, DeferredJob job) {
		this.completer = completer;
		this.job = job;
	}

	/** Called by the job when it ends; cause is null on success. */
	public void invoke(Throwable cause) {
		if (cause != null) {
			completer.setException(cause);
		} else {
			completer.set(job.getCompleted());
		}
	}
}
