package com.dorlebex.sdk.api.general.utils;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Calls back once, on the view's first global layout, and then removes itself.
 */
final class ViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View view;
    private final ViewUtils.LayoutCallback callback;

    ViewLayoutListener(View view, ViewUtils.LayoutCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onGlobalLayout() {
        // Removed before the callback runs, so a layout pass caused by the callback cannot call it
        // a second time.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // A null callback is allowed; the listener still removes itself.
        if (callback != null)
            callback.onLayout();
    }
}
