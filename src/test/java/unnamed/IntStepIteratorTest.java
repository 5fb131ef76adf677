/*
 * Checks that IntStepIterator yields values from a first to a last number by a step, in either
 * direction, and stays empty when the step points away.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

public class IntStepIteratorTest {
    private static List<Object> values(IntStepIterator iterator) {
        List<Object> values = new ArrayList<>();
        iterator.forEachRemaining(values::add);
        return values;
    }

    @Test
    public void stepsFromFirstToLast() {
        IntStepIterator iterator = new IntStepIterator(1, 7, 3);
        // From 1 by 3: 1, 4, 7, and 7 equals the last bound, so it is included.
        assertEquals(List.of(1, 4, 7), values(iterator));
        assertThrows(NoSuchElementException.class, iterator::next);
        // Once spent, next throws, and remove is unsupported.
        assertThrows(UnsupportedOperationException.class, iterator::remove);
    }

    @Test
    public void negativeStepsAndEmptyRanges() {
        assertEquals(List.of(5, 3, 1), values(new IntStepIterator(5, 1, -2)));
        assertFalse(new IntStepIterator(5, 1, 1).hasNext());
        assertFalse(new IntStepIterator(1, 5, -1).hasNext());
        assertThrows(NoSuchElementException.class, () -> new IntStepIterator(5, 1, 1).next());
    }
}
