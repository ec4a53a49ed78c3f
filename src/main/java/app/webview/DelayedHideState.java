/*
 * Pairs a HideViewTask with a main-looper handler and the 1000 ms delay ShowViewTask reposts it
 * with.
 */
package app.webview;

import android.os.Handler;
import android.os.Looper;

public final class DelayedHideState {
    public final HideViewTask hideTask;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final int delayMillis = 1000;

    public DelayedHideState(HideViewTask hideTask) {
        this.hideTask = hideTask;
    }
}
