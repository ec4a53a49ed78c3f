/*
 * Reads the platform's default user agent into the shared UserAgent.userAgent, then sends that
 * field under the caller's callback id. SendUserAgentTask later resends the cached value.
 */
package app.webview;

import android.webkit.WebSettings;

import com.gadsme.nativeplugin.Plugin;
import com.gadsme.nativeplugin.UserAgent;
import com.unity3d.player.UnityPlayer;

public final class FetchUserAgentTask implements Runnable {
    public final int callbackId;

    public FetchUserAgentTask(int callbackId) {
        this.callbackId = callbackId;
    }

    @Override
    public final void run() {
        try {
            // On failure the previous UserAgent.userAgent is kept and still sent.
            UserAgent.userAgent = WebSettings.getDefaultUserAgent(UnityPlayer.currentActivity);
        } catch (java.lang.Exception e) {}
        Plugin.SendMessage("UserAgent", this.callbackId, UserAgent.userAgent);
    }
}
