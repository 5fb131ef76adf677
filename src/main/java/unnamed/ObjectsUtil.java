/*
 * Null-safe object comparison.
 */
package unnamed;

import java.util.Objects;

public final class ObjectsUtil {
    /**
     * True when both are null or first.equals(second) holds; one null alone gives false.
     */
    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
