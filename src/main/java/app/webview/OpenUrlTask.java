/*
 * Opens a URL from the page in an outside app with a browsable ACTION_VIEW intent. It reports
 * pageClickVisited at most once per simulated touch, skipping destroyed textures (n).
 */
package app.webview;

import android.content.Intent;
import android.net.Uri;

import com.gadsme.nativeplugin.Plugin;
import com.gadsme.nativeplugin.WebTexture;
import com.unity3d.player.UnityPlayer;

public final class OpenUrlTask implements Runnable {
    public final WebTexture texture;
    public final String url;

    public OpenUrlTask(WebTexture texture, String url) {
        this.texture = texture;
        this.url = url;
    }

    @Override
    public final void run() {
        if (this.texture.n) {
            return;
        }

        try {
            // Uri.parse does not validate; if no app can handle the URL, startActivity throws and
            // the catch swallows it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing component and selector leaves the target to resolution by action, category
            // and data.
            intent.setComponent(null);
            intent.setSelector(null);
            UnityPlayer.currentActivity.startActivity(intent);
            // pageClickVisited is sent once until SimulateTouchTask clears clickVisitedSent. If the activity
            // fails to start, the error is swallowed and nothing is sent.
            if (!this.texture.clickVisitedSent)
            {
                this.texture.clickVisitedSent = true;
                Plugin.SendMessage("WebTexture", this.texture.id, "pageClickVisited");
            }
        } catch (Throwable e) {}
    }
}
