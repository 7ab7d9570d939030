package cn.dalvetor.music.mvp;

import android.content.Intent;
import android.view.View;

import cn.dalvetor.music.DownLoadManager.DownLoadService;
import cn.dalvetor.music.DownLoadManager.FileInfoDbHelper;
import cn.dalvetor.music.DownLoader.FileInfo;
import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.MutilMessage;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.MaterialDialog;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.Fm.FmInfoModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.mvp.SongListAct.SongListPresenter;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.mvp.UserActivites.VipInfoModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.UserActivites.MyVipActivity;
import cn.dalvetor.music.ui.UserActivites.UserBuyActivity;

import java.util.ArrayList;

public class DownLoadCheckPresenter implements IDownLoadCountView {
    /**
     * The type passed to the constructor; only D_TYPE_S selects the song path in downSinleMange
     * and statDownloadTask, and any other value takes the program path.
     */
    public static final String D_TYPE_S = "type_s";
    public static final String D_TYPE_PRO = "type_pro";
    private FindRecomdListModel.DataBeanX.DataBean dataBean;
    private String type;
    private CommPresenter compresenter;
    private BaseActivity context;
    private UserModel userModel;

    public DownLoadCheckPresenter(BaseActivity context, String type) {
        this.context = context;
        userModel = GsonUtil.getBean(PreferManager.getInstance(context).getUserInfo(), UserModel.class);
        // CommPresenter reports back through this object's IDownLoadCountView methods.
        compresenter = new CommPresenter(this);
        this.type = type;
    }

