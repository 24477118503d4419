/*
 * Robolectric checks of the SDK's small helpers against the test application: storing, reading and
 * removing shared-preference strings, showing a toast through its custom view, and playing a sound
 * once its load completes.
 */
package com.dorlebex.sdk.api.general.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void sharedPrefsStoreDefaultAndRemove() {
        SharedPrefs.putString(context, "user", "ada");
        assertEquals("ada", SharedPrefs.getString(context, "user"));
        assertEquals("none", SharedPrefs.getStringOrDefault(context, "absent", "none", 0));

        SharedPrefs.remove(context, "user");
        assertNull(SharedPrefs.getString(context, "user"));

        // The value is stored again, so the null results below come from the null context or key
        // and not from a missing entry.
        SharedPrefs.putString(context, "user", "ada");
        assertNull(SharedPrefs.getString(null, "user"));
        assertNull(SharedPrefs.getString(context, null));
        assertNull(SharedPrefs.getStringOrDefault(context, null, "none", 0));
    }

    @Test
    public void toastShowsTheMessageInItsCustomView() {
        ToastManager.getInstance(context).show("Race won", Toast.LENGTH_SHORT);

        Toast toast = ShadowToast.getLatestToast();
        // The custom view is expected to be a ViewGroup whose first child is the TextView holding
        // the message.
        TextView message = (TextView) ((ViewGroup) toast.getView()).getChildAt(0);
        assertEquals("Race won", message.getText().toString());
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
    }

    @Test
    public void playedSoundIsPlayedOnceLoaded() {
        String path = "/sdcard/engine.ogg";
        SoundPlayer.play(context, path);
        // play only starts the load, so nothing has been played yet. notifyPathLoaded fires the
        // load-complete listener that play installed, and that listener starts playback.
        assertFalse(shadowOf(SoundPlayer.soundPool).wasPathPlayed(path));

        shadowOf(SoundPlayer.soundPool).notifyPathLoaded(path, true);
        assertTrue(shadowOf(SoundPlayer.soundPool).wasPathPlayed(path));
    }
}
