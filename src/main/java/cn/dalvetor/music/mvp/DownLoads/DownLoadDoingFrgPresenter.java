package cn.dalvetor.music.mvp.DownLoads;

import cn.dalvetor.music.mvp.BasePresenter;

/**
 * Hands the download services the links of their files (getDownLoadUrl -> the view's getDownUrl).
 */
public class DownLoadDoingFrgPresenter extends BasePresenter<IDownLoadDoingFragmentView> {
    public DownLoadDoingFrgPresenter(IDownLoadDoingFragmentView view) {
        attachView(view);
    }

    /** The download services ask for a file's link here and take it in the view's getDownUrl. */
    @Override
    public String getDownLoadUrl(String dataId, String type) {
        String url = super.getDownLoadUrl(dataId, type);
        if (mvpView != null) mvpView.getDownUrl(url);
        return url;
    }

}
