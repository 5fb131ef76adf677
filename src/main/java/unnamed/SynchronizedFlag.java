/*
 * A boolean flag, set at construction.
 */
package unnamed;

public final class SynchronizedFlag {
    public boolean value;

    public SynchronizedFlag(boolean value) {
        this.value = value;
    }
}
