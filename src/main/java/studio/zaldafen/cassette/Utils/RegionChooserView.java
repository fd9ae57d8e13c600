/*
 * Builds its two choices in code in the constructor, so no child layout is inflated. Each choice's
 * tap handler writes to the session held by AppController before calling the listener, so a
 * listener that reads the session sees the new region.
 */
package studio.zaldafen.cassette.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.app.AppController;

/**
 * Two choices of content region, "us" (Global) and "ir" (Persian): a tap stores the region in the
 * session and then tells the listener.
 */
public class RegionChooserView extends LinearLayout {

    public interface OnRegionChangeListener {
        void onRegionChanged();
    }

    private OnRegionChangeListener listener;

    public RegionChooserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        addChoice(context, "Global", "us");
        addChoice(context, "Persian", "ir");
    }

    private void addChoice(Context context, String label, String region) {
        TextView choice = new TextView(context);
        choice.setText(label);
        choice.setGravity(Gravity.CENTER);
        // These values are pixels, so the padding looks smaller on denser screens.
        choice.setPadding(24, 24, 24, 24);
        choice.setTextColor(getResources().getColor(R.color.white));
        choice.setOnClickListener(v -> {
            AppController.getInstance().getSessionManager().setRegion(region);
            // This runs even when the tapped region is already stored; with no listener set, the
            // tap only saves the region.
            if (listener != null) listener.onRegionChanged();
        });
        // Width 0 with weight 1 gives each choice an equal share, so each gets half the bar.
        addView(choice, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setOnRegionChangeListener(OnRegionChangeListener listener) {
        this.listener = listener;
    }
}
