/*
 * Sends "$$timeout" as the advertising-ID reply unless a success or error reply already set the
 * shared flag. Later replies are then dropped.
 */
package app.webview;

import com.gadsme.nativeplugin.Plugin;

public final class AdvertisingIdTimeoutTask implements Runnable {
    public final AdvertisingIdTimeoutScheduler scheduler;

    public AdvertisingIdTimeoutTask(AdvertisingIdTimeoutScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public final void run() {
        if (!this.scheduler.sent.getAndSet(true))
            Plugin.SendMessage("AdvertisingIdentifier", this.scheduler.callbackId, "$$timeout");
    }
}
