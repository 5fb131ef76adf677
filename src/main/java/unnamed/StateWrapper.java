/*
 * Adds no behaviour of its own: both constructors pass straight through to ExtensionBase, the
 * second one forwarding a ProtoPayload.
 */
package unnamed;

public class StateWrapper extends ExtensionBase {
    public StateWrapper() {
    }

    public StateWrapper(ProtoPayload protoPayload) {
        super(protoPayload);
    }
}
