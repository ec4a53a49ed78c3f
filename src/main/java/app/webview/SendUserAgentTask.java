package app.webview;

import com.gadsme.nativeplugin.Plugin;
import com.gadsme.nativeplugin.UserAgent;

public final class SendUserAgentTask implements Runnable {
    public final int callbackId;

    public SendUserAgentTask(int callbackId) {
        this.callbackId = callbackId;
    }

    @Override
    public final void run() {
        // Sends the stored UserAgent.userAgent as it is, without fetching it again.
        Plugin.SendMessage("UserAgent", this.callbackId, UserAgent.userAgent);
    }
}
