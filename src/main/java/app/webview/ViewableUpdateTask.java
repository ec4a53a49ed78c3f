/*
 * Records a viewability change in A. If the page has booted (z) and the view exists, it also tells
 * the page through setIsViewable. An unchanged value sends nothing. Before boot only A is updated,
 * and BootScriptTask later sends it.
 */
package app.webview;

import com.gadsme.nativeplugin.WebTexture;

public final class ViewableUpdateTask implements Runnable {
    public final WebTexture texture;
    public final boolean viewable;

    public ViewableUpdateTask(WebTexture texture, boolean viewable) {
        this.texture = texture;
        this.viewable = viewable;
    }

    @Override
    public final void run() {
        if (this.texture.n) {
            return;
        }

        if (this.texture.A != this.viewable)
        {
            this.texture.A = this.viewable;
            if (this.texture.z)
            {
                if (this.texture.a != null)
                {
                    if (this.viewable)
                        this.texture.a.evaluateJavascript("window.gadsmebridge.setIsViewable(true);", null);
                    else
                        this.texture.a.evaluateJavascript("window.gadsmebridge.setIsViewable(false);", null);
                }
            }
        }
    }
}
