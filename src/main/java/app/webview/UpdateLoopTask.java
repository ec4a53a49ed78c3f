package app.webview;

import android.os.Handler;
import android.os.Looper;

import com.gadsme.nativeplugin.WebTexture;

/**
 * Calls updateVolume() every 100 ms on the main looper and reschedules itself until n is read as
 * set under the texture lock.
 */
public final class UpdateLoopTask implements Runnable {
    public final WebTexture texture;

    public UpdateLoopTask(WebTexture texture) {
        this.texture = texture;
    }

    @Override
    public final void run() {
        boolean destroyed;
        synchronized (this.texture)
        {
            destroyed = this.texture.n;
        }
        if (!destroyed)
        {
            this.texture.updateVolume();
            new Handler(Looper.getMainLooper()).postDelayed(new UpdateLoopTask(this.texture), 100L);
        }
    }
}
