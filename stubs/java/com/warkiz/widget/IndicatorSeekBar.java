// Stand-in for the IndicatorSeekBar library (com.warkiz.widget), which no registry serves: a seek bar
// View with a rounded track, a progress track and a round thumb, set up through a builder and dragged
// by touch. The value bubble (indicator) is not drawn: every caller asks for IndicatorType.NONE.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class IndicatorSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float min = 0, max = 100, progress;
    private int trackBackgroundColor = 0xFFD7D7D7, trackProgressColor = 0xFF2196F3, thumbColor = 0xFF2196F3;
    private float trackBackgroundSize, trackProgressSize, thumbSize;
    private boolean roundedCorners, onlyThumbDraggable, dragging;
    private OnSeekChangeListener listener;

    public IndicatorSeekBar(Context context) {
        super(context);
        trackBackgroundSize = dp(2);
        trackProgressSize = dp(2);
        thumbSize = dp(14);
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    /** Sets the value, clamped to [min, max]; listeners are not told. */
    public synchronized void setProgress(float progress) {
        this.progress = Math.max(min, Math.min(max, progress));
        invalidate();
    }

    public synchronized int getProgress() {
        return Math.round(progress);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbSize / 2;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbSize / 2;
    }

    private float thumbX() {
        float span = max - min;
        float ratio = span > 0 ? (progress - min) / span : 0;
        return trackLeft() + (trackRight() - trackLeft()) * ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) Math.ceil(Math.max(thumbSize, trackBackgroundSize)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float x = thumbX();
        paint.setStrokeCap(roundedCorners ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        paint.setColor(trackBackgroundColor);
        paint.setStrokeWidth(trackBackgroundSize);
        canvas.drawLine(trackLeft(), cy, trackRight(), cy, paint);
        paint.setColor(trackProgressColor);
        paint.setStrokeWidth(trackProgressSize);
        canvas.drawLine(trackLeft(), cy, x, cy, paint);
        paint.setColor(thumbColor);
        canvas.drawCircle(x, cy, thumbSize / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (onlyThumbDraggable && Math.abs(event.getX() - thumbX()) > thumbSize) return false;
                dragging = true;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this);
                dragTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) dragTo(event.getX());
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void dragTo(float x) {
        float width = trackRight() - trackLeft();
        float ratio = width > 0 ? (x - trackLeft()) / width : 0;
        float old = progress;
        setProgress(min + (max - min) * Math.max(0, Math.min(1, ratio)));
        if (listener != null && progress != old) listener.onSeeking(new SeekParams(this, progress, true));
    }

    /** Collects the look and range, then builds the bar. */
    public static class Builder {
        private final Context context;
        private float min = 0, max = 100;
        private Integer trackBackgroundColor, trackProgressColor, thumbColor;
        private Integer trackBackgroundSize, trackProgressSize, thumbSize;
        private boolean roundedCorners, onlyThumbDraggable;

        Builder(Context context) {
            this.context = context;
        }

        /** Colour of the value bubble; no bubble is drawn (see the class comment). */
        public Builder indicatorColor(int color) {
            return this;
        }

        /** Text size of the value bubble; no bubble is drawn (see the class comment). */
        public Builder indicatorTextSize(int sp) {
            return this;
        }

        /** Only IndicatorType.NONE is known. */
        public Builder showIndicatorType(int type) {
            return this;
        }

        public Builder trackBackgroundColor(int color) {
            trackBackgroundColor = color;
            return this;
        }

        public Builder trackProgressColor(int color) {
            trackProgressColor = color;
            return this;
        }

        public Builder thumbColor(int color) {
            thumbColor = color;
            return this;
        }

        public Builder trackRoundedCorners(boolean rounded) {
            roundedCorners = rounded;
            return this;
        }

        /** In dp. */
        public Builder trackBackgroundSize(int dp) {
            trackBackgroundSize = dp;
            return this;
        }

        /** In dp. */
        public Builder trackProgressSize(int dp) {
            trackProgressSize = dp;
            return this;
        }

        /** Thumb diameter in dp. */
        public Builder thumbSize(int dp) {
            thumbSize = dp;
            return this;
        }

        public Builder min(float min) {
            this.min = min;
            return this;
        }

        public Builder max(float max) {
            this.max = max;
            return this;
        }

        /** When true, a touch away from the thumb does not start a drag. */
        public Builder onlyThumbDraggable(boolean onlyThumb) {
            onlyThumbDraggable = onlyThumb;
            return this;
        }

        public IndicatorSeekBar build() {
            IndicatorSeekBar bar = new IndicatorSeekBar(context);
            bar.min = min;
            bar.max = max;
            bar.progress = min;
            if (trackBackgroundColor != null) bar.trackBackgroundColor = trackBackgroundColor;
            if (trackProgressColor != null) bar.trackProgressColor = trackProgressColor;
            if (thumbColor != null) bar.thumbColor = thumbColor;
            if (trackBackgroundSize != null) bar.trackBackgroundSize = bar.dp(trackBackgroundSize);
            if (trackProgressSize != null) bar.trackProgressSize = bar.dp(trackProgressSize);
            if (thumbSize != null) bar.thumbSize = bar.dp(thumbSize);
            bar.roundedCorners = roundedCorners;
            bar.onlyThumbDraggable = onlyThumbDraggable;
            return bar;
        }
    }
}
