/*
 * Supplies a value on each get() call.
 */
package unnamed;

public interface ValueSupplier {
    Object get();
}
