/*
 * Stand-in for the DownloadButtonProgress library: a round button that keeps and shows one of four
 * states: idle (its idle icon), indeterminate (a quarter arc), determinate (an arc for the progress,
 * with the cancel icon) or finished (its finish icon).
 */
package com.github.abdularis.buttonprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Each setter stores its value, and most call invalidate(), so that onDraw picks the drawing by
 * state and fits each icon to its set size or to half the view.
 */
public class DownloadButtonProgress extends View {
    public static final int STATE_IDLE = 1;
    public static final int STATE_INDETERMINATE = 2;
    public static final int STATE_DETERMINATE = 3;
    public static final int STATE_FINISHED = 4;

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state = STATE_IDLE;
    private int progress;
    private int margin;
    private Drawable idleIcon, cancelIcon, finishIcon;
    private int idleWidth, idleHeight, cancelWidth, cancelHeight, finishWidth, finishHeight;

    /**
     * In this stub, the attribute set is passed on but never read, so colours, icons and state
     * given in XML have no effect, unlike the library, which styles the button from its
     * attributes; icons must come through the setters.
     */
    public DownloadButtonProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(4);
        track.setColor(Color.GRAY);
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(4);
        arc.setColor(Color.rgb(0x2E, 0xA0, 0x43));
    }

    public int getCurrState() {
        return state;
    }

    public void setIdle() {
        setState(STATE_IDLE);
    }

    public void setIndeterminate() {
        setState(STATE_INDETERMINATE);
    }

    public void setDeterminate() {
        setState(STATE_DETERMINATE);
    }

    public void setFinish() {
        setState(STATE_FINISHED);
    }

    public void setCurrentProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgressMargin(int margin) {
        this.margin = margin;
        invalidate();
    }

    public void setIdleIcon(Drawable icon) {
        idleIcon = icon;
        invalidate();
    }

    public void setCancelIcon(Drawable icon) {
        cancelIcon = icon;
        invalidate();
    }

    public void setFinishIcon(Drawable icon) {
        finishIcon = icon;
        invalidate();
    }

    public void setIdleIconWidth(int width) {
        idleWidth = width;
    }

    public void setIdleIconHeight(int height) {
        idleHeight = height;
    }

    public void setCancelIconWidth(int width) {
        cancelWidth = width;
    }

    public void setCancelIconHeight(int height) {
        cancelHeight = height;
    }

    public void setFinishIconWidth(int width) {
        finishWidth = width;
    }

    public void setFinishIconHeight(int height) {
        finishHeight = height;
    }

    private void setState(int state) {
        this.state = state;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF ring = new RectF(margin + 2, margin + 2, getWidth() - margin - 2, getHeight() - margin - 2);
        if (state == STATE_IDLE) {
            drawIcon(canvas, idleIcon, idleWidth, idleHeight);
        } else if (state == STATE_FINISHED) {
            drawIcon(canvas, finishIcon, finishWidth, finishHeight);
        } else {
            canvas.drawOval(ring, track);
            // The indeterminate quarter arc stays still in this stub, whereas the library animates
            // its indeterminate arc.
            canvas.drawArc(ring, -90, state == STATE_DETERMINATE ? 3.6f * progress : 90, false, arc);
            drawIcon(canvas, cancelIcon, cancelWidth, cancelHeight);
        }
    }

    private void drawIcon(Canvas canvas, Drawable icon, int width, int height) {
        if (icon == null) return;
        int w = width > 0 ? width : getWidth() / 2;
        int h = height > 0 ? height : getHeight() / 2;
        int left = (getWidth() - w) / 2;
        int top = (getHeight() - h) / 2;
        icon.setBounds(left, top, left + w, top + h);
        icon.draw(canvas);
    }
}
