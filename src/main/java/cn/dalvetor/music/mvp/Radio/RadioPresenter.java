/*
 * Fetches a radio list for a given id and hands it to the view attached in the constructor.
 * Because the constructor attaches the view, mvpView is set before getRadioList can run. The
 * request runs on the io scheduler and delivers on the Android main thread, where the view is
 * updated and the progress indicator is hidden. With no network connection, no request is made and
 * the view is told there is no data. A failed request also leads to noData.
 */
package cn.dalvetor.music.mvp.Radio;

import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.retrofit.RadioApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RadioPresenter extends BasePresenter<IRadioView> {

    public RadioPresenter(IRadioView iRadioView) {
        attachView(iRadioView);
    }

    public void getRadioList(String id) {
        if (NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.showProgress();
            RadioApi radioApi = createApi(RadioApi.class);
            // The Disposable returned by subscribe is stored in the inherited subscription field,
            // so each call overwrites the one stored by the previous call.
            subscription = radioApi.getRadioList(TokenTools.getToken(), id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<FindRecomdListModel.DataBeanX>() {
                        @Override
                        public void accept(FindRecomdListModel.DataBeanX findRecomdListModel) throws Exception {
                            mvpView.setRadioList(findRecomdListModel);
                            mvpView.hideProgress();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mvpView.noData();
                        }
                    });
        } else {
            mvpView.noData();
        }
    }

}
