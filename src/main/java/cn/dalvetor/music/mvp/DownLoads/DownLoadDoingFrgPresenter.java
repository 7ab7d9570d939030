package cn.dalvetor.music.mvp.DownLoads;

import cn.dalvetor.music.mvp.BasePresenter;

/**
 * Only attaches the view; this presenter issues no requests.
 */
public class DownLoadDoingFrgPresenter extends BasePresenter<IDownLoadDoingFragmentView> {
    public DownLoadDoingFrgPresenter(IDownLoadDoingFragmentView view) {
        attachView(view);
    }


}
