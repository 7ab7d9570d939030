package cn.dalvetor.music.Widgets.loading;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Five vertical bars, each drawn at the height scale of its entry in scaleYFloats.
 */
public abstract class LineScaleIndicator extends BaseIndicatorController {
    protected final float[] scaleYFloats = {1, 1, 1, 1, 1};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float translate = getWidth() / 11f;
        float translateY = getHeight() / 2f;
        for (int i = 0; i < 5; i++) {
            canvas.save();
            canvas.translate((2 + i * 2) * translate - translate / 2, translateY);
            canvas.scale(1, scaleYFloats[i]);
            canvas.drawRoundRect(new RectF(-translate / 2, -getHeight() / 2.5f, translate / 2, getHeight() / 2.5f), 5, 5, paint);
            canvas.restore();
        }
    }
}