    public void toDownLoad(FindRecomdListModel.DataBeanX.DataBean dataBean) {
        // Without write-storage permission the call does nothing.
        if (context.getWriteStoragePer()) {
            this.dataBean = dataBean;
            userModel = GsonUtil.getBean(PreferManager.getInstance(context).getUserInfo(), UserModel.class);
            // An item with no radio_id counts as a song ("1"), otherwise as a program ("2").
            if (FileInfoDbHelper.hasDownloaded(dataBean.getId() + "", dataBean.getRadio_id() == null ? "1" : "2")) {
                context.showToast(StringTools.getString(context, R.string.has_downloaded));
            } else if (isVipSong() && userModel.getData().getIs_vip() <= 0) {
                vipSongListDialog();
            } else {
                MaterialDialog mMaterialDialog = new MaterialDialog(context);
                mMaterialDialog
                        .setTitle(StringTools.getString(context, R.string.wifi_open_title1))
                        .setMessage(StringTools.getString(context, R.string.wifi_open_content))
                        .setPositiveButton(StringTools.getString(context, R.string.wifi_open_ok1),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        checkDownLoadCount();
                                        // Remembering consent makes the check below skip this
                                        // dialog on later downloads over mobile data.
                                        PreferManager.getInstance(context).setWifiState(true);
                                        mMaterialDialog.dismiss();
                                    }
                                })
                        .setNegativeButton(StringTools.getString(context, R.string.dialog_login_cancle),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mMaterialDialog.dismiss();
                                    }
                                });
                // On Wi-Fi or with earlier consent the download goes straight on; otherwise the
                // confirmation dialog built above is shown and the download waits for its positive
                // button.
                if (AppTools.isWifi(context) || PreferManager.getInstance(context).getWifiState()) {
                    checkDownLoadCount();
                } else {
                    mMaterialDialog.show();
                }
            }
        }

    }

    private void checkDownLoadCount() {
        // Re-reads the stored user, so a missing login shows the error toast instead of
        // continuing.
        userModel = GsonUtil.getBean(PreferManager.getInstance(context).getUserInfo(), UserModel.class);
        if (userModel == null) {
            context.showToast(StringTools.getString(context, R.string.error_info_1));
        } else if (userModel.getData().getIs_vip() > 0) {
            checkPrice();
        } else {
            // The loading view shown here is stopped by whichever CommPresenter callback arrives:
            // startDownLoad, downloaderror or cancle.
            context.showLoadingView();
            // Requests quota for one item.
            compresenter.showDosnLoad(context, 1);
        }
    }

    @Override
    public void startDownLoad(int count) {
        context.stopLoadingView();
        // CommPresenter sends -1 when quota remains and the dialog's remaining count otherwise;
        // negative and positive values both continue to checkPrice, while 0 only stops the loading
        // view.
        if (count < 0) {
            checkPrice();
        } else if (count >= 1) {
            checkPrice();
        }
    }

    @Override
    public void downloaderror() {
        context.stopLoadingView();
        context.showToast(StringTools.getString(context, R.string.error_info_1));
    }

    @Override
    public void cancle() {
        context.stopLoadingView();
    }

    private void checkPrice() {
        // A positive price with is_purchased below 1 must be bought first; free, VIP-only (-1) and
        // bought items go straight to downSinleMange.
        if (dataBean.getPrice() > 0 && dataBean.getIs_purchased() < 1) {
            MaterialDialog mMaterialDialog = new MaterialDialog(context);
            mMaterialDialog
                    .setTitle(StringTools.getString(context, R.string.buy_title))
                    .setMessage(StringTools.getString(context, R.string.buy_content) + Integer.valueOf(dataBean.getPrice()) / 100.0)
                    .setPositiveButton(StringTools.getString(context, R.string.buy_ok),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mMaterialDialog.dismiss();
                                    // When the user is not logged in, the dialog just closes and
                                    // nothing else happens.
                                    if (AppTools.isLogin(context)) {
                                        Intent intent = new Intent(context, UserBuyActivity.class);
                                        VipInfoModel.DataBean.ProductsBean data = new VipInfoModel.DataBean.ProductsBean();
                                        data.setTitle(dataBean.getTitle());
                                        // The fee is passed undivided, e.g. 250 stays "250".
                                        data.setTotalFee(String.valueOf(dataBean.getPrice()));
                                        data.setProduct_id(String.valueOf(dataBean.getId()));
                                        // Buy type "2" is used here, whereas
                                        // PricePresenter.toBuyVip sends "1".
                                        intent.putExtra("buy_type", "2");
                                        intent.putExtra("product_info", data);
                                        // The purchase result returns to the activity's
                                        // onActivityResult with request code 1111.
                                        context.startActivityForResult(intent, 1111);
                                    }
                                }
                            })
                    .setNegativeButton(StringTools.getString(context, R.string.act_my_like_cancle),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mMaterialDialog.dismiss();
                                }
                            });
            mMaterialDialog.setCanceledOnTouchOutside(true);
            mMaterialDialog.show();
        } else {
            downSinleMange();
        }
    }

    private void downSinleMange() {
        // This toast appears before the song check, so it also shows when the song file already
        // exists.
        context.showToast(StringTools.getString(context, R.string.act_play_download));
        String url;
        if ("type_s".equals(type)) {
            // Songs are also checked by file name; programs rely only on the earlier hasDownloaded
            // check.
            if (FileInfoDbHelper.hasFile(dataBean.getName())) {
                context.showToast(StringTools.getString(context, R.string.song_has_downloaded));
            } else {
                ArrayList<FileInfo> mList = new ArrayList<>();
                url = compresenter.getDownLoadUrl(String.valueOf(dataBean.getName()), "1");
                // The song record carries the item as JSON and an empty second JSON field.
                mList.add(new FileInfo("1", GsonUtil.toJsonString(dataBean),
                        "", 0, url, dataBean.getName(), dataBean.getTitle(), 0, 0, false));
                // The service is started only after the records are saved, from the finish
                // callback.
                FileInfoDbHelper.savaListData(mList, context, new FileInfoDbHelper.OnEndListener() {
                    @Override
                    public void finish() {
                        statDownloadTask(mList);
                    }
                });
            }
        } else {
            url = compresenter.getDownLoadUrl(String.valueOf(dataBean.getName()), "2");
            // Programs also store station details (radio id, singer name as the station name, art,
            // description) as JSON in the record.
            FmInfoModel.DataBean fmInfoModel = new FmInfoModel.DataBean();
            fmInfoModel.setId(dataBean.getRadio_id());
            fmInfoModel.setName(dataBean.getSinger_name());
            fmInfoModel.setImage(dataBean.getArt());
            // Appending "" turns a null description into the text "null" rather than leaving it
            // null.
            fmInfoModel.setDescription(dataBean.getDescription() + "");
            FileInfo fileInfo = new FileInfo("2", GsonUtil.toJsonString(dataBean),
                    GsonUtil.toJsonString(fmInfoModel), 1000, url, dataBean.getName(), dataBean.getTitle(), 0, 0, false);
            ArrayList<FileInfo> mList = new ArrayList<>();
            mList.add(fileInfo);
            FileInfoDbHelper.savaListData(mList, context, new FileInfoDbHelper.OnEndListener() {
                @Override
                public void finish() {
                    statDownloadTask(mList);
                }
            });
        }
    }

    public boolean isVipSong() {
        // Only exactly -1 counts here; PricePresenter treats any negative price as VIP-only.
        return dataBean != null && dataBean.getPrice() == -1;
    }

    private void vipSongListDialog() {
        final MaterialDialog dialog = new MaterialDialog(context);
        SongListPresenter.showVipGoDialog(dialog,
                StringTools.getString(context, R.string.vip_song_tips),
                StringTools.getString(context, R.string.to_vip),
                StringTools.getString(context, R.string.act_recorder_play),
                StringTools.getString(context, R.string.dialog_login_cancle),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            // dialog_btn_one opens the VIP page; dialog_btn_two converts the item
                            // to SongListModel.DataBean by a JSON round-trip and posts it in a
                            // one-item list on RxBus with code 1540, for whichever subscriber
                            // handles that code.
                            case R.id.dialog_btn_one:
                                context.startActivity(new Intent(context, MyVipActivity.class));
                                break;
                            case R.id.dialog_btn_two:
                                ArrayList<SongListModel.DataBean> mData = new ArrayList<>();
                                SongListModel.DataBean data = GsonUtil
                                        .getBean(GsonUtil.toJsonString(dataBean), SongListModel.DataBean.class);
                                mData.add(data);
                                RxBus.getInstance().post(new MutilMessage(1540, mData, 0));
                                break;
                        }
                        // The dialog closes after any click this listener receives.
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Both branches mark a download as in progress and start DownLoadService with the saved list;
     * they differ only in ACTION_TYPE, 1 for songs and 2 for programs.
     */
    private void statDownloadTask(ArrayList<FileInfo> mList) {
        if ("type_s".equals(type)) {
            PreferManager.getInstance(context).setSongDownLoadStatus(true);
            Intent intent = new Intent(context, DownLoadService.class);
            intent.putExtra("DOWNLOAD_LIST", mList);
            intent.putExtra("ACTION_TYPE", 1);
            context.startService(intent);
        } else {
            PreferManager.getInstance(context).setSongDownLoadStatus(true);
            Intent intent = new Intent(context, DownLoadService.class);
            intent.putExtra("DOWNLOAD_LIST", mList);
            intent.putExtra("ACTION_TYPE", 2);
            context.startService(intent);
        }
    }
}
