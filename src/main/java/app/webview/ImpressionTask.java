/*
 * Forwards impression data from page JavaScript to the Impression channel with id 0 on the UI
 * thread. Skipped once the texture is destroyed (n).
 */
package app.webview;

import com.gadsme.nativeplugin.Plugin;

public final class ImpressionTask implements Runnable {
    public final JsBridge bridge;
    public final String impressionData;

    public ImpressionTask(JsBridge bridge, String impressionData) {
        this.bridge = bridge;
        this.impressionData = impressionData;
    }

    @Override
    public final void run() {
        if (this.bridge.texture.n) {
            return;
        }

        Plugin.SendMessage("Impression", 0, this.impressionData);
    }
}
