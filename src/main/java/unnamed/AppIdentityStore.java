/*
 * Resolves a sender id for a ServiceApp and opens a SharedPrefsStore over the app's context. The
 * configured sender id is used when present. Otherwise the id is taken from the application id.
 */
package unnamed;

public final class AppIdentityStore {
    public static final TopicKey PATTERN_PREFIX_P;
    public static final TopicKey PATTERN_PREFIX_ID;
    public static final String[] SUBTYPE_NAMES;
    public final SharedPrefsStore store;
    public final String senderId;

    static {
        PATTERN_PREFIX_P = new TopicKey("|S||P|");
        PATTERN_PREFIX_ID = new TopicKey("|S|id");
        SUBTYPE_NAMES = new String[]{"*", "FCM", "GCM", ""};
    }

    public AppIdentityStore(ServiceApp firebaseApp) {
        // ensureNotDeleted is called before each read of the app's context or options, so a
        // deleted app fails immediately.
        firebaseApp.ensureNotDeleted();
        this.store = new SharedPrefsStore(firebaseApp.applicationContext, "com.google.android.gms.appid");
        firebaseApp.ensureNotDeleted();
        final String configuredSenderId = firebaseApp.options.senderId;
        String resolvedSenderId = configuredSenderId;
        if (configuredSenderId == null) {
            firebaseApp.ensureNotDeleted();
            final String appId = firebaseApp.options.appId;
            resolvedSenderId = appId;
            // Application ids of the form "1:<number>:..." or "2:<number>:..." carry the sender id.
            if (appId.startsWith("1:") || appId.startsWith("2:")) {
                // For "1:123:android:abc", split gives four parts and the sender id is "123". An
                // id such as "1:123:android:" splits into only three parts, because trailing empty
                // strings are dropped, so it resolves to null. An app id without the prefix is
                // used whole as the sender id.
                final String[] split = appId.split(":");
                if (split.length != 4) {
                    resolvedSenderId = null;
                } else {
                    final String projectNumber = split[1];
                    resolvedSenderId = projectNumber.isEmpty() ? null : projectNumber;
                }
            }
        }
        this.senderId = resolvedSenderId;
    }
}
