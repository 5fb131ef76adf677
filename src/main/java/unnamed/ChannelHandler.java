/*
 * Answers the calls of one channel, chosen by index: 0 files, 1 passkey, 2 updater. The files
 * channel saves images to the gallery; the passkey channel has no method.
 */
package unnamed;

import com.zalsaren.mantras_capital_client.MainActivity;

/**
 * Each handler stays bound to the one activity and channel index it was built with.
 */
public final class ChannelHandler implements CallHandler {
    public final MainActivity activity;
    public final int index;

    public ChannelHandler(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onMethodCall(ChannelCall call, MethodResult result) {
        // Index 2 hands every method name to the activity's dispatcher, which answers the result
        // itself.
        if (this.index == 2) {
            MainActivity.handleMethodCall(this.activity, call, result);
        } else if (this.index == 0 && call.method.equals("saveImageToGallery")) {
            Object bytes = call.argument("bytes");
            Object fileName = call.argument("fileName");
            // A null, non-array or non-String argument fails instanceof; isBlank runs only on a
            // String name, so empty and white-space names also fail here.
            if (!(bytes instanceof byte[]) || !(fileName instanceof String) || StringUtils.isBlank((String) fileName)) {
                result.error("INVALID_ARGS", "Missing image bytes or file name.", null);
                return;
            }
            try {
                String path = this.activity.saveImageToGallery((byte[]) bytes, (String) fileName);
                // A null path counts as a failed save, answered with the same code as a thrown
                // failure.
                if (path == null) {
                    result.error("SAVE_FAILED", "Unable to save image.", null);
                } else {
                    result.success(path);
                }
            } catch (Throwable throwable) {
                // Any Throwable is caught, and a fixed text stands in when it has no message.
                String message = throwable.getMessage() != null ? throwable.getMessage() : "Unable to save image.";
                result.error("SAVE_FAILED", message, null);
            }
        } else {
            // Index 1, index 0 with another method name, and any other index end here.
            result.notImplemented();
        }
    }
}
