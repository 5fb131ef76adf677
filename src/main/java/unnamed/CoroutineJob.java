/*
 * A cancellable unit of background work.
 */
package unnamed;

public interface CoroutineJob {
}
