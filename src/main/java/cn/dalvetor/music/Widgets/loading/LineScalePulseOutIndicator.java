/*
 * Drives five bar heights in a pulse that starts at the middle bar and spreads outward; each bar
 * has its own endless animator, and a tick updates and redraws only while the target view is
 * visible.
 */
package cn.dalvetor.music.Widgets.loading;

import android.animation.ValueAnimator;
import android.view.View;

public class LineScalePulseOutIndicator extends LineScaleIndicator {

    @Override
    public void createAnimation() {
        // The delays mirror around index 2: the centre starts at 0 ms, its neighbours 250 ms later
        // and the outer bars 500 ms later.
        long[] delays = new long[]{500, 250, 0, 250, 500};
        for (int i = 0; i < 5; i++) {
            final int index = i;
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.3f, 1);
            scaleAnim.setDuration(900);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (LineScalePulseOutIndicator.this.mTarget.getVisibility() == View.VISIBLE) {
                        scaleYFloats[index] = (Float) animation.getAnimatedValue();
                        postInvalidate();
                    }
                }
            });
            scaleAnim.start();
        }
    }
}
