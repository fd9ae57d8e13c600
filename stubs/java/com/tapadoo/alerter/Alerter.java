/*
 * Stand-in for the Alerter banner library: show() puts a banner with the title and text at the top
 * of the activity's window, in the given background colour, and takes it away after three seconds.
 */
package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The constructor builds the banner and the setters restyle it before show() attaches it; in this
 * stub, the banner neither slides in nor goes away when tapped, unlike the library's alert.
 */
public class Alerter {
    private final Activity activity;
    private final LinearLayout banner;
    private final TextView title;
    private final TextView text;

    private Alerter(Activity activity) {
        this.activity = activity;
        banner = new LinearLayout(activity);
        banner.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        banner.setPadding(pad, pad * 2, pad, pad);
        banner.setBackgroundColor(Color.DKGRAY);
        title = new TextView(activity);
        title.setTextColor(Color.WHITE);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        text.setVisibility(TextView.GONE);
        banner.addView(title);
        banner.addView(text);
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public Alerter setTitle(CharSequence value) {
        title.setText(value);
        return this;
    }

    public Alerter setText(CharSequence value) {
        text.setText(value);
        text.setVisibility(TextView.VISIBLE);
        return this;
    }

    public Alerter hideIcon() {
        return this;
    }

    public Alerter setBackgroundColorRes(int colorRes) {
        banner.setBackgroundColor(activity.getResources().getColor(colorRes));
        return this;
    }

    public Alerter setTitleTypeface(Typeface typeface) {
        title.setTypeface(typeface);
        return this;
    }

    public Alerter setTextTypeface(Typeface typeface) {
        text.setTypeface(typeface);
        return this;
    }

    public Alerter setContentGravity(int gravity) {
        banner.setGravity(gravity);
        title.setGravity(gravity);
        text.setGravity(gravity);
        return this;
    }

    public void show() {
        if (activity == null || activity.isFinishing()) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Each show() adds a banner of its own, so banners can stack; the library instead clears
        // the alert already showing when a new one is created.
        decor.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        banner.postDelayed(() -> decor.removeView(banner), 3000);
    }
}
