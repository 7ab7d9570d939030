/*
 * Drives the bottom action window for one song: download, add to one of the user's song lists,
 * share, and open comments. It serves as the view for its own SongListPresenter, so list results
 * come back through the ISongListView callbacks, and it also listens for clicks in the list
 * dialog. Adding runs in steps. Fetching the user's lists opens a list dialog, and picking a list
 * posts the song to it. The dialog's extra button opens a name dialog, whose confirm creates a
 * list and requests the lists again. The song and user stored by showExpandWindow are shared state
 * that these later callbacks read.
 */
package cn.dalvetor.music.mvp.SearchAct;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.BottomWindow;
import cn.dalvetor.music.Widgets.ListDialog;
import cn.dalvetor.music.Widgets.NormalDialog;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.DownLoadCheckPresenter;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.HandleResult;
import cn.dalvetor.music.mvp.MyFg.CreateSongListModel;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.MyFg.RecentPlaySongModel;
import cn.dalvetor.music.mvp.MyFg.UserSongModel;
import cn.dalvetor.music.mvp.SharePresenter;
import cn.dalvetor.music.mvp.SongListAct.ISongListView;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.mvp.SongListAct.SongListPresenter;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.SongCommentActivity.SongCommentActivity;

import java.util.ArrayList;

/**
 * 歌曲操作
 */
public class ExpandHandlePresenter implements ISongListView, ListDialog.OnListClickListener {

    private BaseActivity ctx;
    /**
     * Song from the most recent showExpandWindow call; listClick sends its id, so a list click
     * applies to the last song opened.
     */
    private FindRecomdListModel.DataBeanX.DataBean data;
    /**
     * Parsed from the stored user info on each showExpandWindow; the add steps check it for null
     * and otherwise send the user to login.
     */
    private UserModel userModel;
    /**
     * Built on the first add and reused afterwards, so its confirm listener exists only once;
     * getMySongList relies on it being non-null.
     */
    private NormalDialog createDialog = null;
    /**
     * Replaced each time the user's lists arrive; the earlier dialog is dismissed before the new
     * one is built.
     */
    private ListDialog listDialog = null;
    private SongListPresenter songListPresenter;
    private BottomWindow choiceWindow;
    private SharePresenter sharePresenter;
    private DownLoadCheckPresenter downLoadCheckPresenter;

    public ExpandHandlePresenter(BaseActivity context) {
        songListPresenter = new SongListPresenter(this);
        this.ctx = context;
        this.sharePresenter = new SharePresenter(context);
        downLoadCheckPresenter = new DownLoadCheckPresenter(context, "type_s");
    }

