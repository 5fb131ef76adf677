/*
 * Gives the initial capacity that lets a hash map hold the expected number of entries without
 * growing, at the default load factor of 0.75.
 */
package unnamed;

public final class MapUtils {
    public static int mapCapacity(int expectedSize) {
        return expectedSize < 3 ? expectedSize + 1 : (int) (expectedSize / 0.75f + 1.0f);
    }
}
