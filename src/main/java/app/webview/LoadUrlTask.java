/*
 * Starts a URL load on the UI thread: clears the load flags under the texture lock, shows the
 * view, cancels any pending hide, and schedules a PageLoadedCheckTask one second later tagged with
 * the load generation x. With no view it sends pageError if creation failed (y), else does
 * nothing.
 */
package app.webview;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.gadsme.nativeplugin.Plugin;
import com.gadsme.nativeplugin.WebTexture;

public final class LoadUrlTask implements Runnable {
    public final WebTexture texture;
    public final String url;

    public LoadUrlTask(WebTexture texture, String url) {
        this.texture = texture;
        this.url = url;
    }

    @Override
    public final void run() {
        if (this.texture.n) {
            return;
        }

        // Same steps as LoadHtmlTask without the script injection: reset d, urlLoaded and
        // pageCompleted, load, then check after one second.
        if (this.texture.a != null) {
            synchronized (this.texture)
            {
                this.texture.d = false;
                this.texture.urlLoaded = false;
                this.texture.pageCompleted = false;
            }
            WebTexture.beginLoad(this.texture);
            this.texture.a.setVisibility(View.VISIBLE);
            this.texture.a.loadUrl(this.url);
            WebTexture.cancelDelayedHide(this.texture);

            // The check reports pageLoaded only if x still holds this value when it runs.
            int scheduledWebViewAge = this.texture.x;
            new Handler(Looper.getMainLooper()).postDelayed(new PageLoadedCheckTask(this.texture, scheduledWebViewAge), 1000L);
        }
        else if (this.texture.y)
            Plugin.SendMessage("WebTexture", this.texture.id, "pageError");
    }
}
