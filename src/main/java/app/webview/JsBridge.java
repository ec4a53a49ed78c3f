/*
 * Exposed to page JavaScript as GadsmeNativeBridgeAndroid. Its methods run on a WebView background
 * thread, so boot and impression hop to the UI thread, while consoleLog and runCommand do their
 * work where they are called.
 */
package app.webview;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.gadsme.nativeplugin.WebTexture;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONException;

public final class JsBridge {
    public final WebTexture texture;

    public JsBridge(WebTexture texture) {
        this.texture = texture;
    }

    @JavascriptInterface
    public void boot() {
        UnityPlayer.currentActivity.runOnUiThread(new BootScriptTask(this));
    }

    @JavascriptInterface
    public void consoleLog(String message) {
        Log.d("GADSME", "console.log: " + message);
    }

    @JavascriptInterface
    public void impression(String impressionData) {
        UnityPlayer.currentActivity.runOnUiThread(new ImpressionTask(this, impressionData));
    }

    @JavascriptInterface
    public void runCommand(String cmd, String json) {
        try {
            // E.g. runCommand("open", "[\"url\",\"page.html\"]") opens page.html, but only after a
            // simulated touch set openAllowed. Malformed JSON throws JSONException, which is only
            // printed.
            JSONArray array = new JSONArray(json);
            // Only "open" with ["url", value] acts, and only while openAllowed is set; anything else is
            // ignored.
            if (this.texture.openAllowed && "open".equals(cmd) && array.length() >= 2 && "url".equals(array.getString(0)))
            {
                String urlValue = array.getString(1);
                if (urlValue != null)
                    WebTexture.openUrl(this.texture, urlValue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
