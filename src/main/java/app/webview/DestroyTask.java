package app.webview;

import android.view.ViewGroup;
import android.view.ViewParent;

import com.gadsme.nativeplugin.WebTexture;

public final class DestroyTask implements Runnable {
    public final WebTexture texture;

    public DestroyTask(WebTexture texture) {
        this.texture = texture;
    }

    @Override
    public final void run() {
        // Runs after n is set, so no other task touches the view again.
        TextureWebView webView = this.texture.a;
        if (webView != null)
        {
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup)
                ((ViewGroup)parent).removeView(webView);
            webView.destroy();
        }
    }
}
