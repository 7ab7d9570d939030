/*
 * Full-screen, non-focusable popup with a white spinner on a rounded, translucent black square,
 * shared as one lazily created instance. show places it centered over the top activity's window
 * and schedules hide after 5 seconds. hide dismisses the popup.
 */
package cn.dalvetor.music.view.common;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.dalvetor.music.base.SPConstraintLayout;
import cn.dalvetor.music.helper.ActivityUtils;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;

import com.qmuiteam.qmui.layout.QMUILayoutHelper;
import com.wang.avi.AVLoadingIndicatorView;

public class SPLoading extends SPConstraintLayout {

    AVLoadingIndicatorView loadingIndicatorView;
    PopupWindow window;

    private volatile static SPLoading mInstance;

    public static SPLoading getInstance() {
        return getInstance(SPUtils.getContext());
    }

    /**
     * Double-checked locking on the volatile field creates the instance once. It is built from
     * SPUtils.getContext() rather than the argument, and null is returned while that context is
     * null.
     */
    public static SPLoading getInstance(Context context) {
        if (mInstance == null) {
            synchronized (SPLoading.class) {
                if (mInstance == null) {
                    if (SPUtils.getContext() != null) {
                        mInstance = new SPLoading(SPUtils.getContext(), true);
                    }
                }
            }
        }
        return mInstance;
    }

    public SPLoading(Context context, boolean fullScreen) {
        super(context, fullScreen);
        setup();
    }


    @Override
    public void setup() {
        // The final false keeps the popup from taking focus.
        window = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        loadingIndicatorView = new AVLoadingIndicatorView(getContext());
        loadingIndicatorView.setIndicator("BallRotateIndicator");
        loadingIndicatorView.setIndicatorColor(SPColor.white);
        new QMUILayoutHelper(getContext(), null, 0, loadingIndicatorView).setRadius(SPUtils.dp2px(6));
        view.addViews(loadingIndicatorView);
        SPDPLayout.init(loadingIndicatorView).radius(6).backgroundColor(SPColor.getColorWithAlpha(0.6f, SPColor.black)).center(view).padding(10).size(70);
    }

    public void show() {
        // While the popup is showing, this view has a parent, so a second show call returns at
        // once.
        if (getParent() != null) return;
        try {
            // Any exception while showing is caught and dropped, so the spinner stays hidden and
            // no auto-hide is scheduled.
            window.showAtLocation(ActivityUtils.getTopActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            postDelayed(this::hide, 5000);
        }catch (Exception e){
        }
    }

    public void hide() {
        if (window!=null) window.dismiss();
    }
}
