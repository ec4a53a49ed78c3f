// Stand-in for Google Play services' advertising-id client: reads the device's
// Settings.Secure values "advertising_id" and "limit_ad_tracking" (1 = limited).
package com.google.android.gms.ads.identifier;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import java.io.IOException;

public class AdvertisingIdClient {

    /**
     * Reads Settings.Secure only; Play services instead queries its own service and throws
     * IllegalStateException on the main thread.
     */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        String id = Settings.Secure.getString(resolver, "advertising_id");
        if (id == null || id.isEmpty())
            throw new IOException("advertising id unavailable");
        return new Info(id, Settings.Secure.getInt(resolver, "limit_ad_tracking", 0) == 1);
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTracking;

        Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return this.id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return this.limitAdTracking;
        }
    }
}
