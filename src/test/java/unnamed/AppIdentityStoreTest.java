/*
 * Checks how AppIdentityStore picks its prefs file and sender id from a ServiceApp, and that a
 * deleted app is refused.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppIdentityStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private String senderId(String appId, String configured) {
        return new AppIdentityStore(new ServiceApp(context, new ServiceOptions(appId, configured))).senderId;
    }

    @Test
    public void storeUsesTheAppIdPrefsAndTheSenderIdFromTheAppId() {
        AppIdentityStore store = new AppIdentityStore(new ServiceApp(context, new ServiceOptions("1:123:android:abc", null)));
        assertEquals("123", store.senderId);
        // commit writes at once, so reading the same named file through the context proves which
        // file the store opened.
        store.store.prefs.edit().putString("k", "v").commit();
        assertEquals("v", context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).getString("k", null));
    }

    @Test
    public void senderIdRules() {
        // A configured id wins; otherwise the second colon-separated field of the app id is used.
        assertEquals("77", senderId("1:123:android:abc", "77"));
        assertEquals("456", senderId("2:456:ios:def", null));
        // An empty last field or an empty second field gives null; text with no colons is used
        // whole.
        assertNull(senderId("1:123:android:", null));
        assertNull(senderId("1::android:abc", null));
        assertEquals("project-id", senderId("project-id", null));
    }

    @Test
    public void deletedAppFailsAtOnce() {
        ServiceApp app = new ServiceApp(context, new ServiceOptions("1:123:android:abc", null));
        app.deleted = true;
        // The constructor fails as soon as the app is marked deleted.
        assertThrows(IllegalStateException.class, () -> new AppIdentityStore(app));
    }
}
