/*
 * Writes a line to the Android log under the app's tag.
 */
package unnamed;

import android.util.Log;

public final class LogUtils {
    public static void log(String message) {
        Log.w("MainActivity", message);
    }
}
