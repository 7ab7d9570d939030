/*
 * Fetches what the publishing screen needs and passes each result to the attached
 * IUploadFmProView. Each method builds its API through createApi, sends the token from
 * TokenTools.getToken(), runs on the io scheduler and calls back on the Android main thread. The
 * constructor attaches the view, and it must do so before any request because every callback goes
 * through mvpView. Each call stores its disposable in the shared subscription field, replacing the
 * one the previous call stored. Station and create failures reach the view as null, while token
 * failures only print a stack trace.
 */
package cn.dalvetor.music.mvp.Fm.MyFmProPublish;

import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.Fm.FmCreateModel;
import cn.dalvetor.music.mvp.Fm.FmOrderAllModel;
import cn.dalvetor.music.mvp.UserActivites.TokenModel;
import cn.dalvetor.music.retrofit.FmApi;
import cn.dalvetor.music.retrofit.SystemApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class UpLoadFmPresenter extends BasePresenter<IUploadFmProView> {
    /**
     * Both token methods share this handler. It prints the trace and calls nothing on the view, so
     * the view never learns that a token request failed.
     */
    private final Consumer<Throwable> ignoreError = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
        }
    };
    public UpLoadFmPresenter(IUploadFmProView iUploadFmProView ) {
        this.attachView(iUploadFmProView);
    }
    //获取用户自己的电台
    public void getUserFm(String userid){
        FmApi fmApi = createApi(FmApi.class);
        // A failed request reaches the view as null, which ends its loading view.
        subscription = fmApi.getUserFm(TokenTools.getToken(),userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FmOrderAllModel>() {
                    @Override
                    public void accept(FmOrderAllModel fmOrderAllModel) throws Exception {
                        mvpView.setMyFm(fmOrderAllModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mvpView.setMyFm(null);
                    }
                });
    }



    public void getImageToken(String bucket){
        //获取图片上传的token
        SystemApi systemApi = createApi(SystemApi.class);
        // This uses the same endpoint as getAudioToken. The bucket picks the storage target and
        // only the callback differs, so swapping the two methods would hand an image token to
        // setAudioQiNiuToken.
        subscription = systemApi.getQiNiuToken(TokenTools.getToken(), bucket)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TokenModel>() {
                    @Override
                    public void accept(TokenModel tokenModel) throws Exception {
                        mvpView.setImageQiNiuToken(tokenModel);
                    }
                }, ignoreError);
    }

    public void getAudioToken(String bucket){
        //获取音频上传的token
        SystemApi systemApi = createApi(SystemApi.class);
        subscription = systemApi.getQiNiuToken(TokenTools.getToken(),bucket)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TokenModel>() {
                    @Override
                    public void accept(TokenModel tokenModel) throws Exception {
                        mvpView.setAudioQiNiuToken(tokenModel);
                    }
                }, ignoreError);
    }

    /**
     创建新作品到数据库
     @param uid 用户id
     @param rid 电台id
     @param title 作品标题
     @param description 作品描述
     @param price 价格
     @param duration 作品音频长度
     @param size 作品音频大小
     * */
    public void createNewFmPro(String uid, String rid,String title,String description,String art,String name, String price, String duration,String size){
        FmApi fmApi = createApi(FmApi.class);
        // All nine values are forwarded unchanged as strings, including price, duration and size,
        // so the caller must format the numbers. art and name sit between description and price in
        // the argument order.
        subscription = fmApi.userCreateFmPro(TokenTools.getToken(), uid, rid,title,description,art,name,price,duration,size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FmCreateModel>() {
                    @Override
                    public void accept(FmCreateModel fmCreateModel) throws Exception {
                        mvpView.createNewFmPro(fmCreateModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A null result signals a failed creation, so the view's createNewFmPro
                        // must accept null.
                        mvpView.createNewFmPro(null);
                    }
                });
    }

}
