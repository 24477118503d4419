package com.dorlebex.sdk.api.general.utils;

import android.content.Context;
import android.media.SoundPool;

/**
 * Forwards each finished SoundPool load to SoundPlayer with the sample id; the load status
 * argument is ignored, so failed loads are reported too.
 */
final class SoundLoadListener implements android.media.SoundPool.OnLoadCompleteListener {
    final Context context;

    SoundLoadListener(Context paramContext) {
        this.context = paramContext;
    }

    @Override
    public void onLoadComplete(SoundPool paramSoundPool, int paramInt1, int paramInt2) {
        try {
            // Holds no pool state; with a null context the event is dropped.
            if (this.context != null)
                SoundPlayer.onSoundLoaded(this.context, paramInt1);
            return;
        } catch (Exception localException) {
        }
    }
}
