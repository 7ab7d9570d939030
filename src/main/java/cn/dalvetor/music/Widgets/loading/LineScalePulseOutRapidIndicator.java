/*
 * Drives five bar heights in a pulse that spreads outward from the middle bar; each bar has its
 * own endless animator, and a tick updates and redraws only while the target view is visible.
 */
package cn.dalvetor.music.Widgets.loading;

import android.animation.ValueAnimator;
import android.view.View;

public class LineScalePulseOutRapidIndicator extends LineScaleIndicator {

    @Override
    public void createAnimation() {
        // The delays are symmetric but shorter: 0, 200 and 400 ms from the centre outward, and
        // each 1000 ms cycle dips only to 0.4 of full height.
        long[] delays = new long[]{400, 200, 0, 200, 400};
        for (int i = 0; i < 5; i++) {
            final int index = i;
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.4f, 1);
            scaleAnim.setDuration(1000);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (LineScalePulseOutRapidIndicator.this.mTarget.getVisibility() == View.VISIBLE) {
                        scaleYFloats[index] = (Float) animation.getAnimatedValue();
                        postInvalidate();
                    }
                }
            });
            scaleAnim.start();
        }
    }
}
