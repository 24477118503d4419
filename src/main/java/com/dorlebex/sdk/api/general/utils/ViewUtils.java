/*
 * Groups static helpers for views and the device: a wrapping id counter, dp and sp to pixel
 * conversion, screen size queries, a light URL encoder, a hashed device id and a hook for global
 * layout listeners. The only shared state is the id counter, which is atomic, so nextId can be
 * called from any thread.
 */
package com.dorlebex.sdk.api.general.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtils {
    private static final String TAG = ViewUtils.class.getSimpleName();
    private static final AtomicInteger idCounter = new AtomicInteger(1);

    /**
     * Hands out ids from 1 up to 0xffffff and then wraps back to 1. The compare-and-set loop
     * retries if another thread moved the counter first, so no two concurrent callers get the same
     * id within one cycle. When the counter holds 0xffffff, that value is returned and the counter
     * is reset to 1.
     */
    public static int nextId() {
        int id, next;
        do {
            id = idCounter.get();
            next = id + 1;
            if (next > 0xffffff) {
                next = 1;
            }
        } while (!idCounter.compareAndSet(id, next));
        return id;
    }

    public static int dpToPx(Context context, int dp) {
        Resources resources = context.getResources();

        // The float result is truncated, not rounded, so 3dp at a density of 1.5 gives 4px (4.5
        // cut down).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                resources.getDisplayMetrics());
    }

    public static int dpToPx(Resources resources, int dp) {

        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                resources.getDisplayMetrics());
    }

    public static int spToPx(Context context, int sp) {

        Resources resources = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                resources.getDisplayMetrics());
    }

    @SuppressLint("NewApi")
    public static Point getScreenSize(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();

        // From API 19 the real display size is used, which counts areas such as system bars; older
        // devices report the size through the deprecated getWidth and getHeight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(size);
        } else {
            size.x = display.getWidth();
            size.y = display.getHeight();
        }

        return size;
    }

    @SuppressLint("NewApi")
    public static int getScreenDimension(Context context, boolean width) {

        int wid = 0;
        int hei = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Same lookup as getScreenSize, but it returns only one axis: the width when the flag is
        // true, otherwise the height.
        if (width) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Point point = new Point();
                wm.getDefaultDisplay().getRealSize(point);
                wid = point.x;
            } else {
                wid = wm.getDefaultDisplay().getWidth();
            }

            return wid;

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Point point = new Point();
                wm.getDefaultDisplay().getRealSize(point);
                hei = point.y;
            } else {
                hei = wm.getDefaultDisplay().getHeight();
            }

            return hei;
        }
    }

    // True for the large and xlarge screen sizes
    public static boolean isLargeScreen(Context context) {
        // Small, normal and undefined sizes do not count as large.
        boolean large = ((context.getResources().getConfiguration().screenLayout &

                Configuration.SCREENLAYOUT_SIZE_MASK) >=

                Configuration.SCREENLAYOUT_SIZE_LARGE);

        return large;
    }

    public static String encodeUrl(String url) {
        // Any string containing "http" qualifies; only spaces and plus signs are encoded.
        if (url != null && (url.contains("http") || url.contains("https"))) {
            // Trimming happens before encoding, so leading and trailing spaces are dropped instead
            // of becoming %20.
            url = url.trim();
            if (url.contains(" ")) {
                url = url.replace(" ", "%20");
            }
            if (url.contains("+")) {
                url = url.replace("+", "%2B");
            }
        }
        return url;
    }

    public static String generateDeviceId(String partnerId, String dataCode) {
        // Builds a digit string of "35" plus seven digits, each the length of one build field
        // modulo 10; a brand of length 6 adds the digit 6.
        String dev = "35";
        dev += Build.BOARD.length() % 10;
        dev += Build.BRAND.length() % 10;
        dev += Build.CPU_ABI.length() % 10;
        dev += Build.DEVICE.length() % 10;
        dev += Build.MANUFACTURER.length() % 10;
        dev += Build.MODEL.length() % 10;
        dev += Build.PRODUCT.length() % 10;

        // The serial is prefixed with a fixed marker, and the marker alone is used when no serial
        // is available.
        String serial = "";
        if (Build.SERIAL != null) {
            serial += "DorlebexSDK" + Build.SERIAL;
        } else {
            serial += "DorlebexSDK";
        }

        // The two string hash codes become the high and low halves of the UUID. The partner id and
        // data code are then appended to its text before hashing, so one device yields different
        // ids for different partners or data codes.
        UUID deviceUuid = new UUID(dev.hashCode(), serial.hashCode());
        String id = deviceUuid.toString();

        id += partnerId;
        id += dataCode;

        return HashUtils.hash(id);

    }

    public interface LayoutCallback {
        void onLayout();
    }

    /**
     * Handler bound to a Looper chosen by the caller, so its messages run on that looper's thread;
     * handleMessage adds nothing beyond the default.
     */
    public static class LooperHandler extends Handler {

        public LooperHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    }

    @SuppressLint("NewApi")
    public static void addLayoutListener(final View v,
                                         final LayoutCallback callback) {
        v.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewLayoutListener(v, callback));
    }

}
