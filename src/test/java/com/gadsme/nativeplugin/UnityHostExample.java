/*
 * Plays the game's part in one full session on a Robolectric host and prints what the page and the
 * game received. It sets the boot script and SDK version, creates a texture and loads HTML into
 * it, then boots the bridge by hand. It shows and touches the view and takes one frame. It asks
 * for the user agent and the advertising id, then destroys the texture.
 */
package com.gadsme.nativeplugin;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import app.webview.JsBridge;
import com.unity3d.player.UnityPlayer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start: does the game's part on a Robolectric host and prints what the game and the page got.
 * mvn -B test -Dtest=UnityHostExample [-Dpage=file.html]
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        String file = System.getProperty("page");
        // -Dpage names an HTML file, read as UTF-8. Without it, a small page with one link is
        // used.
        String html = file == null
                ? "<html><head><title>Example</title></head><body><a href=\"https://example.com\">Open</a></body></html>"
                : new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);

        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        WebTexture.setBootScript("window.gadsmebridge = window.gadsmebridge || {};");
        WebTexture.setHostSdkVersion("1.0.0");
        WebTexture texture = new WebTexture(1, 320, 240, 50);
        texture.loadHtml(html);
        // 1100 ms covers the pageLoaded report, which the tests show fires 1000 ms after a load.
        ShadowLooper.idleMainLooper(1100, MILLISECONDS);

        ShadowWebView page = shadowOf((WebView) texture.a);
        System.out.println("page loaded: " + page.getLastLoadDataWithBaseURL().data);
        ((JsBridge) page.getJavascriptInterface("GadsmeNativeBridgeAndroid")).boot();
        System.out.println("page ran: " + page.getLastEvaluatedJavascript());

        texture.show();
        texture.simulateTouch(10, 10);
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        byte[] frame = texture.getPixels();
        System.out.println("frame: " + (frame == null ? "none" : frame.length + " bytes"));

        UserAgent.fetch(2);
        Plugin.getAdvertisingId(3);
        // Waits up to 60 × 100 ms, six seconds. That is longer than the five-second timeout, so
        // some advertising-id reply arrives before destroy.
        for (int wait = 0; wait < 60 && !received("AdvertisingIdentifier"); wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        texture.destroy();
        ShadowLooper.idleMainLooper(100, MILLISECONDS);

        // Each line the Unity stub logged is one message the game received.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
            System.out.println("game received: " + item.msg);
    }

    private static boolean received(String kind) {
        return ShadowLog.getLogsForTag("Unity").stream().anyMatch(item -> item.msg.contains("." + kind + ":"));
    }
}
