/*
 * Creates a fresh object on each get() call, chosen by the type code given at construction. It
 * also holds static helpers that cast to text-classification and contrast-listener types and build
 * and throw exceptions with concatenated messages.
 */
package unnamed;

import android.app.UiModeManager;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

public final class CollectionFactory implements ValueSupplier, ObjectFactory {
    // Selects which object get() creates.
    public final int type;

    public CollectionFactory(int type) {
        this.type = type;
    }

    public static UiModeManager.ContrastChangeListener asContrastChangeListener(Object obj) {
        return (UiModeManager.ContrastChangeListener) obj;
    }

    public static TextClassificationManager asTextClassificationManager(Object obj) {
        return (TextClassificationManager) obj;
    }

    public static TextClassifier defaultTextClassifier() {
        return TextClassifier.NO_OP;
    }

    public static Class textClassificationManagerClass() {
        return TextClassificationManager.class;
    }

    public static void throwUnsupportedOperation(Object value, String prefix) {
        // Throws ClassCastFailure with a message of prefix followed directly by value's text. A
        // null value raises NullPointerException instead.
        throw new ClassCastFailure(prefix + value.toString());
    }

    public static void throwIndexOutOfBounds(String prefix, int index, Object middle, int size, Object suffix) {
        // The five parts are joined with no separators, for example ("i=", 3, " of ", 5, "") gives
        // "i=3 of 5".
        throw new IndexOutOfBoundsException(prefix + index + middle + size + suffix);
    }

    @Override
    public Object get() {
        // Codes 23 to 28 each map to one type. Every other code, including 0 or negatives, yields
        // a new LinkedHashSet. For example, type 25 returns an empty TreeMap.
        switch (this.type) {
            case 23:
                return new SynchronizedFlag(true);
            case 24:
                return new LinkedHashMap();
            case 25:
                return new TreeMap();
            case 26:
                return new ConcurrentHashMap();
            case 27:
                return new ConcurrentSkipListMap();
            case 28:
                return new ArrayList();
            default:
                return new LinkedHashSet();
        }
    }
}
