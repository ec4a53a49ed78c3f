/*
 * Tests WebTexture end to end on Robolectric: view creation, the load path with boot-script
 * injection and the delayed pageLoaded report, and the bridge's boot and viewability scripts. It
 * also covers touch-gated opens, the delayed hide, frame hand-off, volume and destroy. Posted
 * tasks run at once on the main thread, and ShadowLooper moves time forward for the delayed ones.
 * Game messages come from the Unity stub's log.
 */
package com.gadsme.nativeplugin;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;

import app.webview.JsBridge;
import app.webview.ReadVolumeTask;
import app.webview.TextureWebViewClient;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebTextureTest {
    private static final String BRIDGE = "GadsmeNativeBridgeAndroid";
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        // The boot script, SDK version and volume are static and shared by every texture, so each
        // test resets them.
        WebTexture.bootScript = null;
        WebTexture.hostSdkVersion = null;
        synchronized (Audio.lock) {
            Audio.volume = 0.0f;
        }
    }

    /**
     * PluginTest also uses this list. It holds the Unity stub's logged messages in the order sent.
     */
    static List<String> received() {
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static ShadowWebView page(WebTexture texture) {
        return shadowOf(texture.a);
    }

    private static JsBridge bridge(WebTexture texture) {
        return (JsBridge) page(texture).getJavascriptInterface(BRIDGE);
    }

    @Test
    public void createAttachesTheViewWithBridgeAndClient() {
        WebTexture texture = new WebTexture(7, 200, 100, 0);

        // The view is attached to the decor view and measured to the bitmap size passed in.
        assertEquals(activity.getWindow().getDecorView(), texture.a.getParent());
        assertEquals(200, texture.a.getMeasuredWidth());
        assertEquals(100, texture.a.getMeasuredHeight());
        assertNotNull(bridge(texture));
        assertTrue(page(texture).getWebViewClient() instanceof TextureWebViewClient);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, texture.a.getSettings().getMixedContentMode());
        // y stays false when the view builds.
        assertFalse(texture.y);
    }

    @Test
    public void failedBuildSetsYAndLoadsSendPageError() {
        UnityPlayer.currentActivity = new Activity(); // no context: building the view throws
        WebTexture texture = new WebTexture(7, 200, 100, 0);
        // Idling lets the failed create task finish before the real activity is set back.
        ShadowLooper.idleMainLooper();
        UnityPlayer.currentActivity = activity;

        // y marks the failed build and a stays null. A load then replies pageError at once instead
        // of loading.
        assertTrue(texture.y);
        assertNull(texture.a);
        texture.loadHtml("<html></html>");
        assertEquals(List.of("NativePluginReceiver.WebTexture: 7:pageError"), received());
    }

    @Test
    public void loadHtmlInjectsTheBootScriptAndReportsPageLoaded() {
        WebTexture.setBootScript("boot();");
        WebTexture.setHostSdkVersion("2.0");
        WebTexture texture = new WebTexture(7, 200, 100, 0);

        // Mixed case and attributes test the case-insensitive head match. The script goes after
        // the whole opening tag.
        texture.loadHtml("<html><HEAD lang=\"en\"><title>t</title></HEAD></html>");
        String data = page(texture).getLastLoadDataWithBaseURL().data;
        assertTrue(data, data.startsWith("<html><HEAD lang=\"en\"><script type=\"text/javascript\">var nativeCreateTime = "));
        assertTrue(data, data.endsWith("var hostSDKVersion = '2.0'; boot();</script><title>t</title></HEAD></html>"));
        // pageLoaded comes exactly 1000 ms after the load: nothing at 999 ms, one message at 1000
        // ms.
        ShadowLooper.idleMainLooper(999, MILLISECONDS);
        assertEquals(List.of(), received());
        ShadowLooper.idleMainLooper(1, MILLISECONDS);
        assertEquals(List.of("NativePluginReceiver.WebTexture: 7:pageLoaded"), received());
    }

    @Test
    public void bootScriptGoesInOnceAndOnlyAfterAHeadTag() {
        WebTexture.setBootScript("boot();");
        WebTexture headless = new WebTexture(1, 10, 10, 0);
        headless.loadHtml("<html><body></body></html>");
        // Without a head tag, the HTML loads unchanged.
        assertEquals("<html><body></body></html>", page(headless).getLastLoadDataWithBaseURL().data);

        WebTexture texture = new WebTexture(2, 10, 10, 0);
        texture.loadHtml("<head></head>");
        assertTrue(page(texture).getLastLoadDataWithBaseURL().data.contains("boot();"));
        texture.loadHtml("<head></head>");
        // The second load of the same texture gets no boot script.
        assertEquals("<head></head>", page(texture).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void loadUrlLoadsItAndOnlyTheLatestLoadReports() {
        WebTexture texture = new WebTexture(7, 200, 100, 0);

        texture.loadUrl("https://example.com/a");
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        // The second load starts at 500 ms.
        texture.loadUrl("https://example.com/b");
        assertEquals("https://example.com/b", page(texture).getLastLoadedUrl());
        ShadowLooper.idleMainLooper(600, MILLISECONDS);
        // At 1100 ms nothing has been sent, so the first load's report, due at 1000 ms, is
        // dropped.
        assertEquals(List.of(), received());
        ShadowLooper.idleMainLooper(400, MILLISECONDS);
        // At 1500 ms, 1000 ms after the second load, exactly one pageLoaded arrives.
        assertEquals(List.of("NativePluginReceiver.WebTexture: 7:pageLoaded"), received());
    }

    @Test
    public void bootSendsHostVersionStateReadyAndViewabilityOnce() {
        WebTexture.setHostSdkVersion("3.1");
        WebTexture texture = new WebTexture(7, 200, 100, 0);

        bridge(texture).boot();
        // The first boot sends the SDK version, state, ready event and viewability in one script.
        assertEquals("window.gadsmebridge.setHostSDKVersion('3.1'); window.gadsmebridge.setState('default'); "
                + "window.gadsmebridge.notifyReadyEvent(); window.gadsmebridge.setIsViewable(false);",
                page(texture).getLastEvaluatedJavascript());
        texture.setViewable(true);
        bridge(texture).boot();
        // The last script is still the setIsViewable(true) sent by setViewable, so the second boot
        // does not resend the boot sequence.
        assertEquals("window.gadsmebridge.setIsViewable(true);", page(texture).getLastEvaluatedJavascript());
    }

    @Test
    public void viewabilityIsKeptBeforeBootAndSentOnChangesAfter() {
        WebTexture texture = new WebTexture(7, 200, 100, 0);

        texture.setViewable(true);
        // Before boot, setViewable only stores the value and runs no script.
        assertNull(page(texture).getLastEvaluatedJavascript());
        bridge(texture).boot();
        // Boot then sends the stored value.
        assertTrue(page(texture).getLastEvaluatedJavascript().endsWith("setIsViewable(true);"));
        texture.setViewable(false);
        assertEquals("window.gadsmebridge.setIsViewable(false);", page(texture).getLastEvaluatedJavascript());
    }

    @Test
    public void impressionAndConsoleLogReachTheGameAndTheLog() {
        WebTexture texture = new WebTexture(7, 200, 100, 0);

        bridge(texture).impression("{\"ad\":1}");
        bridge(texture).consoleLog("hello");
        // The impression reaches the game with id 0, not the texture's id 7.
        assertEquals(List.of("NativePluginReceiver.Impression: 0:{\"ad\":1}"), received());
        // The console line goes to the Android log under tag GADSME, not to the game.
        assertEquals("console.log: hello", ShadowLog.getLogsForTag("GADSME").get(0).msg);
    }

    @Test
    public void openRunsOnlyAfterATouchAndReportsOncePerTouch() {
        WebTexture texture = new WebTexture(7, 200, 100, 0);
        String open = "[\"url\",\"https://example.com/x\"]";

        bridge(texture).runCommand("open", open);
        // Without a touch, open starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        texture.simulateTouch(5, 5);
        bridge(texture).runCommand("open", open);
        bridge(texture).runCommand("open", open);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/x"), intent.getData());
        // The open is a browsable ACTION_VIEW intent for the given URL.
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        texture.simulateTouch(5, 5);
        bridge(texture).runCommand("open", open);
        // Four opens produce only two game messages, the second being pageClickVisited, so not
        // every open is reported.
        assertEquals(2, received().size());
        assertEquals("NativePluginReceiver.WebTexture: 7:pageClickVisited", received().get(1));
    }

    @Test
    public void touchesAreTakenFor300MillisecondsOnly() {
        WebTexture texture = new WebTexture(7, 200, 100, 0);
        List<Integer> actions = new ArrayList<>();
        texture.a.setOnTouchListener((view, event) -> actions.add(event.getAction()));

        texture.simulateTouch(20, 30);
        // simulateTouch sends a down and an up at once, which the listener sees.
        assertArrayEquals(new Object[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}, actions.toArray());
        ShadowLooper.idleMainLooper(300, MILLISECONDS);
        long now = SystemClock.uptimeMillis();
        texture.a.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 30, 0));
        // After 300 ms, a touch dispatched to the view no longer reaches the listener, so the
        // count stays at 2.
        assertEquals(2, actions.size());
    }

    @Test
    public void showAfterTheCompletedPagePushesTheHideBack() {
        WebTexture texture = new WebTexture(7, 200, 100, 0);

        texture.hide();
        assertEquals(View.GONE, texture.a.getVisibility());
        texture.show();
        assertEquals(View.VISIBLE, texture.a.getVisibility());
        // Calls onPageFinished on the client, which marks the page completed.
        page(texture).performSuccessfulPageLoadClientCallbacks();
        texture.loadUrl("https://example.com/");
        texture.show();
        ShadowLooper.idleMainLooper(900, MILLISECONDS);
        texture.show();
        ShadowLooper.idleMainLooper(900, MILLISECONDS);
        assertEquals(View.VISIBLE, texture.a.getVisibility());
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        // The hide comes 1000 ms after the last show: shown again at 900 ms, still visible at 1800
        // ms, gone by 1900 ms.
        assertEquals(View.GONE, texture.a.getVisibility());
    }

    @Test
    public void setUserAgentSetsItOnTheView() {
        WebTexture texture = new WebTexture(7, 200, 100, 0);

        texture.setUserAgent("Agent/1");
        assertEquals("Agent/1", texture.a.getSettings().getUserAgentString());
    }

    @Test
    public void framesAreDrawnOnceLoadedAndAgainAfterTheGameTakesOne() {
        WebTexture texture = new WebTexture(7, 20, 10, 50);

        texture.loadHtml("<html></html>");
        // No frame exists before the page has loaded.
        assertNull(texture.getPixels());
        // 1050 ms covers the load report at 1000 ms plus one 50 ms refresh.
        ShadowLooper.idleMainLooper(1050, MILLISECONDS);
        // ARGB_8888 is 4 bytes a pixel: 20 × 10 × 4 = 800 bytes.
        assertEquals(20 * 10 * 4, texture.getPixels().length);
        // Taking a frame clears frameDrawn, so the next call gets null until another frame is
        // drawn.
        assertNull(texture.getPixels());
        ShadowLooper.idleMainLooper(50, MILLISECONDS);
        // One 50 ms refresh later, a new frame is ready.
        assertNotNull(texture.getPixels());
    }

    @Test
    public void volumeIsSentToTheBootedPageWhenItChanges() throws Exception {
        WebTexture texture = new WebTexture(7, 200, 100, 0);

        bridge(texture).boot();
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        // Two rounds give a queued volume read time to finish and a later UI tick time to send the
        // result.
        for (int tick = 0; tick < 2; tick++) {
            Audio.executor.submit(() -> { }).get(); // the reads queued so far are done
            ShadowLooper.idleMainLooper(100, MILLISECONDS);
        }
        assertEquals("window.gadsmebridge.setVolume(0.4);", page(texture).getLastEvaluatedJavascript());
        texture.setViewable(true);
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        // The unchanged volume is not sent again, so the viewability script is the last one run.
        assertEquals("window.gadsmebridge.setIsViewable(true);", page(texture).getLastEvaluatedJavascript());
    }

    @Test
    public void zeroMaximumVolumeGivesZero() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audioManager).setStreamMaxVolume(0);
        Audio.volume = 0.5f;

        new ReadVolumeTask(audioManager).run();
        // A zero maximum gives 0, not the 0.5 stored before.
        assertEquals(0.0f, Audio.volume, 0.0f);
    }

    @Test
    public void destroyTakesTheViewOffAndStopsEveryTask() {
        WebTexture texture = new WebTexture(7, 20, 10, 50);
        texture.loadHtml("<html></html>");
        ShadowLooper.idleMainLooper(1050, MILLISECONDS);
        ShadowWebView page = page(texture);

        texture.destroy();
        // DestroyTask runs at once on the main thread: the view is taken off its parent and
        // destroyed, while a still refers to it.
        assertNull(texture.a.getParent());
        assertTrue(page.wasDestroyCalled());
        // Once destroy has set n, getPixels returns null.
        assertNull(texture.getPixels());
        texture.loadUrl("https://example.com/");
        texture.setViewable(true);
        ShadowLooper.idleMainLooper(2000, MILLISECONDS);
        assertNull(page.getLastLoadedUrl());
        assertNull(page.getLastEvaluatedJavascript());
        // Loads and viewability changes after destroy run no script and send nothing; only the
        // pageLoaded from before destroy remains.
        assertEquals(List.of("NativePluginReceiver.WebTexture: 7:pageLoaded"), received());
    }
}
