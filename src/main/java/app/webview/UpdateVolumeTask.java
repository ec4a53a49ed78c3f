/*
 * Gets the AudioManager from the current activity and passes it to ReadVolumeTask on
 * Audio.executor. The new value lands only when that task runs, so Audio.volume may hold the
 * previous reading until then.
 */
package app.webview;

import android.content.Context;
import android.media.AudioManager;

import com.gadsme.nativeplugin.Audio;
import com.unity3d.player.UnityPlayer;

public final class UpdateVolumeTask implements Runnable {
    public UpdateVolumeTask() {
    }

    @Override
    public final void run() {
        try {
            AudioManager audioManager = (AudioManager)UnityPlayer.currentActivity.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null)
            {
                synchronized (Audio.lock)
                {
                    Audio.volume = 0.0f;
                }
            }
            else
            {
                // The read runs on Audio.executor, not here. A missing audio service or any failure
                // sets volume to 0 under Audio.lock.
                Audio.executor.execute(new ReadVolumeTask(audioManager));
            }
        } catch (Throwable e) {
            synchronized (Audio.lock)
            {
                Audio.volume = 0.0f;
            }
        }
    }
}
