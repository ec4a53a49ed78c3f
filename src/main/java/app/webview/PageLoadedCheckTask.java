package app.webview;

import com.gadsme.nativeplugin.Plugin;
import com.gadsme.nativeplugin.WebTexture;

/**
 * Runs one second after a load starts.
 */
public final class PageLoadedCheckTask implements Runnable {
    public final WebTexture texture;
    public final int expectedLoadId;

    public PageLoadedCheckTask(WebTexture texture, int expectedLoadId) {
        this.texture = texture;
        this.expectedLoadId = expectedLoadId;
    }

    @Override
    public final void run() {
        if (this.texture.n) {
            return;
        }

        // The fields are copied under the lock and acted on outside it.
        boolean alreadyLoaded;
        boolean dataLoaded;
        boolean urlLoaded;
        int pageLoadGeneration;
        synchronized (this.texture)
        {
            alreadyLoaded = this.texture.loadReported;
            dataLoaded = this.texture.dataLoaded;
            urlLoaded = this.texture.urlLoaded;
            pageLoadGeneration = this.texture.x;
        }
        // Only report for the load this check was scheduled for
        if ((!alreadyLoaded || urlLoaded && !dataLoaded) && pageLoadGeneration == this.expectedLoadId)
        {
            // Setting loadReported stops repeat reports for this load, unless urlLoaded is set and
            // dataLoaded is not.
            synchronized (this.texture)
            {
                this.texture.loadReported = true;
                this.texture.d = true;
            }
            Plugin.SendMessage("WebTexture", this.texture.id, "pageLoaded");
        }
    }
}
