/*
 * Builds playback URLs for songs, programs and live radio, and sends user play/like actions and
 * error logs to the server, handing each result to the attached IServiceLink view. The constructor
 * attaches the view, so mvpView is set before any other method runs. getSongLink reads a uid from
 * the stored user info, picks one of three private link builders by type, and passes the string
 * straight to setSongLink without a network call. The two action methods and uploadErrorLog each
 * build an API through createApi and run the request on the io scheduler. They store the
 * disposable in the inherited subscription field, so each call overwrites the previous reference.
 */
package cn.dalvetor.music.mvp;

import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.DownLoads.IServiceLink;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.retrofit.SystemApi;
import cn.dalvetor.music.retrofit.UserApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ServicePresenter extends BasePresenter<IServiceLink>{

    public ServicePresenter(IServiceLink iServiceLink) {
        attachView(iServiceLink);
    }

    /**
     * 获取歌曲播放链接
     * @param id
     * @param type 1.歌曲，2.节目，3.电台
     */
    public void getSongLink(String id,String type){
        LogTools.show("播放广播",type);
        // uid starts as "0" and keeps that value when GsonUtil.getBean yields no UserModel, as for
        // a user who has not signed in.
        String uid = "0";
        UserModel userModel = GsonUtil.getBean(PreferManager.getInstance(SApp.getContexts()).getUserInfo(), UserModel.class);
        if(userModel != null){
            uid = userModel.getData().getIdu();
        }
        // Only "1", "2" and "3" are handled, and any other value makes no setSongLink call, so the
        // view gets no link. A null type throws NullPointerException from the string switch.
        switch (type){
            case "1":
                mvpView.setSongLink(getSongRealLink(uid,id));
                break;
            case "2":
                mvpView.setSongLink(getProgramRealLink(uid,id));
                break;
            case "3":
                mvpView.setSongLink(getRadioLink(uid,id));
                break;
        }

    }

    /**
     * 获取电台播放链接
     * @param id
     * 注:uid已经不用
     */
    private String getRadioLink(String uid,String id) {
        // The URL is the configured API base, then the endpoint path with the id, then the
        // TokenTools query string appended as is. For id 9, the part after the base reads
        // "live-radio/play?live_radio_id=9" followed by that query.
        String params = cn.dalvetor.music.general.SPApplication.app().apiBase() + "live-radio/play?live_radio_id=" + id;
        params += TokenTools.getSubatAndroidGetQuery();
        return params;
    }
    /**
     * 获取歌曲播放链接
     * @param id
     */
    private String getSongRealLink(String uid,String id) {
        // Same layout as the radio link but with the song endpoint, and the uid argument is not
        // read here either.
        String params = cn.dalvetor.music.general.SPApplication.app().apiBase() + "song/play?song_id=" + id;
        params += TokenTools.getSubatAndroidGetQuery();
        return params;
    }
    /**
     * 获取节目播放链接
     * @param id
     */
    private String getProgramRealLink(String uid,String id) {
        // Program endpoint with the same base-plus-path-plus-token layout; the uid argument is not
        // read.
        String params = cn.dalvetor.music.general.SPApplication.app().apiBase() + "program/play?program_id=" + id;
        params += TokenTools.getSubatAndroidGetQuery();
        return params;
    }

    /**
     * 节目播放和喜欢
     * @param id
     */
    public void setUserActioPro(String uid,String id,String action){
        // Sends the token, user id, program id and action, then delivers the server reply to
        // setUserAction on the main thread. The error consumer does nothing, so a failed request
        // reaches no view callback.
        subscription = createApi(UserApi.class).setUserActionPro(TokenTools.getToken(),uid,id,action)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DelResultModel>() {
                    @Override
                    public void accept(DelResultModel delResultModel) throws Exception {
                        mvpView.setUserAction(delResultModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * 歌曲播放和喜欢
     * @param id
     */
    public void setUserActionMusic(String uid,String id,String action){
        // Same flow as setUserActioPro but against the song endpoint, reporting through the same
        // setUserAction callback.
        subscription = createApi(UserApi.class).setUserActionSong(TokenTools.getToken(),uid,id,action)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DelResultModel>() {
                               @Override
                               public void accept(DelResultModel delResultModel) throws Exception {
                                   mvpView.setUserAction(delResultModel);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        });
    }

    /**
     * 上传错误日志
     * @param log
     */
    public void uploadErrorLog(String log){
        // The view's uploadLog is called on both success and failure, so a caller waiting on it
        // hears back whether or not the upload worked. The success path also logs the reply as
        // JSON first.
        subscription = (createApi(SystemApi.class)).uploadLog(TokenTools.getToken(),log)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DelResultModel>() {
                               @Override
                               public void accept(DelResultModel delResultModel) throws Exception {
                                   LogTools.show("上传日志", GsonUtil.toJsonString(delResultModel));
                                   mvpView.uploadLog();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                mvpView.uploadLog();
                            }
                        });
    }
}
