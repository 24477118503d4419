package com.dorlebex.sdk.api.general.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

/**
 * Plays short sound files through one shared SoundPool; each file is played as soon as its load
 * completes.
 */
public class SoundPlayer {
    static SoundPool soundPool;

    /**
     * Loads the file at path; SoundLoadListener plays it once loaded.
     */
    public static synchronized void play(Context context, String path) {
        // The pool and its listener are built only on the first call, so the context of that first
        // call stays with the listener.
        if (soundPool == null) {
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(4)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_GAME)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build())
                    .build();
            soundPool.setOnLoadCompleteListener(new SoundLoadListener(context));
        }
        // Loading is asynchronous and returns before the file is ready; playback happens later,
        // once the pool reports the load complete.
        soundPool.load(path, 1);
    }

    /**
     * Plays at full volume on both channels, priority 1, no loop (0) and normal rate (1).
     */
    static synchronized void onSoundLoaded(Context context, int sampleId) {
        if (soundPool != null)
            soundPool.play(sampleId, 1f, 1f, 1, 0, 1f);
    }
}
