/*
 * Posts the timeout reply to the UI thread, so its flag check runs on the same thread as the
 * success and error replies.
 */
package app.webview;

import com.unity3d.player.UnityPlayer;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AdvertisingIdTimeoutScheduler implements Runnable {
    public final AtomicBoolean sent;
    public final int callbackId;

    public AdvertisingIdTimeoutScheduler(AtomicBoolean sent, int callbackId) {
        this.sent = sent;
        this.callbackId = callbackId;
    }

    @Override
    public final void run() {
        UnityPlayer.currentActivity.runOnUiThread(new AdvertisingIdTimeoutTask(this));
    }
}
