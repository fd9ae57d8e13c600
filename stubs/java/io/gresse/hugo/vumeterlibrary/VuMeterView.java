/* Stand-in for the VuMeter library: three bars that move while it runs and stand still once stopped. */
package io.gresse.hugo.vumeterlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Always draws three bars in a fixed green and ignores XML attributes; in this stub, the animate
 * flag of resume() and stop() changes nothing.
 */
public class VuMeterView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running = true;

    public VuMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x2E, 0xA0, 0x43));
    }

    public void resume(boolean animate) {
        running = true;
        invalidate();
    }

    public void stop(boolean animate) {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = getWidth() / 5f;
        long now = System.currentTimeMillis();
        for (int i = 0; i < 3; i++) {
            float level = running ? 0.3f + 0.7f * (float) Math.abs(Math.sin(now / 200.0 + i)) : 0.3f;
            float left = barWidth * (2 * i);
            canvas.drawRect(left, getHeight() * (1 - level), left + barWidth, getHeight(), paint);
        }
        if (running && getVisibility() == VISIBLE) postInvalidateDelayed(80);
    }
}
