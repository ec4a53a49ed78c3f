/*
 * Hides the WebView (GONE) unless the texture is destroyed (n) or has no view. ShowViewTask
 * postpones it by reposting it.
 */
package app.webview;

import android.view.View;

import com.gadsme.nativeplugin.WebTexture;

public final class HideViewTask implements Runnable {
    public final WebTexture texture;

    public HideViewTask(WebTexture texture) {
        this.texture = texture;
    }

    @Override
    public final void run() {
        if (this.texture.n) {
            return;
        }

        if (this.texture.a != null)
            this.texture.a.setVisibility(View.GONE);
    }
}
