package app.webview;

import android.os.Handler;

import com.gadsme.nativeplugin.WebTexture;

public final class DrawTask implements Runnable {
    public final CreateWebViewTask owner;

    public DrawTask(CreateWebViewTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.texture.n) {
            return;
        }

        // d is read outside the lock; n is checked again inside it.
        boolean pageCompleted = this.owner.texture.d;
        boolean reloadIsDue = false;
        WebTexture currentTexture;
        synchronized (this.owner.texture)
        {
            currentTexture = this.owner.texture;
            if (currentTexture.n) {
                return;
            }

            // Draws only when d is set and frameDrawn is still false; TextureWebView.onDraw then
            // sets frameDrawn.
            if (pageCompleted && !currentTexture.frameDrawn)
                reloadIsDue = true;
        }
        if (reloadIsDue)
        {
            TextureWebView webView = currentTexture.a;
            if (webView != null)
            {
                try {
                    webView.onDraw(webView.texture.canvas);
                } catch (Throwable e) {}
            }
        }
        // Reschedules itself every refreshDelay ms, whether or not it drew, as long as
        // refreshHandler exists.
        currentTexture = this.owner.texture;
        Handler refreshHandler = currentTexture.refreshHandler;
        if (refreshHandler != null)
            refreshHandler.postDelayed(currentTexture.drawTask, this.owner.refreshDelay);
    }
}
