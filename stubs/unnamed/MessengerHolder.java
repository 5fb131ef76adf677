/*
 * Stand-in for the engine's part that holds its messenger.
 */
package unnamed;

public final class MessengerHolder {
    public final ChannelMessenger messenger = new ChannelMessenger();
}
