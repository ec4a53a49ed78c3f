package com.gadsme.nativeplugin;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The music-stream volume ratio, read off the UI thread on c and guarded by a. */
public final class Audio {
    public static final Object a = new Object();
    public static float b;
    public static final ExecutorService c = Executors.newSingleThreadExecutor();
}
