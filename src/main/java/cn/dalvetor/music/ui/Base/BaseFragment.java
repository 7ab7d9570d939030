package cn.dalvetor.music.ui.Base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalvetor.music.mvp.UserActivites.UserModel;

/**
 * Base of the older screens' fragments: lazyLoad runs when the fragment becomes visible in a pager.
 * isPrepared is shared by every fragment (other screens set MyFragment.isPrepared to make the "me"
 * tab reload).
 */
public abstract class BaseFragment extends Fragment {

    public static boolean isPrepared;
    protected boolean isVisible;
    protected View mRootView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();

    private BaseActivity host() {
        return (BaseActivity) getActivity();
    }

    public void showToast(String text) {
        if (getActivity() != null) host().showToast(text);
    }

    public void showLoadingView() {
        if (getActivity() != null) host().showLoadingView();
    }

    public void stopLoadingView() {
        if (getActivity() != null) host().stopLoadingView();
    }

    public void ChangeFonts(ViewGroup root) {
        cn.dalvetor.music.Tools.LangTools.ChangeFonts(root);
    }

    public void ChangeFont(TextView view) {
        cn.dalvetor.music.Tools.LangTools.ChangeFont(view);
    }

    public UserModel getUserInfo() {
        return host().getUserInfo();
    }

    public boolean getWriteStoragePer() {
        return host().getWriteStoragePer();
    }
}
