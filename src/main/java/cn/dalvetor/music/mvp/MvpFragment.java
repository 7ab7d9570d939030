package cn.dalvetor.music.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.dalvetor.music.ui.Base.BaseFragment;

/**
 * A fragment with a presenter: bindPresenter runs in onCreate, before the views are built.
 */
public abstract class MvpFragment<P extends BasePresenter> extends BaseFragment {

    protected P mvpPresenter;

    public abstract P bindPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mvpPresenter = bindPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
    }
}
