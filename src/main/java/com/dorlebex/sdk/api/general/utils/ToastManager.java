/*
 * Builds one Toast with a custom view on the first getInstance call and reuses it for every
 * message. The view is a centred LinearLayout that wraps a bold white TextView on a rounded,
 * bordered background. show only swaps that TextView's text and the toast duration before showing
 * the same toast again.
 */
package com.dorlebex.sdk.api.general.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Single shared toast; the first caller's application context is kept for the life of the process
 * and later contexts are ignored.
 */
public class ToastManager {
    private static ToastManager instance;

    private Toast curToast;
    private TextView tvMsg;

    private Context mContext;

    private ToastManager(Context context) {
        mContext = context.getApplicationContext();
        // mContext must be assigned before this call, because createLayout reads it for the dp and
        // sp conversions.
        initToast(mContext);
    }

    public static synchronized ToastManager getInstance(Context context) {
        if (instance == null) {
            instance = new ToastManager(context);
        }
        return instance;
    }

    private void initToast(Context context) {
        curToast = new Toast(context);
        curToast.setView(createLayout(context));
    }

    private View createLayout(Context context) {

        LinearLayout ly = new LinearLayout(context);
        ly.setGravity(Gravity.CENTER);
        tvMsg = new TextView(context);
        tvMsg.setGravity(Gravity.CENTER);
        tvMsg.setTypeface(Typeface.DEFAULT_BOLD);
        tvMsg.setEllipsize(TextUtils.TruncateAt.END);
        tvMsg.setTextColor(Color.WHITE);
        tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvMsg.setMinLines(2);

        // 12dp becomes 24px at a density of 2.0; the int cast truncates, so 1sp at a scale of 1.5
        // gives a 1px stroke.
        int padding = ViewUtils.dpToPx(mContext, 12);
        tvMsg.setPadding(padding, padding, padding, padding);

        GradientDrawable g = new GradientDrawable();
        g.setColor(Color.parseColor("#ee39b0c6"));
        g.setStroke(ViewUtils.spToPx(mContext, 1), Color.parseColor("#ffffff"));
        g.setCornerRadius(ViewUtils.dpToPx(mContext, 15));

        // setBackground exists only from API 16, so older devices fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tvMsg.setBackground(g);
        } else {
            tvMsg.setBackgroundDrawable(g);
        }

        ly.addView(tvMsg, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return ly;
    }

    public void show(String msg, int duration) {
        // tvMsg is the view built once in createLayout, so each call overwrites the text of the
        // one shared toast.
        tvMsg.setText(msg);
        curToast.setDuration(duration);
        curToast.show();
    }
}
