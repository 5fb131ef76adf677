/*
 * Data carried by a state object.
 */
package unnamed;

public class ProtoPayload {
}
