/*
 * A failed cast, with its message.
 */
package unnamed;

public final class ClassCastFailure extends ClassCastException {
    public ClassCastFailure(String message) {
        super(message);
    }
}
