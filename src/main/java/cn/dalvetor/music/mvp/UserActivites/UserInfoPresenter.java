package cn.dalvetor.music.mvp.UserActivites;

import cn.dalvetor.music.retrofit.SystemApi;
import cn.dalvetor.music.retrofit.UserApi;
import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.mvp.BasePresenter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Completes the profile (user/moreinfo), gets the upload token of an image, binds WeChat.
 */
public class UserInfoPresenter extends BasePresenter<IUserInfoView> {
    public UserInfoPresenter(IUserInfoView view) {
        attachView(view);
    }

    public void editUserInfo(String uid, String nickname, String country, String city, String province, String gender, String avatar) {
        request(createApi(UserApi.class).editUserInfo(TokenTools.getToken(), uid, nickname, country, city, province, gender, avatar), new Consumer<UserModel>() {
            @Override
            public void accept(UserModel model) throws Exception {
                mvpView.perfectUserInfo(model);
            }
        });
    }

    public void getImageToken(String bucket) {
        request(createApi(SystemApi.class).getQiNiuToken(TokenTools.getToken(), bucket), new Consumer<TokenModel>() {
            @Override
            public void accept(TokenModel model) throws Exception {
                mvpView.getImageToken(model);
            }
        });
    }

    public void bindWeiXin(String uid, String code) {
        request(createApi(UserApi.class).userBindWeiXin(TokenTools.getToken(), uid, code), new Consumer<UserModel>() {
            @Override
            public void accept(UserModel model) throws Exception {
                mvpView.bindWeiXin(model);
            }
        });
    }

    /** Runs the request when online and hands the answer to the view; offline, the view gets noData. */
    private <T> void request(Observable<T> call, Consumer<T> onAnswer) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
            return;
        }
        subscription = call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onAnswer, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mvpView.hideProgress();
                    }
                });
    }
}
