package app.webview;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.gadsme.nativeplugin.Plugin;
import com.gadsme.nativeplugin.WebTexture;

/**
 * Loads HTML into the texture's TextureWebView and injects the boot script into the first page
 * that gets it.
 */
public final class LoadHtmlTask implements Runnable {
    public final WebTexture texture;
    public final String html;

    public LoadHtmlTask(WebTexture texture, String html) {
        this.texture = texture;
        this.html = html;
    }

    @Override
    public final void run() {
        if (this.texture.n) {
            return;
        }

        // Without a web view, pageError is sent only when y is set; CreateWebViewTask sets y when
        // building the view failed.
        if (this.texture.a != null) {
            synchronized (this.texture)
            {
                this.texture.d = false;
                this.texture.urlLoaded = false;
                this.texture.pageCompleted = false;
            }
            WebTexture.beginLoad(this.texture);

            String currentHtml = this.html;
            // bootScriptInjected is set once the script is injected, so it goes in at most once per
            // texture. While bootScript is null or the page has no tag to follow, it stays unset and
            // a later load retries.
            if (!this.texture.bootScriptInjected)
            {
                String bootScript = WebTexture.bootScript;
                if (bootScript != null)
                {
                    String nativeCreateTime = WebTexture.nativeCreateTime;

                    // The WebTexture.bootScriptPrefix() prefix is added only when both
                    // nativeCreateTime and hostSdkVersion are non-empty.
                    if (nativeCreateTime != null && nativeCreateTime.length() > 0)
                    {
                        String hostVersion = WebTexture.hostSdkVersion;
                        if (hostVersion != null && hostVersion.length() > 0)
                            bootScript = WebTexture.bootScriptPrefix() + " " + bootScript;
                    }
                    // Inject the boot script right after the '>' closing the tag found in the page
                    int headIndex = WebTexture.headTagIndex(currentHtml);
                    if (headIndex != -1)
                    {
                        // If no '>' follows the tag start, the page loads without the script.
                        int insertAt = currentHtml.indexOf('>', headIndex);
                        if (insertAt != -1)
                        {
                            // Example: with the tag at index 6 in "<html><head>", insertAt is 11
                            // and the script starts at 12.
                            int closeBracketEnd = insertAt + 1;
                            this.texture.bootScriptInjected = true;
                            currentHtml = currentHtml.substring(0, closeBracketEnd) + "<script type=\"text/javascript\">" + bootScript + "</script>" + currentHtml.substring(closeBracketEnd);
                        }
                    }
                }
            }

            this.texture.a.setVisibility(View.VISIBLE);
            // The base and history URLs are null, and the page is passed as UTF-8 HTML.
            this.texture.a.loadDataWithBaseURL(null, currentHtml, "text/html; charset=utf-8", "UTF-8", null);
            WebTexture.cancelDelayedHide(this.texture);

            // x is captured now so the check one second later stays silent if a newer load changed
            // x.
            int scheduledWebViewAge = this.texture.x;
            new Handler(Looper.getMainLooper()).postDelayed(new PageLoadedCheckTask(this.texture, scheduledWebViewAge), 1000L);
        }
        else if (this.texture.y)
            Plugin.SendMessage("WebTexture", this.texture.id, "pageError");
    }
}
