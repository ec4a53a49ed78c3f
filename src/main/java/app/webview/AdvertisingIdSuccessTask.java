/*
 * Sends the advertising ID on the UI thread as id plus "$2" when limit-ad-tracking is on or "$3"
 * when off, unless another reply came first.
 */
package app.webview;

import com.gadsme.nativeplugin.Plugin;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public final class AdvertisingIdSuccessTask implements Runnable {
    public final AdvertisingIdFetcher fetcher;
    public final AdvertisingIdClient.Info info;

    public AdvertisingIdSuccessTask(AdvertisingIdFetcher fetcher, AdvertisingIdClient.Info info) {
        this.fetcher = fetcher;
        this.info = info;
    }

    @Override
    public final void run() {
        // E.g. id "abc" with tracking not limited sends "abc$3".
        if (!this.fetcher.sent.getAndSet(true))
            Plugin.SendMessage("AdvertisingIdentifier", this.fetcher.callbackId, this.info.getId() + "$" + (this.info.isLimitAdTrackingEnabled() ? "2" : "3"));
    }
}
