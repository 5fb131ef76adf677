/*
 * Base of state objects that may carry a ProtoPayload.
 */
package unnamed;

public class ExtensionBase {
    public final ProtoPayload payload;

    public ExtensionBase() {
        this(null);
    }

    public ExtensionBase(ProtoPayload payload) {
        this.payload = payload;
    }
}
