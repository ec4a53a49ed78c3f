/*
 * Builds the texture's WebView on the UI thread and adds it to the activity's root view at a fixed
 * measured size. It installs the page client and JsBridge as GadsmeNativeBridgeAndroid, enables
 * JavaScript and cookies, and blocks mixed content. It also resets the booted (z) and viewable (A)
 * flags and starts the 100 ms volume loop. With a positive refreshDelay it also sets up
 * refreshHandler and drawTask, so DrawTask repaints every refreshDelay ms.
 */
package app.webview;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.gadsme.nativeplugin.WebTexture;
import com.unity3d.player.UnityPlayer;

public final class CreateWebViewTask implements Runnable {
    public final WebTexture texture;
    public final int width;
    public final int height;
    /**
     * Milliseconds between redraws; zero or negative means no DrawTask is ever scheduled.
     */
    public final int refreshDelay;

    public CreateWebViewTask(WebTexture texture, int width, int height, int refreshDelay) {
        this.texture = texture;
        this.width = width;
        this.height = height;
        this.refreshDelay = refreshDelay;
    }

    @Override
    public final void run() {
        if (this.texture.n) {
            return;
        }

        try {
            this.texture.a = new TextureWebView(this.texture, UnityPlayer.currentActivity.getApplicationContext());
            this.texture.a.setInitialScale(100);
            this.texture.a.setHorizontalScrollBarEnabled(false);
            this.texture.a.setVerticalScrollBarEnabled(false);
            this.texture.a.setWebViewClient(new TextureWebViewClient(this.texture));
            // Drops touches that arrive while another window covers the view.
            this.texture.a.setFilterTouchesWhenObscured(true);
            this.texture.a.addJavascriptInterface(new JsBridge(this.texture), "GadsmeNativeBridgeAndroid");

            WebSettings webSettings = this.texture.a.getSettings();
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(false);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setMediaPlaybackRequiresUserGesture(true);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            // Cleared before any page loads, so the page's next boot call runs BootScriptTask's
            // setup and starts out not viewable.
            this.texture.z = false;
            this.texture.A = false;
            this.texture.updateVolume();
            // Starts UpdateLoopTask, which keeps calling updateVolume every 100 ms until n is set.
            new Handler(Looper.getMainLooper()).postDelayed(new UpdateLoopTask(this.texture), 100L);

            WebTexture webTexture = this.texture;
            CookieManager.getInstance().setAcceptCookie(true);
            // This repeats the earlier setting.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webTexture.a, true);
            Rect rectangle = new Rect(0, 0, this.width, this.height);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(rectangle.width(), rectangle.height());
            layoutParams.setMargins(rectangle.left, rectangle.top, 0, 0);
            this.texture.a.setLayoutParams(layoutParams);
            // EXACTLY pins the view at width by height pixels, e.g. 512x256, whatever its parent
            // offers. The rectangle starts at 0,0, so both margins are 0.
            this.texture.a.measure(View.MeasureSpec.makeMeasureSpec(this.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(this.height, View.MeasureSpec.EXACTLY));
            if (this.refreshDelay > 0)
            {
                ((ViewGroup)(UnityPlayer.currentActivity.getWindow()).getDecorView().getRootView()).addView(this.texture.a);
                this.texture.refreshHandler = new Handler(Looper.getMainLooper());
                // drawTask keeps this task so DrawTask can read texture and refreshDelay each time
                // it reposts itself.
                this.texture.drawTask = new DrawTask(this);
                Handler refreshHandler = this.texture.refreshHandler;
                if (refreshHandler != null)
                    refreshHandler.postDelayed(this.texture.drawTask, this.refreshDelay);
            }
            else
            {
                ((ViewGroup)(UnityPlayer.currentActivity.getWindow()).getDecorView().getRootView()).addView(this.texture.a);
            }
        } catch (Exception e) {
            // y marks a failed creation; LoadUrlTask and LoadHtmlTask then send pageError instead
            // of loading.
            this.texture.y = true;
            this.texture.a = null;
        }
    }
}
