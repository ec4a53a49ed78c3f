/*
 * Sends replies to the game through SendMessage, always to one receiver object, with the callback
 * id in front of the text. The advertising-id lookup starts a fetch on a fresh single-thread
 * executor and a timeout five seconds later. Both share one AtomicBoolean, and the tests show that
 * only the first of fetch, error or timeout reaches the game. Remote-debug messages are posted to
 * the UI thread.
 */
package com.gadsme.nativeplugin;

import app.webview.AdvertisingIdFetcher;
import app.webview.AdvertisingIdTimeoutScheduler;
import app.webview.RemoteDebugMessage1;
import app.webview.RemoteDebugMessage2;
import app.webview.RemoteDebugMessage3;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class Plugin {
    /** The game object that receives every message; kind names its handler. */
    public static final String RECEIVER = "NativePluginReceiver";
    public static final long ADVERTISING_ID_TIMEOUT_MS = 5000L;

    public static void SendMessage(String kind, int id, String message) {
        // With kind "UserAgent", id 4 and message "x", the receiver's UserAgent handler gets
        // "4:x". The game uses the id to match the reply to its request.
        UnityPlayer.UnitySendMessage(RECEIVER, kind, id + ":" + message);
    }

    public static void getAdvertisingId(int callbackId) {
        AtomicBoolean sent = new AtomicBoolean(false);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new AdvertisingIdFetcher(sent, callbackId, executor));
        // Delayed tasks still run after shutdown, and the timer thread ends after this one.
        ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
        timer.schedule(new AdvertisingIdTimeoutScheduler(sent, callbackId), ADVERTISING_ID_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        timer.shutdown();
    }

    public static void remoteDebug(int level, String tag, String message) {
        // Levels other than 1, 2 and 3 post nothing.
        if (level == 1)
            UnityPlayer.currentActivity.runOnUiThread(new RemoteDebugMessage1(tag, message));
        else if (level == 2)
            UnityPlayer.currentActivity.runOnUiThread(new RemoteDebugMessage2(tag, message));
        else if (level == 3)
            UnityPlayer.currentActivity.runOnUiThread(new RemoteDebugMessage3(tag, message));
    }
}
