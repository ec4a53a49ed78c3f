/*
 * Each call only posts a task to the UI thread. The tests show that fetch and send both reply to
 * the game with the user agent, tagged with the callback id given.
 */
package com.gadsme.nativeplugin;

import app.webview.FetchUserAgentTask;
import app.webview.SendUserAgentTask;
import com.unity3d.player.UnityPlayer;

public final class UserAgent {
    /** The user agent last fetched. */
    public static String userAgent;

    public static void fetch(int callbackId) {
        UnityPlayer.currentActivity.runOnUiThread(new FetchUserAgentTask(callbackId));
    }

    public static void send(int callbackId) {
        UnityPlayer.currentActivity.runOnUiThread(new SendUserAgentTask(callbackId));
    }
}
