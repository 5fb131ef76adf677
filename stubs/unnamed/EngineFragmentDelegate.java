/*
 * Stand-in for the engine fragment's delegate.
 */
package unnamed;

public final class EngineFragmentDelegate {
    public boolean engineFromHost;
}
