/*
 * Draws a 120-degree unfilled arc on the right-hand side of the view's bounds, from -60 to +60
 * degrees, and spins the whole target view through a full turn every 600 ms without end.
 */
package cn.dalvetor.music.Widgets.loading;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class SemiCircleSpinIndicator extends BaseIndicatorController {

  @Override public void draw(Canvas canvas, Paint paint) {
    RectF rectF = new RectF(0, 0, getWidth(), getHeight());
    canvas.drawArc(rectF, -60, 120, false, paint);
  }

  @Override public void createAnimation() {
    ObjectAnimator rotateAnim =
        ObjectAnimator.ofFloat(getTarget(), "rotation", 0f, 180f, 360f);
    rotateAnim.setDuration(600);
    rotateAnim.setRepeatCount(ValueAnimator.INFINITE);
    rotateAnim.start();
  }
}
