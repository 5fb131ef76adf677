/*
 * Checks MainActivity under Robolectric by calling its three channels the way the Dart side does
 * and inspecting what changes. start builds a set-up activity for each test and turns install
 * permission off; call turns alternating keys and values into an argument map, sends it through
 * the engine's messenger, waits, and returns the recorded answer; code returns only the first
 * answer's name. Tests then compare answer codes and values, started intents, media store rows and
 * window settings.
 */
package com.zalsaren.mantras_capital_client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Window;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ChannelCall;
import unnamed.ChannelHandler;
import unnamed.MethodResult;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Name of the updater channel, whose handler has index 2.
     */
    private static final String UPDATER = "com.zalsaren/updater";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** Records every answer a call gets. */
    private static final class Answer implements MethodResult {
        final List<String> answers = new ArrayList<>();
        /**
         * Set only by success and kept from the last one; error messages and details are dropped,
         * so tests compare codes.
         */
        Object value;

        @Override
        public void success(Object result) {
            answers.add("success");
            value = result;
        }

        @Override
        public void error(String code, String message, Object details) {
            answers.add(code);
        }

        @Override
        public void notImplemented() {
            answers.add("notImplemented");
        }
    }

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Each test begins without install permission, so install calls answer PERMISSION_REQUIRED
        // until a test grants it.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
    }

    /** Sends a call as the Dart side does, lets the hash worker and the UI thread finish, and checks it was answered once. */
    private Answer call(String channel, String method, Object... keysAndValues) throws Exception {
        Map<String, Object> arguments = new HashMap<>();
        // Arguments alternate key then value; an odd count throws, and call(UPDATER,
        // "computeFileSha256", "path", "/x") sends {path=/x}.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        Answer answer = new Answer();
        activity.engine.messengerHolder.messenger.send(channel, new ChannelCall(method, arguments), answer);
        activity.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        // The failure message lists every answer recorded, so a missing answer shows [] and a
        // doubled one shows both.
        assertEquals(answer.answers.toString(), 1, answer.answers.size());
        return answer;
    }

    /**
     * The answer's name: success, an error code, or notImplemented.
     */
    private String code(String channel, String method, Object... keysAndValues) throws Exception {
        return call(channel, method, keysAndValues).answers.get(0);
    }

    private void assertEdgeToEdge() {
        Window window = activity.getWindow();
        int flags = window.getAttributes().flags;
        // The window's private decor-fits field is read by reflection; false means content lays
        // out behind the system bars.
        assertFalse(ReflectionHelpers.<Boolean>getField(window, "mDecorFitsSystemWindows"));
        // Translucent status and navigation flags must be clear and the bar-background flag set,
        // so the transparent bar colours checked next are the ones drawn.
        assertEquals(0, flags & (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION));
        assertTrue((flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);
        assertEquals(Color.TRANSPARENT, window.getStatusBarColor());
        assertEquals(Color.TRANSPARENT, window.getNavigationBarColor());
        // Short-edges cutout mode lets content extend into a display cutout on the short screen
        // edges.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                window.getAttributes().layoutInDisplayCutoutMode);
        assertFalse(window.isStatusBarContrastEnforced());
        assertFalse(window.isNavigationBarContrastEnforced());
    }

    @Test
    public void startGoesEdgeToEdgeAndAgainOnResume() {
        assertEdgeToEdge();
        // The window is spoiled while paused, so passing the second check proves resume reapplies
        // each setting rather than only creation.
        controller.pause();
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(Color.RED);
        activity.getWindow().setStatusBarContrastEnforced(true);
        controller.resume();
        assertEdgeToEdge();
    }

    @Test
    public void engineGetsThreeChannelsWithTheirHandlers() {
        Map<String, ?> handlers = activity.engine.messengerHolder.messenger.handlers;
        // The comparison includes order, so the handler map must keep registration order: files,
        // passkey, updater.
        assertEquals(List.of("com.zalsaren/files", "com.zalsaren/passkey", UPDATER), new ArrayList<>(handlers.keySet()));
        for (int i = 0; i < 3; i++) {
            // Position i holds the handler with index i, tying each channel name to its branch in
            // ChannelHandler.
            assertEquals(i, ((ChannelHandler) handlers.values().toArray()[i]).index);
        }
    }

    @Test
    public void computeFileSha256AnswersTheHexAfterTheWorker() throws Exception {
        File file = new File(activity.getCacheDir(), "data.bin");
        // 0 and 0xff cover both ends of the byte range; %02x on a Byte writes 0xff as ff rather
        // than a negative number.
        byte[] bytes = {0, 1, 2, (byte) 0xff, 'a'};
        Files.write(file.toPath(), bytes);
        StringBuilder expected = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
            expected.append(String.format("%02x", b));
        }
        assertEquals(expected.toString(), call(UPDATER, "computeFileSha256", "path", file.getPath()).value);

        // A missing path and a blank path answer INVALID_ARGS; a path to no file reaches the
        // worker and answers HASH_FAILED.
        assertEquals("INVALID_ARGS", code(UPDATER, "computeFileSha256"));
        assertEquals("INVALID_ARGS", code(UPDATER, "computeFileSha256", "path", " "));
        assertEquals("HASH_FAILED", code(UPDATER, "computeFileSha256", "path", file.getPath() + ".none"));

        // Destroying the activity shuts its executor down.
        controller.pause().stop().destroy();
        assertTrue(activity.executor.isShutdown());
    }

    @Test
    public void installApkLaunchesTheInstallerForAnUpdateInTheCache() throws Exception {
        File updates = new File(activity.getCacheDir(), "updates");
        updates.mkdirs();
        File apk = new File(updates, "app.apk");
        Files.write(apk.toPath(), new byte[]{1});
        File outside = new File(activity.getCacheDir(), "x.apk");
        Files.write(outside.toPath(), new byte[]{1});

        // The file is valid here, yet without permission the answer is PERMISSION_REQUIRED.
        assertEquals("PERMISSION_REQUIRED", code(UPDATER, "installApk", "path", apk.getPath()));
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        assertEquals(Boolean.TRUE, call(UPDATER, "installApk", "path", apk.getPath()).value);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The content URI names the file by its place under the updates folder, and the read grant
        // lets the installer open it.
        assertEquals("content://com.zalsaren.mantras_capital_client.fileprovider/updates/app.apk", intent.getDataString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());

        assertEquals("INVALID_ARGS", code(UPDATER, "installApk"));
        // A file in the cache but outside updates is refused.
        assertEquals("INVALID_FILE", code(UPDATER, "installApk", "path", outside.getPath()));
        // This path starts with the updates folder's text and names a file that exists, so
        // refusing it shows the .. step is resolved before the check.
        assertEquals("INVALID_FILE", code(UPDATER, "installApk", "path", updates.getPath() + "/../x.apk"));
        // A missing file inside updates is refused too.
        assertEquals("INVALID_FILE", code(UPDATER, "installApk", "path", updates.getPath() + "/none.apk"));
        // None of the refused calls started anything.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void canRequestPackageInstallsFollowsThePermission() throws Exception {
        // false autoboxes to Boolean, so the value must be a Boolean, not a string.
        assertEquals(false, call(UPDATER, "canRequestPackageInstalls").value);
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        assertEquals(true, call(UPDATER, "canRequestPackageInstalls").value);
    }

    @Test
    public void openUnknownSourcesSettingsOpensThisPackagesScreen() throws Exception {
        assertEquals(Boolean.TRUE, call(UPDATER, "openUnknownSourcesSettings").value);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", intent.getAction());
        // The settings screen opens for this app's own package.
        assertEquals("package:com.zalsaren.mantras_capital_client", intent.getDataString());
    }

    @Test
    public void getInstalledAppInfoAnswersTheManifestsVersionAndMakesTheCacheDir() throws Exception {
        Map<?, ?> info = (Map<?, ?>) call(UPDATER, "getInstalledAppInfo").value;
        File updates = new File(activity.getCacheDir(), "updates");
        // Key order is part of the check, as is buildNumber being the Integer 1.
        assertEquals(List.of("versionName", "buildNumber", "packageName", "updateCacheDir", "canInstallPackages"),
                new ArrayList<>(info.keySet()));
        assertEquals(List.of("1.0.0", 1, "com.zalsaren.mantras_capital_client", updates.getAbsolutePath(), false),
                new ArrayList<>(info.values()));
        // The call itself creates the updates folder.
        assertTrue(updates.isDirectory());
    }

    @Test
    public void otherNamesAndEveryPasskeyCallAreNotImplemented() throws Exception {
        // An unknown method on the updater, a hash on the files channel and a save on the passkey
        // channel all answer notImplemented.
        assertEquals("notImplemented", code(UPDATER, "reboot"));
        assertEquals("notImplemented", code("com.zalsaren/files", "computeFileSha256"));
        assertEquals("notImplemented", code("com.zalsaren/passkey", "saveImageToGallery"));
    }

    @Test
    public void saveImageToGalleryWritesAFinishedMediaEntry() throws Exception {
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // Robolectric gives the first inserted entry the id 1.
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), stored);
        byte[] bytes = {9, 8, 7};

        // The answer is the relative folder joined with the file name.
        assertEquals("Pictures/Acme Photos/card.png",
                call("com.zalsaren/files", "saveImageToGallery", "bytes", bytes, "fileName", "card.png").value);
        // Every byte goes into the stream registered for entry 1.
        assertArrayEquals(bytes, stored.toByteArray());
        ContentValues inserted = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("card.png", inserted.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals("image/png", inserted.getAsString(MediaStore.Images.Media.MIME_TYPE));
        // After writing, an update sets IS_PENDING to 0, so the entry is no longer marked pending.
        assertEquals(Integer.valueOf(0), resolver.getUpdateStatements().get(0).getContentValues()
                .getAsInteger(MediaStore.Images.Media.IS_PENDING));

        // Missing bytes, then a blank name; neither reaches the activity or inserts a row, so the
        // next insert is still id 2.
        assertEquals("INVALID_ARGS", code("com.zalsaren/files", "saveImageToGallery", "fileName", "a.png"));
        assertEquals("INVALID_ARGS", code("com.zalsaren/files", "saveImageToGallery", "bytes", bytes, "fileName", " "));
        // Entry 2's stream fails on its first write, and the thrown message turns into
        // SAVE_FAILED.
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2),
                new OutputStream() {
                    @Override
                    public void write(int b) throws IOException {
                        throw new IOException("disk full");
                    }
                });
        assertEquals("SAVE_FAILED", code("com.zalsaren/files", "saveImageToGallery", "bytes", bytes, "fileName", "b.png"));
    }
}
