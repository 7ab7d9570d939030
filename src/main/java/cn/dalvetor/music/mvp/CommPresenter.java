/*
 * Asks the server whether the current user may download more items and reports the outcome to an
 * IDownLoadCountView. showDosnLoad reads the stored user, remembers the Context and requests the
 * remaining quota. A positive can_download calls startDownLoad(-1); otherwise a
 * DownloadCountDialog offers buying VIP, downloading with the remaining count, or cancelling, and
 * this presenter handles those button clicks. Failures, offline state and a missing user all end
 * in downloaderror. The context, dialog and response fields are set during that flow, so onClick
 * relies on showDosnLoad having run first.
 */
package cn.dalvetor.music.mvp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import cn.dalvetor.music.R;
import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.Widgets.DownloadCountDialog;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.retrofit.SystemApi;
import cn.dalvetor.music.ui.UserActivites.MyVipActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CommPresenter extends BasePresenter<IDownLoadCountView> implements View.OnClickListener {

    private Context context;
    private DownLoadCountBean downLoadCountBean;
    private UserModel userModel;
    private DownloadCountDialog downloadCountDialog;

    public CommPresenter(IDownLoadCountView iDownLoadCountView) {
        super();
        attachView(iDownLoadCountView);
        // Loaded here but reloaded in showDosnLoad, so each request uses the stored user as it is
        // at that moment.
        userModel = GsonUtil.getBean(PreferManager.getInstance(SApp.getContexts()).getUserInfo(), UserModel.class);
    }

    private void getUserCanDownLoad(String iUd, String count) {
        // When offline, the view is told through downloaderror so its loading state ends.
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.downloaderror();
            return;
        }
        // The quota request runs on the IO scheduler and delivers on the main thread; the
        // Disposable is kept so detachView can cancel it.
        subscription = this.<SystemApi>createApi(SystemApi.class).getCanDownLoadNum(TokenTools.getToken(), iUd, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DownLoadCountBean>() {
                    @Override
                    public void accept(DownLoadCountBean downLoadCountBean) throws Exception {
                        CommPresenter.this.downLoadCountBean = downLoadCountBean;
                        if (downLoadCountBean != null) {
                            // If can_download is not numeric, Integer.valueOf throws; RxJava
                            // routes that to the error consumer below, which ends in
                            // downloaderror.
                            int count = Integer.valueOf(CommPresenter.this.downLoadCountBean.getData().getCan_download());

                            if (count > 0) {
                                // -1 means the quota check passed rather than giving a number of
                                // items; DownLoadCheckPresenter treats any negative value as
                                // permission to continue.
                                CommPresenter.this.mvpView.startDownLoad(-1);
                            } else {
                                downloadCountDialog = new DownloadCountDialog(CommPresenter.this.context, R.style.Dialog,
                                        Integer.valueOf(downLoadCountBean.getData().getCan_download_count()),
                                        Integer.valueOf(downLoadCountBean.getData().getTotal_can_download_count()), CommPresenter.this);
                                downloadCountDialog.show();
                                // Every dismissal, including those done in onClick, calls cancle,
                                // so the view's loading state ends however the dialog closes.
                                downloadCountDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        CommPresenter.this.mvpView.cancle();
                                    }
                                });
                            }
                        } else {
                            CommPresenter.this.mvpView.downloaderror();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        CommPresenter.this.mvpView.downloaderror();
                        Log.e("onError", throwable.toString());
                    }
                });
    }

    /**
     * Must run before onClick can work, since it sets the context that the dialog and the buy
     * intent use.
     */
    public void showDosnLoad(Context context, int count) {
        this.context = context;
        userModel = GsonUtil.getBean(PreferManager.getInstance(context).getUserInfo(), UserModel.class);
        if (userModel == null) {
            mvpView.downloaderror();
        } else {
            LogTools.show("下载条数", count + "");
            // The count is sent as text, e.g. 1 becomes "1".
            getUserCanDownLoad(userModel.getData().getIdu(), count + "");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.download_count_buy:
                // Opens the VIP page from the stored context, then closes the dialog.
                Intent intent = new Intent(context, MyVipActivity.class);
                context.startActivity(intent);
                downloadCountDialog.dismiss();
                break;
            case R.id.download_count_download:
                downloadCountDialog.dismiss();
                if (downLoadCountBean != null) {
                    // Passes the remaining allowance shown in the dialog; a value of 0 reaches
                    // startDownLoad unchanged.
                    mvpView.startDownLoad(Integer.valueOf(downLoadCountBean.getData().getCan_download_count()));
                } else {
                    mvpView.downloaderror();
                }
                break;
            case R.id.download_count_canle:
                downloadCountDialog.dismiss();
                break;
        }
    }
}
