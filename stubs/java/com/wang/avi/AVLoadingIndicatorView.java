/* Stand-in for the AVLoadingIndicatorView library: a dot in the indicator colour that grows and shrinks while shown. */
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Always draws one pulsing dot, whatever indicator the XML names, unlike the library, which draws
 * the animation its attributes choose.
 */
public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float phase = (System.currentTimeMillis() % 1000) / 1000f;
        float radius = Math.min(getWidth(), getHeight()) / 2f * (0.5f + 0.5f * phase);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        if (getVisibility() == VISIBLE) postInvalidateDelayed(50);
    }
}
