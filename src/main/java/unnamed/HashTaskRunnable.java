/*
 * Hashes one file on the executor and answers its MethodResult once, on the UI thread: the hex
 * SHA-256 on success, HASH_FAILED with the failure's message otherwise. The last constructor
 * argument is not read.
 */
package unnamed;

import com.zalsaren.mantras_capital_client.MainActivity;

import java.io.File;

public final class HashTaskRunnable implements Runnable {
    public final MainActivity activity;
    public final String path;
    public final MethodResult result;

    public HashTaskRunnable(MainActivity activity, String path, MethodResult result, int kind) {
        this.activity = activity;
        this.path = path;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            String hash = MainActivity.computeSha256(new File(this.path));
            this.activity.runOnUiThread(() -> this.result.success(hash));
        } catch (Throwable throwable) {
            String message = throwable.getMessage() != null ? throwable.getMessage() : "Unable to hash file.";
            this.activity.runOnUiThread(() -> this.result.error("HASH_FAILED", message, null));
        }
    }
}
