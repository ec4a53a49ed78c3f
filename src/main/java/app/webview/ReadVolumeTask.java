/*
 * Computes media volume as a fraction from 0 to 1 and stores it in Audio.volume under Audio.lock.
 * A zero maximum or any failure stores 0.
 */
package app.webview;

import android.media.AudioManager;

import com.gadsme.nativeplugin.Audio;

public final class ReadVolumeTask implements Runnable {
    public final AudioManager audioManager;

    public ReadVolumeTask(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    @Override
    public final void run() {
        try {
            // Stream 3 is AudioManager.STREAM_MUSIC; e.g. level 7 of max 15 stores about 0.467.
            int currentVolume = this.audioManager.getStreamVolume(3);
            int maxVolume = this.audioManager.getStreamMaxVolume(3);
            synchronized (Audio.lock)
            {
                if (maxVolume > 0)
                    Audio.volume = (currentVolume * 1.0f) / maxVolume;
                else
                    Audio.volume = 0.0f;
            }
        } catch (Throwable e) {
            synchronized (Audio.lock)
            {
                Audio.volume = 0.0f;
            }
        }
    }
}
