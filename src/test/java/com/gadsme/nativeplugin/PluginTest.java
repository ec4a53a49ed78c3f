/*
 * Tests the user-agent replies, the advertising-id replies and remote-debug framing under
 * Robolectric. Game messages are read back from the Unity stub's log, in the order they were sent.
 * Each test gets a fresh activity, and the stored user agent is cleared first.
 */
package com.gadsme.nativeplugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebSettings;

import app.webview.AdvertisingIdErrorTask;
import app.webview.AdvertisingIdFetcher;
import app.webview.AdvertisingIdTimeoutScheduler;
import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    private Activity activity;
    private ContentResolver settings;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Activity.runOnUiThread called from the test thread, which is the main thread here, runs
        // the task at once. That is why most tests check replies right after the call.
        UnityPlayer.currentActivity = activity;
        settings = activity.getContentResolver();
        // The user agent is static, so it is cleared to stop a value stored by an earlier test
        // from changing the send reply.
        UserAgent.userAgent = null;
    }

    private static List<String> received() {
        return WebTextureTest.received();
    }

    /** Runs the fetch on this thread, so its reply is posted at once. */
    private static void fetchAdvertisingId(AtomicBoolean sent, int callbackId) {
        new AdvertisingIdFetcher(sent, callbackId, Executors.newSingleThreadExecutor()).run();
    }

    @Test
    public void userAgentIsFetchedThenSentAsStored() {
        String agent = WebSettings.getDefaultUserAgent(activity);

        UserAgent.fetch(4);
        UserAgent.send(5);
        assertEquals(List.of("NativePluginReceiver.UserAgent: 4:" + agent, "NativePluginReceiver.UserAgent: 5:" + agent), received());
    }

    @Test
    public void advertisingIdWithLimitedTrackingReachesTheGame() throws Exception {
        Settings.Secure.putString(settings, "advertising_id", "ad-id");
        Settings.Secure.putString(settings, "limit_ad_tracking", "1");

        Plugin.getAdvertisingId(3);
        // The fetch runs on its own thread, so this waits up to 100 × 20 ms, two seconds, and
        // idles the main looper each time so a reply posted from that thread can run. The
        // five-second timeout cannot fire in that window.
        for (int wait = 0; wait < 100 && received().isEmpty(); wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // With limited tracking on, the reply is the id followed by "$2".
        assertEquals(List.of("NativePluginReceiver.AdvertisingIdentifier: 3:ad-id$2"), received());
    }

    @Test
    public void advertisingIdWithoutLimitOrWithoutIdGivesThreeOrTheError() {
        Settings.Secure.putString(settings, "advertising_id", "ad-id");
        fetchAdvertisingId(new AtomicBoolean(), 1);
        Settings.Secure.putString(settings, "advertising_id", null);
        fetchAdvertisingId(new AtomicBoolean(), 2);

        // Without the limit, the id is followed by "$3". A missing id gives an empty id, then "$$"
        // and the exception text.
        assertEquals(List.of("NativePluginReceiver.AdvertisingIdentifier: 1:ad-id$3",
                "NativePluginReceiver.AdvertisingIdentifier: 2:$$java.io.IOException: advertising id unavailable"), received());
    }

    @Test
    public void onlyTheFirstAdvertisingIdReplyIsSent() {
        Settings.Secure.putString(settings, "advertising_id", "ad-id");
        AtomicBoolean sent = new AtomicBoolean();

        // The timeout runs first and marks sent, so the fetch and the late error after it are both
        // dropped.
        new AdvertisingIdTimeoutScheduler(sent, 6).run();
        fetchAdvertisingId(sent, 6);
        new AdvertisingIdErrorTask(new AdvertisingIdFetcher(sent, 6, null), "late").run();
        assertEquals(List.of("NativePluginReceiver.AdvertisingIdentifier: 6:$$timeout"), received());
    }

    @Test
    public void remoteDebugFramesTheTagWithItsLength() {
        Plugin.remoteDebug(1, "net", "up");
        Plugin.remoteDebug(3, "ui", "down");
        // Each message is the level, then the tag length, then tag and text joined. "net" has
        // length 3, which gives "1:3:netup".
        assertEquals(List.of("NativePluginReceiver.RemoteDebug: 1:3:netup", "NativePluginReceiver.RemoteDebug: 3:2:uidown"), received());
    }
}
