/*
 * Requests the find-page menu from the remote API and reports the result to the view attached in
 * the constructor. A parsed model goes to getFindMenu, and any error goes to noData.
 */
package cn.dalvetor.music.mvp.HomeAct.FindFg;

import cn.dalvetor.music.util.EncryptUtils;
import cn.dalvetor.music.api.FindApi;
import cn.dalvetor.music.mvp.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class FindFgPresenter extends BasePresenter<IFindFgView> {

    public FindFgPresenter(IFindFgView view){
        attachView(view);
    }

    public void getFindMenu(String version_id){
        // The request runs on an IO thread and results arrive on the Android main thread, so the
        // view can touch its widgets. The disposable is kept in the inherited subscription field,
        // and each new call overwrites it.
        subscription = createApi(FindApi.class).getFindMenu(EncryptUtils.getSign(),version_id)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<FindMenuModel>() {
            @Override
            public void accept(FindMenuModel findMenuModel) throws Exception {
                mvpView.getFindMenu(findMenuModel);
            }
        }, new Consumer<Throwable>() {
            // A failed request, or no network, reaches the view's noData.
            @Override
            public void accept(Throwable throwable) throws Exception {
                mvpView.noData();
            }
        });
    }

}
