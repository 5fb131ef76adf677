/*
 * Stand-in for the embedded UI engine: no rendering and no Dart, only the holder of its messenger.
 */
package unnamed;

public final class Engine {
    public final MessengerHolder messengerHolder = new MessengerHolder();
}
