/*
 * Hosts the app's engine in an edge-to-edge window and answers the engine's platform calls.
 * configureFlutterEngine registers plugins when needed and binds three named channels on the
 * engine's messenger, each with a ChannelHandler built around this activity. handleMethodCall
 * dispatches requests for file hashing, package installs, install permission and app info by
 * method name. Each branch either answers its MethodResult once or hands it to the hashing task.
 * The updates folder inside the cache directory is where an update package must sit before it can
 * be installed.
 */
package com.zalsaren.mantras_capital_client;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ArrayUtils;
import unnamed.CallChannel;
import unnamed.ChannelCall;
import unnamed.ChannelHandler;
import unnamed.Engine;
import unnamed.EngineFragment;
import unnamed.HashTaskRunnable;
import unnamed.HexFormatter;
import unnamed.HostActivity;
import unnamed.KeyValuePair;
import unnamed.LogUtils;
import unnamed.MapUtils;
import unnamed.MethodResult;
import unnamed.PluginRegistrant;
import unnamed.StringUtils;
import unnamed.WindowUtils;

public final class MainActivity extends HostActivity {
    public static final int NO_FLAGS = 0;
    public final String passkeyChannelName = "com.zalsaren/passkey";
    public final String filesChannelName = "com.zalsaren/files";
    public final String updaterChannelName = "com.zalsaren/updater";
    /**
     * A single worker thread, so hash jobs run one at a time in submission order, away from the
     * thread that received the call. It is shut down when the activity is destroyed.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public CancellationSignal cancellationSignal;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyWindowFlags();
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();
        applyWindowFlags();
    }

    @Override
    public final void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    /**
     * Called from both onCreate and onPostResume, so the edge-to-edge window settings are applied
     * again each time the activity comes back to the foreground.
     */
    public final void applyWindowFlags() {
        WindowUtils.setDecorFitsSystemWindows(getWindow(), false);
        // The bar colours set below only take effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set
        // and the translucent flags cleared, so these two calls must run before the colour calls.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // Short-edges mode lets the layout extend into a display cutout, so a notch does not
            // leave an empty strip at the top.
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(layoutParams);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Turning off contrast enforcement stops the system from drawing its own scrim behind
            // the bars, which would undo the transparent colours.
            getWindow().setStatusBarContrastEnforced(false);
            getWindow().setNavigationBarContrastEnforced(false);
        }
    }

    @Override
    public final void configureFlutterEngine(Engine flutterEngine) {
        EngineFragment flutterFragment = engineFragment != null
                ? engineFragment
                : (EngineFragment) fragmentManager().findFragmentByTag("flutter_fragment");

        // Plugins are registered here unless a fragment exists whose delegate reports
        // engineFromHost. In that case registerPlugins is skipped, which avoids registering the
        // same plugins twice on one engine.
        boolean pluginsRegisteredByFlutterFragment =
                flutterFragment != null && flutterFragment.delegate.engineFromHost;

        if (!pluginsRegisteredByFlutterFragment) {
            PluginRegistrant.registerPlugins(flutterEngine);
        }

        // The handler index selects the channel: 0 files, 1 passkey, 2 updater.
        CallChannel filesChannel = new CallChannel(
                flutterEngine.messengerHolder.messenger,
                this.filesChannelName
        );
        filesChannel.setHandler(new ChannelHandler(this, 0));

        CallChannel passkeyChannel = new CallChannel(
                flutterEngine.messengerHolder.messenger,
                this.passkeyChannelName
        );
        passkeyChannel.setHandler(new ChannelHandler(this, 1));

        CallChannel updaterChannel = new CallChannel(
                flutterEngine.messengerHolder.messenger,
                this.updaterChannelName
        );
        updaterChannel.setHandler(new ChannelHandler(this, 2));
    }

    /**
     * Writes PNG-labelled bytes into a "Acme Photos" album under Pictures and returns where they
     * landed. On Android Q and later this goes through MediaStore; on earlier versions it writes a
     * plain file. The MIME type is always image/png, whatever the bytes are.
     */
    public final String saveImageToGallery(
            byte[] imageBytes,
            String fileName
    ) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(
                    MediaStore.Images.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + "/Acme Photos"
            );
            // IS_PENDING 1 hides the new entry from other apps until the bytes are fully written
            // and the flag is reset to 0 below.
            values.put(MediaStore.Images.Media.IS_PENDING, 1);

            Uri destination = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
            );

            // A null Uri or a null stream makes the method return null instead of throwing, so
            // callers must handle both a null result and an IOException.
            if (destination == null) {
                LogUtils.log("MediaStore rejected certificate image.");
                return null;
            }

            try (OutputStream outputStream = getContentResolver().openOutputStream(destination)) {
                if (outputStream == null) {
                    LogUtils.log("Unable to open output stream for certificate.");
                    return null;
                }

                outputStream.write(imageBytes);
                outputStream.flush();
            }

            // Clearing values first makes the update change only IS_PENDING and leaves the name,
            // type and path set at insert time untouched.
            values.clear();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            getContentResolver().update(destination, values, null, null);
            // The Q+ branch returns a path relative to shared storage, while the legacy branch
            // returns an absolute file path, so the two results have different forms.
            return "Pictures/Acme Photos/" + fileName;
        }

        // On versions before Q the file goes straight into the public Pictures directory. An
        // existing file with the same name is overwritten by the FileOutputStream.
        File directory = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Acme Photos"
        );

        if (!directory.exists()) {
            directory.mkdirs();
        }

        File destinationFile = new File(directory, fileName);

        try (FileOutputStream outputStream = new FileOutputStream(destinationFile)) {
            outputStream.write(imageBytes);
        }

        return destinationFile.getAbsolutePath();
    }

    /**
     * Streams the file through SHA-256 so large files are never held in memory whole. The digest
     * bytes are joined with an empty separator using a HexFormatter. An empty file yields the
     * digest of zero bytes.
     */
    public static String computeSha256(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] buffer = new byte[65536];

        try (FileInputStream inputStream = new FileInputStream(file)) {
            int read;
            // The loop stops at the first read that returns 0 or -1. The digest is updated with
            // only the bytes actually read, not the whole buffer.
            while ((read = inputStream.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
        }

        byte[] hashBytes = digest.digest();
        return ArrayUtils.joinToString(hashBytes, "", new HexFormatter(3), 30);
    }

    /**
     * Routes one channel call by method name. Any name that is not matched falls through to
     * notImplemented at the end.
     */
    public static void handleMethodCall(MainActivity activity, ChannelCall methodCall, MethodResult methodResult) {
        String name = methodCall.method;
        // Each case constant is checked against name.hashCode() and then confirmed with equals. A
        // different name that shares a hash breaks out of the switch and gets notImplemented
        // rather than the wrong handler.
        switch (name.hashCode()) {
            case 830690906:
                if (name.equals("computeFileSha256")) {
                    String rawHashPath = (String) methodCall.argument("path");
                    if (rawHashPath == null || StringUtils.isBlank(rawHashPath)) {
                        methodResult.error("INVALID_ARGS", "Missing file path.", null);
                        return;
                    }

                    // The MethodResult is handed to HashTaskRunnable, which answers it later from
                    // the executor thread. This branch returns without replying itself.
                    activity.executor.execute(new HashTaskRunnable(activity, rawHashPath, methodResult, 4));
                    return;
                }

                break;
            case 900412033:
                if (name.equals("installApk")) {
                    String rawApkPath = (String) methodCall.argument("path");
                    if (rawApkPath == null || StringUtils.isBlank(rawApkPath)) {
                        methodResult.error("INVALID_ARGS", "Missing APK path.", null);
                        return;
                    }

                    try {
                        // getCanonicalFile resolves "..", "." and symbolic links before the
                        // containment check. Without it a path like updates/../x.apk would pass
                        // the prefix test.
                        File apkFile = new File(rawApkPath).getCanonicalFile();
                        // The separator is appended to the prefix, so for a safe directory ending
                        // in /updates, a file /updates-old/a.apk is rejected even though its path
                        // starts with /updates. The directory path itself is rejected too.
                        File safeDir = new File(activity.getCacheDir(), "updates").getCanonicalFile();

                        // The package must lie inside the updates cache directory.
                        if (!apkFile.exists()
                                || !apkFile.getPath().startsWith(safeDir.getPath() + File.separator)) {
                            methodResult.error("INVALID_FILE", "Update package not found in safe cache directory.", null);
                            return;
                        }

                        // From Android O the user must grant this app permission to install
                        // packages. Without it the installer cannot proceed, so the call fails
                        // early with PERMISSION_REQUIRED.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                                && !activity.getPackageManager().canRequestPackageInstalls()) {
                            methodResult.error("PERMISSION_REQUIRED", "Install permission must be enabled first.", null);
                            return;
                        }

                        // The authority is the package name plus ".fileprovider". If the file lies
                        // outside the paths configured for that provider, getUriForFile throws,
                        // and the catch below reports INSTALL_ERROR.
                        Uri apkUri = FileProvider.getUriForFile(
                                activity,
                                activity.getPackageName() + ".fileprovider",
                                apkFile
                        );

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(
                                apkUri,
                                "application/vnd.android.package-archive"
                        );

                        // The read grant lets the installer open the content Uri. NEW_TASK starts
                        // the installer in its own task.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        activity.startActivity(intent);
                        // TRUE only means the installer screen was launched; the installation
                        // itself completes outside this code.
                        methodResult.success(Boolean.TRUE);
                    } catch (Throwable throwable) {
                        // Throwable is caught, so any failure, including a missing activity to
                        // handle the intent, is reported to the caller instead of crashing the
                        // app.
                        String message = throwable.getMessage();
                        if (message == null) {
                            message = "Unable to launch package installer.";
                        }
                        methodResult.error("INSTALL_ERROR", message, null);
                    }
                    return;
                }

                break;
            case 1051878911:
                if (name.equals("canRequestPackageInstalls")) {
                    // Before Android O there is no per-app install permission to query, so the
                    // answer is always true.
                    boolean allowed = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        allowed = activity.getPackageManager().canRequestPackageInstalls();
                    }

                    methodResult.success(allowed);
                    return;
                }

                break;
            case 1157288251:
                if (name.equals("openUnknownSourcesSettings")) {
                    try {
                        // Below Android O nothing is opened, yet success TRUE is still returned,
                        // so the caller cannot tell whether a settings screen appeared.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                    Uri.parse("package:" + activity.getPackageName()));
                            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(settingsIntent);
                        }

                        methodResult.success(Boolean.TRUE);
                    } catch (Throwable throwable) {
                        String message = throwable.getMessage();
                        if (message == null) {
                            message = "Could not open permission settings.";
                        }

                        methodResult.error("SETTINGS_ERROR", message, null);
                    }
                    return;
                }

                break;
            case 1670489355:
                // This case is written inverted: a hash match with a different name breaks out to
                // notImplemented, and otherwise the block below runs and returns.
                if (!name.equals("getInstalledAppInfo")) {
                    break;
                }

                try {
                    PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), NO_FLAGS);
                    String appVersionName = packageInfo.versionName != null
                            ? packageInfo.versionName
                            : "1.0.0";

                    // getLongVersionCode is cast to int, which keeps only its low 32 bits. Build
                    // numbers that fit in an int come through unchanged.
                    int appBuildNumber = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                            ? (int) packageInfo.getLongVersionCode()
                            : packageInfo.versionCode;

                    // The updates directory is created here, so the path returned as
                    // updateCacheDir exists before the caller downloads into it. It is the same
                    // directory installApk requires packages to be in.
                    File cacheUpdatesDir = new File(activity.getCacheDir(), "updates");
                    if (!cacheUpdatesDir.exists()) {
                        cacheUpdatesDir.mkdirs();
                    }

                    boolean canInstallPackages =
                            Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                                    || activity.getPackageManager().canRequestPackageInstalls();

                    KeyValuePair[] entries = new KeyValuePair[]{
                            new KeyValuePair("versionName", appVersionName),
                            new KeyValuePair("buildNumber", appBuildNumber),
                            new KeyValuePair("packageName", activity.getPackageName()),
                            new KeyValuePair("updateCacheDir", cacheUpdatesDir.getAbsolutePath()),
                            new KeyValuePair("canInstallPackages", canInstallPackages)
                    };

                    // A LinkedHashMap keeps the five keys in the order they are listed above when
                    // the map is sent back.
                    Map<Object, Object> appInfo = new LinkedHashMap<>(MapUtils.mapCapacity(5));
                    for (KeyValuePair entry : entries) {
                        appInfo.put(entry.first, entry.second);
                    }

                    methodResult.success(appInfo);
                } catch (Throwable throwable) {
                    String message = throwable.getMessage();
                    if (message == null) {
                        message = "Unable to read package info.";
                    }

                    methodResult.error("APP_INFO_FAILED", message, null);
                }
                return;
            default:
                break;
        }

        // Reached only after a break, meaning no known method name matched the call.
        methodResult.notImplemented();
    }
}