    public void showExpandWindow(final FindRecomdListModel.DataBeanX.DataBean dataBean) {
        this.data = dataBean;
        // Re-read on every open, so a login since the last open is picked up by the add steps.
        userModel = GsonUtil.getBean(PreferManager.getInstance(ctx).getUserInfo(), UserModel.class);
        // 本地转换
        RecentPlaySongModel.Data.DataBean dataB = new RecentPlaySongModel.Data.DataBean();
        // Only the title is copied into the model handed to BottomWindow; the other fields of the
        // new object are left unset.
        dataB.setTitle(dataBean.getTitle());
        choiceWindow = new BottomWindow(ctx, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.act_bottom_window_my_song_list_down:
                        // Download needs stored user info. Without it the login screen opens, and
                        // the return skips the dismiss below, so the window stays up.
                        if (StringTools.isNull(PreferManager.getInstance(ctx).getUserInfo())) {
                            AppTools.toLogin(ctx);
                            return;
                        }
                        downLoadCheckPresenter.toDownLoad(dataBean);
                        break;
                    case R.id.act_bottom_window_my_song_list_add:
                        addToSongList(ctx);
                        break;
                    case R.id.act_bottom_window_my_song_list_share:
                        sharePresenter.goShare(dataBean, "share_music");
                        break;
                    case R.id.act_bottom_window_my_song_list_comment:
                        Intent intent = new Intent(ctx, SongCommentActivity.class);
                        // The song is converted to the comment screen's model by a JSON round
                        // trip, so only fields whose JSON keys match carry over.
                        SongListModel.DataBean dataComment = GsonUtil.getBean(GsonUtil.toJsonString(dataBean), SongListModel.DataBean.class);
                        intent.putExtra("palying_to_comment", dataComment);
                        // Media type "1" marks a song; the program window passes "2".
                        intent.putExtra("comment_media_type", "1");
                        ctx.startActivity(intent);
                        break;
                }
                choiceWindow.dismiss();
            }
        }, dataB, false);
        if (ctx != null) {
            choiceWindow.show(ctx.getCurrentFocus());
        }
    }


    private void addToSongList(final BaseActivity context) {
        if (createDialog == null) {
            // The confirmed text becomes the new list's name, and userModel is read at confirm
            // time rather than when the dialog is built.
            createDialog = new NormalDialog(context, R.style.Dialog, Gravity.CENTER, new NormalDialog.OnDialogOkListener() {
                @Override
                public void onData(String data) {
                    songListPresenter.createSongList(userModel.getData().getIdu(), data, "");
                }
            });
        }
        // The loading view stays up until getMySongList or noData stops it.
        if (userModel != null) {
            context.showLoadingView();
            songListPresenter.getUserSongList(userModel.getData().getIdu(), "", "");
        } else {
            context.stopLoadingView();
            AppTools.toLogin(context);
        }
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void noData() {
        ctx.stopLoadingView();
    }

    @Override
    public void userCollectSongList(DelResultModel delResultModel) {

    }

    @Override
    public void checkIsCollect(DelResultModel delResultModel) {

    }

    @Override
    public void removeFromList(DelResultModel delResultModel) {

    }

    @Override
    public void userCollectAlbum(HandleResult handleResult) {

    }

    @Override
    public void setSongList(SongListModel songList) {

    }

    @Override
    public void getMySongList(UserSongModel userSongModel) {
        ctx.stopLoadingView();
        if (this.listDialog != null) {
            listDialog.dismiss();
        }
        // A null result still opens the dialog, only with a null list.
        ArrayList<UserSongModel.Data.DataBean> list = null;
        if (userSongModel != null) {
            list = (ArrayList<UserSongModel.Data.DataBean>) userSongModel.getData().getData();
        }
        // The extra button opens the create dialog unless it is already showing; addToSongList
        // builds that dialog before the fetch starts.
        listDialog = new ListDialog(ctx, this, R.style.Dialog, list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!createDialog.isShowing()) {
                    createDialog.show();
                }
            }
        });
        listDialog.show();
    }

    @Override
    public void createUserSongList(CreateSongListModel userSongModel) {
        // After a successful create, both dialogs close and the user's lists are requested again,
        // so the new list can be picked.
        ctx.stopLoadingView();
        if (userSongModel != null) {
            createDialog.dismiss();
            listDialog.dismiss();
            if (userModel != null) {
                songListPresenter.getUserSongList(userModel.getData().getIdu(), "", "");
            }
        }
    }

    @Override
    public void addSongToList(DelResultModel delResultModel) {
        ctx.stopLoadingView();
        if (delResultModel != null) {
            // Only rc 1 counts as success, and only then does the list dialog close, so after a
            // failure the user can pick another list.
            if (delResultModel.getRc() == 1) {
                ctx.showToast(StringTools.getString(ctx, R.string.add_to_song_list_s));
                listDialog.dismiss();
            } else {
                ctx.showToast(StringTools.getString(ctx, R.string.add_to_song_list_f));
            }
        } else {
            ctx.showToast(StringTools.getString(ctx, R.string.add_to_song_list_f));
        }
    }

    @Override
    public void listClick(final UserSongModel.Data.DataBean data) {
        ctx.stopLoadingView();
        if (userModel != null) {
            // The song id is wrapped in brackets as a one-element array, so song id 42 is sent as
            // "[42]".
            songListPresenter.AddToSongList(userModel.getData().getIdu(), data.getId(), "[" + this.data.getId() + "]");
        }
    }
}
