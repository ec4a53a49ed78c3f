package com.gadsme.nativeplugin;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The music-stream volume ratio, read off the UI thread on executor and guarded by lock. */
public final class Audio {
    public static final Object lock = new Object();
    public static float volume;
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
}
