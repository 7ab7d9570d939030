// Stand-in for the AVLoadingIndicatorView library (com.wang.avi), which no registry serves: a View
// that animates a loading sign in one colour. Indicator names containing "Line" draw pulsing bars,
// any other name three dots turning round the centre. Showing and hiding fade.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class AVLoadingIndicatorView extends View {
    private static final long PERIOD = 1000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean lines;

    public AVLoadingIndicatorView(Context context) {
        super(context);
        paint.setColor(0xFFFFFFFF);
    }

    /** A class name such as "BallRotateIndicator" or "LineScalePulseOutIndicator". */
    public void setIndicator(String indicatorName) {
        lines = indicatorName != null && indicatorName.contains("Line");
        invalidate();
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void smoothToShow() {
        setVisibility(VISIBLE);
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(300);
        startAnimation(fade);
    }

    /** The parent still draws the fading view after it is gone. */
    public void smoothToHide() {
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(300);
        startAnimation(fade);
        setVisibility(GONE);
    }

    public void hide() {
        clearAnimation();
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) return;
        float phase = (SystemClock.uptimeMillis() % PERIOD) / (float) PERIOD;
        float cx = getPaddingLeft() + w / 2, cy = getPaddingTop() + h / 2;
        if (lines) {
            // Five bars; the middle one pulses first, the outer ones last.
            float bar = w / 9;
            paint.setStrokeWidth(bar);
            paint.setStrokeCap(Paint.Cap.ROUND);
            for (int i = 0; i < 5; i++) {
                float delay = Math.abs(i - 2) * 0.15f;
                float scale = 0.4f + 0.6f * (float) Math.abs(Math.cos(Math.PI * (phase - delay)));
                float x = getPaddingLeft() + bar * (2 * i + 0.5f) + bar / 2;
                canvas.drawLine(x, cy - h / 2 * scale + bar / 2, x, cy + h / 2 * scale - bar / 2, paint);
            }
        } else {
            float r = Math.min(w, h) / 2;
            for (int i = 0; i < 3; i++) {
                double angle = 2 * Math.PI * (phase + i / 3.0);
                canvas.drawCircle(cx + (float) Math.cos(angle) * r * 0.6f, cy + (float) Math.sin(angle) * r * 0.6f,
                        r * (0.28f - 0.06f * i), paint);
            }
        }
        if (getVisibility() == VISIBLE) postInvalidateOnAnimation();
    }
}
