/*
 * Steps from first to last by step, yielding boxed ints. A range that runs against the step's
 * direction starts out empty.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IntStepIterator implements Iterator<Object>, KotlinMarker {
    public final int step;
    public final int last;
    public boolean hasNext;
    public int next;

    public IntStepIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        boolean nonEmpty = true;
        // With a positive step the range is empty when first > last; with zero or a negative step
        // it is empty when first < last.
        if (step <= 0 ? first < last : first > last) {
            nonEmpty = false;
        }
        this.hasNext = nonEmpty;
        this.next = !nonEmpty ? last : first;
    }

    @Override
    public final boolean hasNext() {
        return this.hasNext;
    }

    @Override
    public final Object next() {
        int next = this.next;
        // Iteration ends only when the value equals last exactly, so last must be reachable from
        // first in whole steps. For example, (1, 7, 3) yields 1, 4, 7.
        if (next == this.last) {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }
            this.hasNext = false;
        } else {
            this.next = this.step + next;
        }
        return next;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
