package cn.dalvetor.music.Widgets.loading;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A loading animation drawn on a target view: draw paints one frame, createAnimation starts the
 * animators that change what draw paints.
 */
public abstract class BaseIndicatorController {
    protected View mTarget;

    public void setTarget(View target) {
        mTarget = target;
    }

    public View getTarget() {
        return mTarget;
    }

    public int getWidth() {
        return mTarget.getWidth();
    }

    public int getHeight() {
        return mTarget.getHeight();
    }

    public void postInvalidate() {
        mTarget.postInvalidate();
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract void createAnimation();
}
