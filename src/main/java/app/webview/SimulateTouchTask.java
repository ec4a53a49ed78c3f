package app.webview;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.gadsme.nativeplugin.WebTexture;

public final class SimulateTouchTask implements Runnable {
    public final WebTexture texture;
    public final int touchX;
    public final int touchY;

    public SimulateTouchTask(WebTexture texture, int touchX, int touchY) {
        this.texture = texture;
        this.touchX = touchX;
        this.touchY = touchY;
    }

    @Override
    public final void run() {
        if (this.texture.n) {
            return;
        }

        if (!(this.texture.a == null))
        {
            // i lets TextureWebView accept touches until ClearTouchBlockTask clears it after 300
            // ms. openAllowed lets runCommand act on "open". clickVisitedSent is cleared so the next
            // opened URL reports pageClickVisited again.
            this.texture.openAllowed = true;
            this.texture.clickVisitedSent = false;
            this.texture.i = true;
            new Handler(Looper.getMainLooper()).postDelayed(new ClearTouchBlockTask(this.texture), 300L);
            long downTime = SystemClock.uptimeMillis();
            long upTime = SystemClock.uptimeMillis() + 100L;
            // Sends a down event and then an up event at the same point, stamped 100 ms after the
            // down time.
            this.texture.a.dispatchTouchEvent(MotionEvent.obtain(downTime, upTime, 0, touchX, touchY, 0));
            this.texture.a.dispatchTouchEvent(MotionEvent.obtain(downTime, upTime, 1, touchX, touchY, 0));
        }
    }
}
