/*
 * Requests the ranking list with the current token and passes it to the view attached in the
 * constructor. The request runs on the io scheduler and delivers on the main thread. Unlike the
 * radio presenter, it makes no network check and no progress calls.
 */
package cn.dalvetor.music.mvp.RankAct;

import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.retrofit.RankApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RankPresenter extends BasePresenter<IRankView> {

    public RankPresenter(IRankView rankView) {
        attachView(rankView);
    }

    /**
     * 获取排行榜单
     */
    public void getRankData() {
        RankApi rankApi = createApi(RankApi.class);
        subscription = rankApi.getRankList(TokenTools.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RankListModel>() {
                    @Override
                    public void accept(RankListModel rankListModel) throws Exception {
                        mvpView.getRankListData(rankListModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }

}
