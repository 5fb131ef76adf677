/*
 * Stand-in for the engine's named method channel: setHandler binds a handler to the channel's
 * name on the messenger.
 */
package unnamed;

public final class CallChannel {
    public final ChannelMessenger messenger;
    public final String name;

    public CallChannel(ChannelMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setHandler(CallHandler handler) {
        messenger.handlers.put(name, handler);
    }
}
