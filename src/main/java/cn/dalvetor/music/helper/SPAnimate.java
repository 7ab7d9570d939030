package cn.dalvetor.music.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import cn.dalvetor.music.general.SPConstant;

/**
 * Small view animations: SPAnimate.init(view).on(listener).show(ms) / hide(ms) / moveVertically(dp).run(ms) /
 * scale(factor, ms). The listener hears Complete when the animation ends.
 */
public class SPAnimate {
    public interface Listener {
        void onState(SPConstant.SPAnimateState state);
    }

    private final View view;
    private Listener listener;
    private float translationY;

    private SPAnimate(View view) {
        this.view = view;
        this.translationY = view.getTranslationY();
    }

    public static SPAnimate init(View view) {
        return new SPAnimate(view);
    }

    public SPAnimate on(Listener listener) {
        this.listener = listener;
        return this;
    }

    // view.animate() is the animator the caller has just given its target: cancelling it here would drop it
    private void start(ViewPropertyAnimator animator, long ms, Runnable end) {
        animator.setDuration(ms).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator.setListener(null);
                if (end != null) end.run();
                if (listener != null) listener.onState(SPConstant.SPAnimateState.Complete);
            }
        }).start();
    }

    /** Fades in from where it is. */
    public SPAnimate show(long ms) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        start(view.animate().alpha(1f), ms, null);
        return this;
    }

    /** Fades out, then INVISIBLE. */
    public SPAnimate hide(long ms) {
        start(view.animate().alpha(0f), ms, () -> {
            view.setVisibility(View.INVISIBLE);
            view.setAlpha(1f);
        });
        return this;
    }

    /** The vertical offset (dp) that run moves to. */
    public SPAnimate moveVertically(float dp) {
        translationY = SPUtils.dp2px(dp);
        return this;
    }

    public SPAnimate run(long ms) {
        start(view.animate().translationY(translationY), ms, null);
        return this;
    }

    public SPAnimate scale(float factor, int ms) {
        start(view.animate().scaleX(factor).scaleY(factor), ms, null);
        return this;
    }
}
