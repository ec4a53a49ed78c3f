/*
 * Sets the texture's pageCompleted and urlLoaded flags when the WebView reports a finished page,
 * holding the texture's lock so threads that take that lock see both flags change together.
 */
package app.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gadsme.nativeplugin.WebTexture;

public final class TextureWebViewClient extends WebViewClient {
    public final WebTexture texture;

    public TextureWebViewClient(WebTexture texture) {
        this.texture = texture;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        synchronized (this.texture)
        {
            this.texture.pageCompleted = true;
            this.texture.urlLoaded = true;
        }
    }
}
