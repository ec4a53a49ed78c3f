/*
 * Clears i, so TextureWebView rejects touches again; SimulateTouchTask posts it 300 ms after
 * setting i.
 */
package app.webview;

import com.gadsme.nativeplugin.WebTexture;

public final class ClearTouchBlockTask implements Runnable {
    public final WebTexture texture;

    public ClearTouchBlockTask(WebTexture texture) {
        this.texture = texture;
    }

    @Override
    public final void run() {
        this.texture.i = false;
    }
}
