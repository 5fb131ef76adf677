/*
 * Stand-in for the engine's method call handler interface.
 */
package unnamed;

public interface CallHandler {
    void onMethodCall(ChannelCall call, MethodResult result);
}
