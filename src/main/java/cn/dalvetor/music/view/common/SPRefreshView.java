package cn.dalvetor.music.view.common;

import android.animation.ValueAnimator;
import android.content.Context;

import cn.dalvetor.music.base.SPConstraintLayout;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;

import com.wang.avi.AVLoadingIndicatorView;

/**
 * The pull-to-refresh header of SPRecyclerView (view type 1005): the container grows with the pull, a release
 * past 60 starts loading (held at 60 with a spinner) until the list sets the state back to Normal.
 */
public class SPRefreshView extends SPConstraintLayout {

    public SPConstant.LoadState state = SPConstant.LoadState.Normal;
    AVLoadingIndicatorView loadingIndicatorView;
    private float pulled;

    public SPRefreshView(Context context) {
        super(context);
        setup();
    }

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
        SPDPLayout.init(view).widthMatchParent().height(0);
        SPDPLayout.init(loadingIndicatorView).center(view).width(40).height(40);
    }

    /** Follows the finger (dy in px) while not loading. */
    public void onMove(float dy) {
        if (state == SPConstant.LoadState.Loading) return;
        pulled = Math.max(0, pulled + SPUtils.px2dp(dy));
        SPDPLayout.init(view).widthMatchParent().height(pulled);
    }

    /** On release: true (and loading) when pulled far enough, else back to 0. */
    public boolean releaseAction() {
        if (state == SPConstant.LoadState.Loading) return false;
        if (pulled >= 60) {
            setLoadState(SPConstant.LoadState.Loading);
            return true;
        }
        setLoadState(SPConstant.LoadState.Normal);
        return false;
    }

    public void setLoadState(SPConstant.LoadState state) {
        this.state = state;
        if (state == SPConstant.LoadState.Loading) {
            animateTo(60);
            loadingIndicatorView.smoothToShow();
        } else {
            animateTo(0);
            loadingIndicatorView.smoothToHide();
        }
    }

    private void animateTo(float height) {
        ValueAnimator animator = ValueAnimator.ofFloat(pulled, height);
        animator.addUpdateListener(animation -> SPDPLayout.init(view).widthMatchParent().height((float) animation.getAnimatedValue()));
        animator.setDuration(300).start();
        pulled = height;
    }
}
