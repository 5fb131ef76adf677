/*
 * Plays a script against one live activity and prints each effect. run sets the activity up,
 * prints its channels and window state, then handles each script line: blank and # lines are
 * skipped, copy and allow-installs prepare files and permissions, and other lines go to send. send
 * builds arguments, watches the next media entry, sends the call, waits for background and UI
 * work, and prints the answer, the activities started and the media written. run must set the
 * activity before local or send is used.
 */
package com.zalsaren.mantras_capital_client;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Window;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ChannelCall;
import unnamed.MethodResult;

/**
 * Starts the app as Android does and plays its Dart side and its user from a call file:
 * mvn -q test -Dtest=AppHost -Dcalls=FILE (examples/calls.txt by default). Surefire's default
 * includes leave this class out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    private MainActivity activity;

    @Test
    public void run() throws Exception {
        // setup() takes the activity through creation and resume, so channels and window settings
        // exist before they are printed.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Window window = activity.getWindow();
        System.out.println("channels: " + activity.engine.messengerHolder.messenger.handlers.keySet());
        // The decor-fits flag is read from the window's private field by reflection; colours print
        // in hex, so a transparent bar shows as 0x0.
        System.out.printf("window: decorFitsSystemWindows=%s flags=0x%x statusBar=0x%x navigationBar=0x%x"
                        + " cutoutMode=%d statusContrast=%s navigationContrast=%s%n",
                ReflectionHelpers.getField(window, "mDecorFitsSystemWindows"), window.getAttributes().flags,
                window.getStatusBarColor(), window.getNavigationBarColor(),
                window.getAttributes().layoutInDisplayCutoutMode,
                window.isStatusBarContrastEnforced(), window.isNavigationBarContrastEnforced());

        for (String line : Files.readAllLines(Path.of(System.getProperty("calls", "examples/calls.txt")))) {
            // After trimming, an empty line splits into one empty word, which the next check
            // skips.
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            // copy SOURCE DEST copies a host file into place, creating parent folders and
            // replacing any existing file; DEST may start with ~/ to land in the cache.
            if (words[0].equals("copy")) {
                Path destination = Path.of(local(words[2]));
                Files.createDirectories(destination.getParent());
                Files.copy(Path.of(words[1]), destination, StandardCopyOption.REPLACE_EXISTING);
            } else if (words[0].equals("allow-installs")) {
                // Later install calls in the script pass the package-install permission check.
                shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
            } else {
                send(words);
            }
        }
    }

    /** A path that starts with ~/ lies in the app's cache directory. */
    private String local(String path) {
        return path.startsWith("~/") ? new File(activity.getCacheDir(), path.substring(2)).getPath() : path;
    }

    private void send(String[] words) throws Exception {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 2; i < words.length; i++) {
            // Each argument word must contain '='; the key stops at the first one, so path=a=b
            // gives key path and value a=b.
            String key = words[i].substring(0, words[i].indexOf('='));
            String value = words[i].substring(key.length() + 1);
            // A value starting with @ names a host file whose bytes become the argument, as
            // bytes=@photo.png; other values pass as strings after ~/ expansion.
            arguments.put(key, value.startsWith("@") ? Files.readAllBytes(Path.of(value.substring(1))) : local(value));
        }
        // The next media entry gets the next id; its bytes are kept to be counted.
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        int inserts = resolver.getInsertStatements().size();
        // With two inserts already recorded, the entry watched is the images collection's id 3.
        Uri entry = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts + 1);
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        resolver.registerOutputStream(entry, stored);

        activity.engine.messengerHolder.messenger.send(words[0], new ChannelCall(words[1], arguments), new MethodResult() {
            @Override
            public void success(Object result) {
                System.out.println("< success: " + (result instanceof byte[] ? Arrays.toString((byte[]) result) : result));
            }

            @Override
            public void error(String code, String message, Object details) {
                System.out.println("< error " + code + ": " + message);
            }

            @Override
            public void notImplemented() {
                System.out.println("< notImplemented");
            }
        });
        // An empty task queued behind whatever the call handed to the executor, such as a hash, is
        // waited on; draining the main looper then delivers answers posted with runOnUiThread.
        activity.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();

        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + intent.getAction() + " " + intent.getData() + " " + intent.getType());
        }
        // Only a call that inserted a row prints a media line; the insert's values are merged with
        // each later update to that entry, so a later value such as the pending flag replaces the
        // inserted one.
        if (resolver.getInsertStatements().size() > inserts) {
            ContentValues values = new ContentValues(resolver.getInsertStatements().get(inserts).getContentValues());
            for (ShadowContentResolver.UpdateStatement update : resolver.getUpdateStatements()) {
                if (update.getUri().equals(entry)) {
                    values.putAll(update.getContentValues());
                }
            }
            System.out.println("media: " + entry + " " + values + " bytes=" + stored.size());
        }
    }
}
