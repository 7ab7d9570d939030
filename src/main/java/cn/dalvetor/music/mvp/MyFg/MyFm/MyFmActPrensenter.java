/*
 * Loads the FM entries of one user for a screen implementing IMyFmActView. The single request
 * takes the same path as the other presenters: a connectivity check, a call through FmApi carrying
 * the current token, execution on the IO scheduler and a main-thread callback. Both the offline
 * and the failure paths end in noData.
 */
package cn.dalvetor.music.mvp.MyFg.MyFm;

import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.Fm.FmOrderAllModel;
import cn.dalvetor.music.retrofit.FmApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MyFmActPrensenter extends BasePresenter<IMyFmActView> {
    /**
     * The view is attached here, so mvpView already has a target when getUserFm takes the offline
     * path.
     */
    public MyFmActPrensenter(IMyFmActView iMyFmActView){
        attachView(iMyFmActView);
    }
    /**
     * When offline, only noData() runs. The request carries the current token. The reply is logged
     * as JSON and then passed to getUserFm on the main thread. Errors lead to noData().
     */
    public void getUserFm(String user_id){
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
        }else {
            // The disposable is stored in the shared subscription field and replaces any earlier
            // one held there.
            subscription=createApi(FmApi.class)
                    .getUserFm(TokenTools.getToken(),user_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<FmOrderAllModel>() {
                        @Override
                        public void accept(FmOrderAllModel mFm) throws Exception {
                            // The log call comes first, so the reply is recorded even if the
                            // view's getUserFm throws.
                            LogTools.show("我的电台", GsonUtil.toJsonString(mFm));
                            mvpView.getUserFm(mFm);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mvpView.noData();
                        }
                    });
        }
    }

}
