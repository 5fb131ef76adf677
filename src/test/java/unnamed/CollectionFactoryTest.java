/*
 * Checks that CollectionFactory builds one object kind per type code and that its cast and throw
 * helpers return or throw as expected.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import org.junit.Test;

public class CollectionFactoryTest {
    @Test
    public void getMakesAFreshObjectByTypeCode() {
        // Code 23 gives a flag already set to true.
        assertTrue(((SynchronizedFlag) new CollectionFactory(23).get()).value);
        // Codes 24 to 27 give four different map kinds, and 28 a list.
        assertEquals(LinkedHashMap.class, new CollectionFactory(24).get().getClass());
        assertEquals(TreeMap.class, new CollectionFactory(25).get().getClass());
        assertEquals(ConcurrentHashMap.class, new CollectionFactory(26).get().getClass());
        assertEquals(ConcurrentSkipListMap.class, new CollectionFactory(27).get().getClass());
        assertEquals(ArrayList.class, new CollectionFactory(28).get().getClass());
        assertEquals(LinkedHashSet.class, new CollectionFactory(0).get().getClass());
        CollectionFactory factory = new CollectionFactory(28);
        // Each get builds a new object, so two calls never share one.
        assertTrue(factory.get() != factory.get());
    }

    @Test
    public void castAndThrowHelpers() {
        // The default classifier is the platform's no-op one.
        assertSame(TextClassifier.NO_OP, CollectionFactory.defaultTextClassifier());
        assertSame(TextClassificationManager.class, CollectionFactory.textClassificationManagerClass());
        // Both casts reject a String with ClassCastException.
        assertThrows(ClassCastException.class, () -> CollectionFactory.asTextClassificationManager("text"));
        assertThrows(ClassCastException.class, () -> CollectionFactory.asContrastChangeListener("text"));
        // The message is the prefix followed by the value, as "cannot cast " plus 5.
        assertEquals("cannot cast 5", assertThrows(ClassCastFailure.class,
                () -> CollectionFactory.throwUnsupportedOperation(5, "cannot cast ")).getMessage());
        // The pieces are joined in order: "i=", 3, " of ", 5 and an empty tail give "i=3 of 5".
        assertEquals("i=3 of 5", assertThrows(IndexOutOfBoundsException.class,
                () -> CollectionFactory.throwIndexOutOfBounds("i=", 3, " of ", 5, "")).getMessage());
    }
}
