/*
 * Registers the app's engine plugins.
 */
package unnamed;

public final class PluginRegistrant {
    public static void registerPlugins(Engine engine) {
        // The project holds no plugin classes, so there is nothing to register.
    }
}
