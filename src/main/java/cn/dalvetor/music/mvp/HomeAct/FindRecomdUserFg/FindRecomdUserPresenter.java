/*
 * Loads paged recommended songs and a paged singer list for IFindRecomdUserView. It uses the same
 * connectivity check, token, IO-scheduler request and main-thread delivery as the discovery
 * presenter. Both methods show progress before the request. The song path reparses a raw response
 * into a DataBeanX, while the singer path receives a typed FindRecomdUserModel. Each call replaces
 * the inherited subscription field.
 */
package cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg;

import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.retrofit.FindApi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class FindRecomdUserPresenter extends BasePresenter<IFindRecomdUserView> {
    public FindRecomdUserPresenter(IFindRecomdUserView mvpView) {
        attachView(mvpView);
    }

    public void getFindRecomdUserSong(String uid, String page) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            mvpView.showProgress();
            // uid and page go to the endpoint as given; page is a string, not a number.
            subscription = createApi(FindApi.class).getFindUserSong(TokenTools.getToken(),
                    uid, page).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            JsonParser parse = new JsonParser();
                            // data_ is null when the response has no data member; the check below
                            // keeps that case from throwing.
                            JsonObject data_ = parse.parse(GsonUtil.toJsonString(o)).getAsJsonObject().getAsJsonObject("data");
                            // Created before the checks so the view always receives a DataBeanX;
                            // when the outer or inner data is missing, setData is never called on
                            // it.
                            FindRecomdListModel.DataBeanX albums = new FindRecomdListModel.DataBeanX();
                            if (data_ != null) {
                                if (data_.has("data")) {
                                    // The nested data must be an array; any other type fails the
                                    // cast, and the exception reaches the error consumer.
                                    JsonArray data__ = data_.getAsJsonArray("data");
                                    List<FindRecomdListModel.DataBeanX.DataBean> dataBeans = GsonUtil.fromJsonToList(data__,
                                            FindRecomdListModel.DataBeanX.DataBean.class);
                                    albums.setData(dataBeans);
                                }
                            }
                            // Runs for both filled and empty results, so the view decides how to
                            // show an empty albums object.
                            mvpView.setHomeList(albums);
                            mvpView.hideProgress();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Failure calls noData and logs the error text.
                            mvpView.noData();
                            LogTools.show("--------", "" + throwable.toString());
                        }
                    });
        }
    }

    public void getSingerList(String tid, String page) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
        } else {
            mvpView.showProgress();
            // Singer list is selected by tid and page; the typed response goes to the view as is.
            subscription = createApi(FindApi.class).getSingerList(TokenTools.getToken(),
                    tid, page).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<FindRecomdUserModel>() {
                        @Override
                        public void accept(FindRecomdUserModel findRecomdUserModel) throws Exception {
                            mvpView.setFindRecomdUserList(findRecomdUserModel);
                            mvpView.hideProgress();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On failure this path only hides progress and does not call noData.
                            mvpView.hideProgress();
                        }
                    });
        }
    }
}
