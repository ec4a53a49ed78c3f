/*
 * Sets the user-agent string in the texture's WebView settings. It does nothing when the texture
 * is destroyed (n) or has no view.
 */
package app.webview;

import com.gadsme.nativeplugin.WebTexture;

public final class SetUserAgentTask implements Runnable {
    public final WebTexture texture;
    public final String userAgent;

    public SetUserAgentTask(WebTexture texture, String userAgent) {
        this.texture = texture;
        this.userAgent = userAgent;
    }

    @Override
    public final void run() {
        if (this.texture.n) {
            return;
        }

        if (!(this.texture.a == null))
            this.texture.a.getSettings().setUserAgentString(this.userAgent);
    }
}
