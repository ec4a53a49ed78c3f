/*
 * Makes the texture's WebView visible and, once pageCompleted is set, postpones any pending
 * delayed hide. Reading pageCompleted under the texture lock matches how the load tasks clear it.
 */
package app.webview;

import android.os.Handler;
import android.view.View;

import com.gadsme.nativeplugin.WebTexture;

public final class ShowViewTask implements Runnable {
    public final WebTexture texture;

    public ShowViewTask(WebTexture texture) {
        this.texture = texture;
    }

    @Override
    public final void run() {
        if (this.texture.n) {
            return;
        }

        if (this.texture.a != null) {
            this.texture.a.setVisibility(View.VISIBLE);

            WebTexture currentTexture;
            boolean pageCompleted;
            synchronized (this.texture)
            {
                currentTexture = this.texture;
                pageCompleted = currentTexture.pageCompleted;
            }

            // When pageCompleted is set, a pending hide is pushed back: HideViewTask is removed and posted
            // again after delayMillis, 1000 ms.
            if (pageCompleted)
            {
                // delayedHide may be null when no hide was set up, and then nothing is
                // rescheduled.
                DelayedHideState delayedHideState = currentTexture.delayedHide;
                if (delayedHideState != null)
                {
                    try {
                        Handler hideHandler = delayedHideState.handler;
                        if (hideHandler != null && delayedHideState.hideTask != null)
                        {
                            // Removing before reposting leaves one pending HideViewTask, so
                            // repeated shows keep moving the hide to 1000 ms after the latest
                            // show. Handler errors are ignored.
                            hideHandler.removeCallbacks(delayedHideState.hideTask);
                            delayedHideState.handler.postDelayed(delayedHideState.hideTask, delayedHideState.delayMillis);
                        }
                    } catch (Throwable e) {}
                }
            }
        }
    }
}
