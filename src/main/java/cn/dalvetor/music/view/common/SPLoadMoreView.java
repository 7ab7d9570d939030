/*
 * List footer that shows a spinner while more data loads. setState(Loading) cancels any running
 * collapse, opens the container to height 60 and fades the spinner in. Any other state fades the
 * spinner out and animates the container's height from its current value down to 0 over 300 ms.
 */
package cn.dalvetor.music.view.common;

import android.animation.ValueAnimator;
import android.content.Context;

import cn.dalvetor.music.base.SPConstraintLayout;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;

import com.wang.avi.AVLoadingIndicatorView;

public class SPLoadMoreView extends SPConstraintLayout {

    public SPConstant.LoadState state = SPConstant.LoadState.Normal;

    public SPLoadMoreView(Context context) {
        super(context);
        setup();
    }

    AVLoadingIndicatorView loadingIndicatorView;

    /**
     * Held so that a Loading state arriving mid-collapse can cancel it; otherwise the animation
     * would keep shrinking the footer after it was reopened.
     */
    private ValueAnimator collapseAnimator;

    @Override
    public void setup() {
        super.setup();
        addContainer();
        loadingIndicatorView = new AVLoadingIndicatorView(getContext());
        loadingIndicatorView.setIndicator("BallRotateIndicator");
        loadingIndicatorView.setIndicatorColor(SPColor.primary);
        loadingIndicatorView.hide();
        view.addViews(loadingIndicatorView);
        SPDPLayout.init(this).widthMatchParent().heightWrapContent();
        {
            SPDPLayout.init(loadingIndicatorView).center(view).width(40).height(40).margin(10);
        }
    }

    public void setState(SPConstant.LoadState state) {
        this.state = state;
        if (state == SPConstant.LoadState.Loading) {
            if (collapseAnimator != null) collapseAnimator.cancel();
            SPDPLayout.init(view).widthMatchParent().height(60);
            loadingIndicatorView.smoothToShow();
        } else {
            smoothScrollTo(0);
            loadingIndicatorView.smoothToHide();
        }
    }

    /**
     * getHeight reports pixels, so each animation frame passes the animated pixel value through
     * px2dp before handing it to the layout helper's height.
     */
    private void smoothScrollTo(int desiredHeight) {
        int currentHeight = view.getHeight();
        ValueAnimator valueAnimator = collapseAnimator = ValueAnimator.ofInt(currentHeight, desiredHeight);
        valueAnimator.setDuration(300).start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                SPDPLayout.init(view).widthMatchParent().height(SPUtils.px2dp((int) animation.getAnimatedValue()));
            }
        });
        valueAnimator.start();
    }
}
