/*
 * A ServiceApp's options: its application id and an optional configured sender id.
 */
package unnamed;

public final class ServiceOptions {
    public final String appId;
    public final String senderId;

    public ServiceOptions(String appId, String senderId) {
        this.appId = appId;
        this.senderId = senderId;
    }
}
