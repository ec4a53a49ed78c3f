/*
 * Reports a failed advertising-ID lookup on the UI thread as "$$" plus the error text, sent only
 * if no earlier reply set the shared flag.
 */
package app.webview;

import com.gadsme.nativeplugin.Plugin;

public final class AdvertisingIdErrorTask implements Runnable {
    public final AdvertisingIdFetcher fetcher;
    public final String error;

    public AdvertisingIdErrorTask(AdvertisingIdFetcher fetcher, String error) {
        this.fetcher = fetcher;
        this.error = error;
    }

    @Override
    public final void run() {
        if (!this.fetcher.sent.getAndSet(true))
            Plugin.SendMessage("AdvertisingIdentifier", this.fetcher.callbackId, "$$" + this.error);
    }
}
