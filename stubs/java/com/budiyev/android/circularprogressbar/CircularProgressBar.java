// Stand-in for the CircularProgressBar library (com.budiyev.android.circularprogressbar), which no
// registry serves: a View drawing progress (0 to 100) as an arc over an optional background ring,
// moving smoothly to a new value when animation is on.
package com.budiyev.android.circularprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class CircularProgressBar extends View {
    private static final float MAX = 100f;
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint foreground = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean drawBackground = true, animate;
    private float progress, shown;
    private ValueAnimator animator;

    public CircularProgressBar(Context context) {
        super(context);
        float width = 3 * context.getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{background, foreground}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width);
        }
        background.setColor(0xFFDDDDDD);
        foreground.setColor(0xFF2196F3);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        if (animator != null) animator.cancel();
        if (animate && isAttachedToWindow()) {
            animator = ValueAnimator.ofFloat(shown, this.progress);
            animator.setDuration(300);
            animator.addUpdateListener(a -> {
                shown = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            shown = this.progress;
            invalidate();
        }
    }

    public void setAnimateProgress(boolean animate) {
        this.animate = animate;
    }

    public void setDrawBackgroundStroke(boolean draw) {
        drawBackground = draw;
        invalidate();
    }

    public void setBackgroundStrokeColor(int color) {
        background.setColor(color);
        invalidate();
    }

    /** In pixels; the arc is drawn as wide. */
    public void setBackgroundStrokeWidth(float width) {
        background.setStrokeWidth(width);
        foreground.setStrokeWidth(width);
        invalidate();
    }

    public void setForegroundStrokeColor(int color) {
        foreground.setColor(color);
        invalidate();
    }

    public void setForegroundStrokeCap(Paint.Cap cap) {
        foreground.setStrokeCap(cap);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = foreground.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        if (drawBackground) canvas.drawArc(oval, 0, 360, false, background);
        canvas.drawArc(oval, -90, 360 * shown / MAX, false, foreground);
    }
}
