/*
 * Runs off the UI thread to look up the advertising ID, then hands the result or the exception
 * text to a UI-thread task that replies once. The executor is shut down after either outcome, so
 * each one serves a single lookup.
 */
package app.webview;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AdvertisingIdFetcher implements Runnable {
    /**
     * Also held by the timeout scheduler; whichever task sets it first sends the only reply.
     */
    public final AtomicBoolean sent;
    public final int callbackId;
    public final ExecutorService executor;

    public AdvertisingIdFetcher(AtomicBoolean sent, int callbackId, ExecutorService executor) {
        this.sent = sent;
        this.callbackId = callbackId;
        this.executor = executor;
    }

    @Override
    public final void run() {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(UnityPlayer.currentActivity);
            UnityPlayer.currentActivity.runOnUiThread(new AdvertisingIdSuccessTask(this, info));
        } catch (Exception e) {
            final String message = e.toString();
            UnityPlayer.currentActivity.runOnUiThread(new AdvertisingIdErrorTask(this, message));
        }
        this.executor.shutdown();
    }
}
