/*
 * Text checks.
 */
package unnamed;

public final class StringUtils {
    // True when the text is empty or holds only white space.
    public static boolean isBlank(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
