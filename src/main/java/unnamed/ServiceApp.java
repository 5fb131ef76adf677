/*
 * An app's context and options. Once deleted, ensureNotDeleted throws IllegalStateException.
 */
package unnamed;

import android.content.Context;

public final class ServiceApp {
    public final Context applicationContext;
    public final ServiceOptions options;
    /**
     * Volatile, so a deletion set on one thread is seen by ensureNotDeleted on another.
     */
    public volatile boolean deleted;

    public ServiceApp(Context applicationContext, ServiceOptions options) {
        this.applicationContext = applicationContext;
        this.options = options;
    }

    /**
     * Throws on any call made after deleted is set to true.
     */
    public void ensureNotDeleted() {
        if (this.deleted) {
            throw new IllegalStateException("ServiceApp was deleted");
        }
    }
}
