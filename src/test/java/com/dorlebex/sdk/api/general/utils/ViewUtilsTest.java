/*
 * Robolectric tests for ViewUtils. They cover dp and sp conversion at a fixed density, reading
 * screen size and the large-screen check, trimming and encoding URLs, and stable per-partner
 * device ids. They also check that generated ids differ and that a layout callback runs once after
 * the first layout.
 */
package com.dorlebex.sdk.api.general.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

    @Test
    @Config(qualifiers = "normal-xhdpi")
    public void sizesFollowDensityAndScreen() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(24, ViewUtils.dpToPx(context, 12));
        assertEquals(24, ViewUtils.dpToPx(context.getResources(), 12));
        assertEquals(24, ViewUtils.spToPx(context, 12));

        Point size = ViewUtils.getScreenSize(context);
        assertTrue(size.x > 0 && size.y > 0);
        // Passing true is expected to give the width (x) and false the height (y).
        assertEquals(size.x, ViewUtils.getScreenDimension(context, true));
        assertEquals(size.y, ViewUtils.getScreenDimension(context, false));

        assertFalse(ViewUtils.isLargeScreen(context));
        // "+large" adds the large size class to the current configuration, so the application is
        // fetched again to read it.
        RuntimeEnvironment.setQualifiers("+large");
        assertTrue(ViewUtils.isLargeScreen(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void encodeUrlTouchesOnlyUrls() {
        // The surrounding spaces are trimmed, the inner space becomes %20 and the plus sign
        // becomes %2B, while the scheme and slashes are kept. Text that is not a URL comes back
        // unchanged.
        assertEquals("https://a.test/my%20car%2B1", ViewUtils.encodeUrl(" https://a.test/my car+1 "));
        assertEquals("my car+1", ViewUtils.encodeUrl("my car+1"));
    }

    @Test
    public void deviceIdIsStablePerPartner() {
        String id = ViewUtils.generateDeviceId("partner1", "code");
        assertEquals(id, ViewUtils.generateDeviceId("partner1", "code"));
        assertNotEquals(id, ViewUtils.generateDeviceId("partner2", "code"));
        // 64 lower-case hex characters is the form of a SHA-256 digest, like the one
        // HashUtils.hash returns.
        assertTrue(id.matches("[0-9a-f]{64}"));
    }

    @Test
    public void nextIdGivesDifferentIds() {
        assertNotEquals(ViewUtils.nextId(), ViewUtils.nextId());
    }

    @Test
    public void layoutCallbackRunsOnceAfterLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view);
        AtomicInteger calls = new AtomicInteger();

        ViewUtils.addLayoutListener(view, calls::incrementAndGet);
        // Idling the main looper runs the pending layout pass, which fires the listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, calls.get());

        // A second layout must not call back again, because the callback runs only once.
        view.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, calls.get());
    }
}
