/*
 * A key prefix used by the identity store.
 */
package unnamed;

public final class TopicKey {
    public final String value;

    public TopicKey(String value) {
        this.value = value;
    }
}
