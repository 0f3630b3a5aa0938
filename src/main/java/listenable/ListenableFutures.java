package listenable;

/**
 * Tags a future made by AppUtils.asListenableFuture until its completion handler is attached.
 */
public final class ListenableFutures {
	private ListenableFutures() {
	}
}
