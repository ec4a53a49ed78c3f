/*
 * Stores the host SDK version globally for BootScriptTask and LoadHtmlTask to read at boot or
 * load.
 */
package app.webview;

import com.gadsme.nativeplugin.WebTexture;

public final class SetHostSdkVersionTask implements Runnable {
    public final String version;

    public SetHostSdkVersionTask(String version) {
        this.version = version;
    }

    @Override
    public final void run() {
        WebTexture.hostSdkVersion = this.version;
    }
}
