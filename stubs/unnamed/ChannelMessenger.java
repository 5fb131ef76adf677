/*
 * Stand-in for the engine's messenger: keeps one handler per channel name and delivers each call
 * to the handler of its channel. A channel with no handler answers notImplemented.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ChannelMessenger {
    public final Map<String, CallHandler> handlers = new LinkedHashMap<>();

    public void send(String channel, ChannelCall call, MethodResult result) {
        CallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }
}
