/*
 * Handles the page's boot call on the UI thread. The first time only, it marks the bridge booted
 * (z) and refreshes volume. It then runs script giving window.gadsmebridge the host SDK version,
 * default state, ready event and current viewability (A).
 */
package app.webview;

import com.gadsme.nativeplugin.WebTexture;

public final class BootScriptTask implements Runnable {
    public final JsBridge bridge;

    public BootScriptTask(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        if (this.bridge.texture.n) {
            return;
        }

        // z stays set until CreateWebViewTask resets it, so repeat boot calls do nothing.
        if (!this.bridge.texture.z)
        {
            this.bridge.texture.z = true;
            this.bridge.texture.updateVolume();

            String version = "";
            // With hostSdkVersion null the version call is left out; an empty string still emits
            // it.
            if (WebTexture.hostSdkVersion != null)
                version = "window.gadsmebridge.setHostSDKVersion('" + WebTexture.hostSdkVersion + "'); ";
            version = version + "window.gadsmebridge.setState('default'); window.gadsmebridge.notifyReadyEvent(); ";
            if (this.bridge.texture.A)
                version = version + "window.gadsmebridge.setIsViewable(true);";
            else
                version = version + "window.gadsmebridge.setIsViewable(false);";

            if (this.bridge.texture.a != null)
                this.bridge.texture.a.evaluateJavascript(version, null);
        }
    }
}
