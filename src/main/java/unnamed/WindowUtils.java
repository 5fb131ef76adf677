/*
 * Window helpers, handed on to androidx.core.
 */
package unnamed;

import android.view.Window;

import androidx.core.view.WindowCompat;

public final class WindowUtils {
    /**
     * Passing false lets the window's content draw behind the status and navigation bars;
     * WindowCompat applies it across platform levels.
     */
    public static void setDecorFitsSystemWindows(Window window, boolean decorFitsSystemWindows) {
        WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows);
    }
}
