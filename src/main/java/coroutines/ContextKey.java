package coroutines;

/**
 * Identifies a kind of {@link ContextElement}; a context holds at most one element per key.
 */
public interface ContextKey {
}
