package cn.dalvetor.music.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.dalvetor.music.ui.Base.BaseActivity;

/**
 * A screen with a presenter: bindPresenter runs before the screen builds its views; the presenter
 * drops its view when the screen is destroyed.
 */
public abstract class MvpActivity<P extends BasePresenter> extends BaseActivity {

    protected P presenter;

    public abstract P bindPresenter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        presenter = bindPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
