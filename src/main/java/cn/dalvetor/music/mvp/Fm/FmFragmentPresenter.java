/*
 * Loads the sections of a station page: recommended, hot, reserved and recently updated stations,
 * the menu tags, and a page of stations for one tag. Each method checks the network first (noData
 * and return when it is down), then runs one FmApi request on an IO thread and hands the reply to
 * an IFmFragmentView callback on the main thread. The four section loaders ignore errors, so a
 * failed section never calls back; only the tag menu and tag list show progress and report
 * failures with noData. getFmListByTag also reshapes a loosely typed reply into the view's model.
 * Every call replaces the shared subscription handle.
 */
package cn.dalvetor.music.mvp.Fm;

import android.util.Log;

import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.HomeList.HomeSingerMenuModel;
import cn.dalvetor.music.retrofit.FmApi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class FmFragmentPresenter extends BasePresenter<IFmFragmentView> {

    public FmFragmentPresenter(IFmFragmentView fmFragmentView) {
        attachView(fmFragmentView);
    }

     //获取推荐电台
     public void getFmRecomd(String uid){
        // The offline check still calls noData even though a server error in this method is
        // ignored.
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
            return;
        }
        subscription=createApi(FmApi.class).getFmRecomd(TokenTools.getToken(),uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FmRecomdModel>() {
                    @Override
                    public void accept(FmRecomdModel fmRecomdModel) throws Exception {
                        mvpView.setFmRecomd(fmRecomdModel);
                    }
                }, new Consumer<Throwable>() {
                    // Empty error handler: on failure the view receives no callback and noData is
                    // not called.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
     }

     //获取最热电台
    public void getFmHot(String uid){
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
            return;
        }
        subscription=createApi(FmApi.class).getFmHot(TokenTools.getToken(),uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FmHotModel>() {
                    @Override
                    public void accept(FmHotModel fmHotModel) throws Exception {
                        mvpView.setFmHot(fmHotModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    //获取我的电台(预约的电台)
    public void getOrderFm(String uid){
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
            return;
        }
        // Reserved stations come back as an FmHotModel, the same type as the hot list, but go to
        // setMyFm.
        subscription=createApi(FmApi.class).getOrderFm(TokenTools.getToken(),uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FmHotModel>() {
                    @Override
                    public void accept(FmHotModel fmHotModel) throws Exception {
                        mvpView.setMyFm(fmHotModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    //最新更新电台
    public void getLastedUpdateFm(String uid){
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
            return;
        }
        subscription=createApi(FmApi.class).lastedUpdateFm(TokenTools.getToken(),uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FmNewModel>() {
                    @Override
                    public void accept(FmNewModel fmNewModel) throws Exception {
                        // The reply is logged at error level before delivery; if serialization
                        // throws, RxJava routes that to the empty error handler and setUpdateFm is
                        // skipped.
                        Log.e("新更新的电台", GsonUtil.toJsonString(fmNewModel));
                        mvpView.setUpdateFm(fmNewModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }

    //获取电台菜单标签
    public void getFmMenuTag(String uid){
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
            return;
        }
         // Progress is shown only after the network check, and hidden only once the menu has been
         // delivered.
         mvpView.showProgress();
        subscription=createApi(FmApi.class).getFmMenuTags(TokenTools.getToken(),uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HomeSingerMenuModel>() {
                    @Override
                    public void accept(HomeSingerMenuModel fmMenuModel) throws Exception {
                        mvpView.setFmMenu(fmMenuModel);
                        mvpView.hideProgress();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mvpView.noData();
                    }
                });
    }

    //按标签获取电台列表
    public void getFmListByTag(String id,String page){
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())){
            mvpView.noData();
            return;
        }
        mvpView.showProgress();
        // The reply is typed as Object, so its structure is checked by hand below instead of by a
        // Gson model.
        subscription=createApi(FmApi.class).getFmListByTag(TokenTools.getToken(),id,page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object fmInfo) throws Exception {
                        // Serializes the reply back to JSON and takes its "data" object;
                        // getAsJsonObject returns null when that key is missing and throws if it
                        // holds a non-object value, which RxJava sends to the error handler and
                        // noData.
                        JsonObject data_ = new JsonParser().parse(GsonUtil.toJsonString(fmInfo)).getAsJsonObject().getAsJsonObject("data");
                        // An empty model is created first so the view gets a result even when the
                        // reply has no list.
                        FindRecomdListModel.DataBeanX findRecomdListModel = new FindRecomdListModel.DataBeanX();
                        if (data_!=null)
                            if (data_.has("data")) {
                                JsonArray data__ = data_.getAsJsonArray("data");
                                findRecomdListModel.setData(GsonUtil.fromJsonToList(data__, FindRecomdListModel.DataBeanX.DataBean.class));
                            }
                        // Delivered in every non-throwing case, including the empty one, before
                        // progress is hidden.
                        mvpView.setFmListByTag(findRecomdListModel);
                        mvpView.hideProgress();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mvpView.noData();
                    }
                });
    }
}
