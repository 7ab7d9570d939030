/*
 * Drives the bottom action window for a radio program: collect, download, share, and open
 * comments. It serves as the view for its own FmDetailActivityPresenter. Of those callbacks, only
 * userLikeFmPro does anything, turning the collect result into a toast. Unlike the song window, it
 * builds a new BottomWindow on each open and keeps no dialogs as state.
 */
package cn.dalvetor.music.mvp.SearchAct;

import android.content.Intent;
import android.view.View;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.BottomWindow;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.DownLoadCheckPresenter;
import cn.dalvetor.music.mvp.Fm.FmDetailActivityPresenter;
import cn.dalvetor.music.mvp.Fm.FmInfoModel;
import cn.dalvetor.music.mvp.Fm.FmListModel;
import cn.dalvetor.music.mvp.Fm.IFmDetailActView;
import cn.dalvetor.music.mvp.Fm.MyReViewModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.MyLikeActivites.MyLikeFmProModel;
import cn.dalvetor.music.mvp.SharePresenter;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.SongCommentActivity.SongCommentActivity;

/**
 * 电台操作
 */
public class ExpandProPresenter implements IFmDetailActView {

    private BaseActivity ctx;
    private UserModel userModel;
    private FmDetailActivityPresenter fmDetailActivityPresenter;
    private SharePresenter sharePresenter;
    private DownLoadCheckPresenter downLoadCheckPresenter;

    public ExpandProPresenter(BaseActivity context) {
        this.ctx = context;
        // The user is read here and again on collect, so a login after construction is seen.
        userModel = GsonUtil.getBean(PreferManager.getInstance(ctx).getUserInfo(), UserModel.class);
        fmDetailActivityPresenter = new FmDetailActivityPresenter(this);
        sharePresenter = new SharePresenter(ctx);
        downLoadCheckPresenter = new DownLoadCheckPresenter(ctx, "type_pro");
    }

    public void showExpandWindow(final FindRecomdListModel.DataBeanX.DataBean dataBean) {
        // The window gets this converted copy, built by a JSON round trip, while the actions below
        // work on the original item.
        FmListModel.DataBean data = GsonUtil.getBean(GsonUtil.toJsonString(dataBean), FmListModel.DataBean.class);
        BottomWindow bottomWindow = new BottomWindow(ctx, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No case here dismisses the window after a tap, unlike the song window.
                switch (v.getId()) {
                    case R.id.act_bottom_window_fm_collect:
                        userModel = GsonUtil.getBean(PreferManager.getInstance(ctx).getUserInfo(), UserModel.class);
                        if (userModel != null) {
                            // The numeric id is sent as text, so program id 7 becomes "7"; the
                            // result comes back through userLikeFmPro.
                            fmDetailActivityPresenter.setFmLike(userModel.getData().getIdu(), String.valueOf(dataBean.getId()));
                        } else {
                            AppTools.toLogin(ctx);
                        }
                        break;
                    case R.id.act_bottom_window_fm_down:
                        // Download needs stored user info; without it the login screen opens and
                        // the download is not attempted.
                        if (StringTools.isNull(PreferManager.getInstance(ctx).getUserInfo())) {
                            AppTools.toLogin(ctx);
                            return;
                        }
                        downLoadCheckPresenter.toDownLoad(dataBean);
                        break;
                    case R.id.act_bottom_window_fm_share:
                        sharePresenter.goShare(dataBean, "share_pro");
                        break;
                    case R.id.act_bottom_window_fm_comment:
                        // A JSON round trip maps the item onto the comment screen's model, so only
                        // fields whose JSON keys match carry over.
                        SongListModel.DataBean dataBean1 = GsonUtil.getBean(GsonUtil.toJsonString(dataBean), SongListModel.DataBean.class);
                        Intent intent = new Intent(ctx, SongCommentActivity.class);
                        intent.putExtra("palying_to_comment", dataBean1);
                        // Media type "2" marks a program; the song window passes "1".
                        intent.putExtra("comment_media_type", "2");
                        ctx.startActivity(intent);
                        break;
                }
            }
        }, data, false, false);
        // The window is anchored to the activity's currently focused view.
        bottomWindow.show(ctx.getCurrentFocus());
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void noData() {

    }

    @Override
    public void setFmInfo(FmInfoModel fmInfo) {

    }

    @Override
    public void setFmList(FmListModel fmList) {

    }

    @Override
    public void orderFm(DelResultModel delResultModel) {

    }

    @Override
    public void checkOrderFm(DelResultModel delResultModel) {

    }

    @Override
    public void setMyLikeFmPro(MyLikeFmProModel myLikeFmPro) {

    }

    @Override
    public void userLikeFmPro(DelResultModel delResultModel) {
        // rc 1 shows the act_play_collect_cancle text, rc 2 the act_play_collect text, and any
        // other code a generic error. A null result shows nothing.
        if (delResultModel != null) {
            if (delResultModel.getRc() == 1) {
                ctx.showToast(StringTools.getString(ctx, R.string.act_play_collect_cancle));
            } else if (delResultModel.getRc() == 2) {
                ctx.showToast(StringTools.getString(ctx, R.string.act_play_collect));
            } else {
                ctx.showToast(StringTools.getString(ctx, R.string.error_info_1));
            }
        }
    }

    @Override
    public void setMyReviewFm(MyReViewModel myReviewFm) {

    }
}
