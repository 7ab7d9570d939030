/*
 * Presenter for the bottom bar view; it only attaches the given view.
 */
package cn.dalvetor.music.mvp.BottomBarFg;

import cn.dalvetor.music.mvp.BasePresenter;

public class BottomBarPrenster extends BasePresenter<IBottomBarView> {
    public BottomBarPrenster(IBottomBarView view) {
        attachView(view);
    }

}
