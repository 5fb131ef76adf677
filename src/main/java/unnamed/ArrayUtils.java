/*
 * Joins the bytes of an array into one string, each byte written by the given HexFormatter and
 * separated by the separator. The last argument is not read.
 */
package unnamed;

public final class ArrayUtils {
    public static String joinToString(byte[] bytes, CharSequence separator, HexFormatter formatter, int flags) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(formatter.format(bytes[i]));
        }
        return builder.toString();
    }
}
