/*
 * Forwards each SoundPool load completion to SoundPlayer.onSoundLoaded with the stored context and
 * the sample id; the load status is ignored and any exception is swallowed.
 */
package com.dorlebex.sdk.api.general.utils;

import android.content.Context;
import android.media.SoundPool;

final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    final Context context;

    SoundLoadListener(Context context) {
        this.context = context;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        try {
            if (this.context != null)
                SoundPlayer.onSoundLoaded(this.context, sampleId);
        } catch (Exception e) {
        }
    }
}
