package com.gadsme.nativeplugin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;

import java.nio.ByteBuffer;
import java.util.Locale;

import app.webview.CreateWebViewTask;
import app.webview.DelayedHideState;
import app.webview.DestroyTask;
import app.webview.DrawTask;
import app.webview.HideViewTask;
import app.webview.LoadHtmlTask;
import app.webview.LoadUrlTask;
import app.webview.OpenUrlTask;
import app.webview.SetHostSdkVersionTask;
import app.webview.SetUserAgentTask;
import app.webview.ShowViewTask;
import app.webview.SimulateTouchTask;
import app.webview.TextureWebView;
import app.webview.UpdateVolumeTask;
import app.webview.ViewableUpdateTask;
import com.unity3d.player.UnityPlayer;

/**
 * One web page rendered into a bitmap for the game. The game calls the plain-named methods; each
 * posts its task of app.webview on the UI thread, and the tasks share the fields.
 */
public final class WebTexture {
    /** Boot script, native create time (ms) and host SDK version, shared by every texture. */
    public static String bootScript;
    public static String nativeCreateTime;
    public static String hostSdkVersion;

    public TextureWebView a;
    public final Bitmap bitmap;
    public final Canvas canvas;
    public boolean d, pageCompleted, urlLoaded, dataLoaded, i, openAllowed, clickVisitedSent,
            frameDrawn, n, loadReported, y, z, A, bootScriptInjected;
    public Handler refreshHandler;
    public DrawTask drawTask;
    public final DelayedHideState delayedHide;
    public int drawing, id, x;
    /** The volume ratio last sent to the page; none is sent before the first. */
    private float sentVolume = -1.0f;

    public WebTexture(int id, int width, int height, int refreshDelay) {
        this.id = id;
        this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(this.bitmap);
        this.delayedHide = new DelayedHideState(new HideViewTask(this));
        if (nativeCreateTime == null)
            nativeCreateTime = String.valueOf(System.currentTimeMillis());
        post(new CreateWebViewTask(this, width, height, refreshDelay));
    }

    private static void post(Runnable task) {
        UnityPlayer.currentActivity.runOnUiThread(task);
    }

    public static void setBootScript(String script) {
        bootScript = script;
    }

    public static void setHostSdkVersion(String version) {
        post(new SetHostSdkVersionTask(version));
    }

    public void loadHtml(String html) {
        post(new LoadHtmlTask(this, html));
    }

    public void loadUrl(String url) {
        post(new LoadUrlTask(this, url));
    }

    public void show() {
        post(new ShowViewTask(this));
    }

    public void hide() {
        post(new HideViewTask(this));
    }

    public void simulateTouch(int x, int y) {
        post(new SimulateTouchTask(this, x, y));
    }

    public void setUserAgent(String userAgent) {
        post(new SetUserAgentTask(this, userAgent));
    }

    public void setViewable(boolean viewable) {
        post(new ViewableUpdateTask(this, viewable));
    }

    /**
     * The last frame drawn, as ARGB_8888 bytes, or null while no new frame is drawn. Taking it
     * clears frameDrawn so DrawTask draws the next one.
     */
    public byte[] getPixels() {
        synchronized (this) {
            if (this.n || !this.frameDrawn)
                return null;
        }
        ByteBuffer pixels = ByteBuffer.allocate(this.bitmap.getByteCount());
        synchronized (this.bitmap) {
            this.bitmap.copyPixelsToBuffer(pixels);
        }
        synchronized (this) {
            this.frameDrawn = false;
        }
        return pixels.array();
    }

    public void destroy() {
        synchronized (this) {
            this.n = true;
        }
        post(new DestroyTask(this));
    }

    /** Reads the volume and, once booted, sends it to the page when it changed. */
    public void updateVolume() {
        new UpdateVolumeTask().run();
        float volume;
        synchronized (Audio.lock) {
            volume = Audio.volume;
        }
        if (this.z && this.a != null && volume != this.sentVolume) {
            this.sentVolume = volume;
            this.a.evaluateJavascript("window.gadsmebridge.setVolume(" + volume + ");", null);
        }
    }

    /** Before each load: a new load generation, not yet reported. */
    public static void beginLoad(WebTexture texture) {
        synchronized (texture) {
            texture.x++;
            texture.loadReported = false;
        }
    }

    /** After each load: a pending delayed hide is dropped. */
    public static void cancelDelayedHide(WebTexture texture) {
        texture.delayedHide.handler.removeCallbacks(texture.delayedHide.hideTask);
    }

    public static void openUrl(WebTexture texture, String url) {
        post(new OpenUrlTask(texture, url));
    }

    /** Declares nativeCreateTime and hostSdkVersion for the boot script that follows. */
    public static String bootScriptPrefix() {
        return "var nativeCreateTime = " + nativeCreateTime + "; var hostSDKVersion = '" + hostSdkVersion + "';";
    }

    public static int headTagIndex(String html) {
        return html.toLowerCase(Locale.ROOT).indexOf("<head");
    }
}
