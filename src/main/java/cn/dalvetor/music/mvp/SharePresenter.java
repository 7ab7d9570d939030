/*
 * Shows a bottom share sheet for one content item or for the app itself, and turns the tapped
 * button into a share, a clipboard copy or a dismissal. goShare checks its input, stores a cover
 * image path chosen by share type in the imgPath field, and then builds a BottomWindow. That
 * window's click handler calls getShareUrl for the item's landing URL. getShareUrl appends the
 * stored user's id as a uid query when user info can be read. shareApp uses a second window field
 * and fixed app-level text, and both click handlers wrap their work in showLoadingView and
 * stopLoadingView on the owning activity.
 */
package cn.dalvetor.music.mvp;

import android.view.View;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.ShareTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.BottomWindow;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.Base.BaseActivity;

public class SharePresenter {

    /**
     * Share type keys accepted by goShare and getShareUrl. Each key selects an image prefix, an
     * image size suffix and a URL path. An unknown key leaves imgPath at its previous value and
     * makes the share URL empty.
     */
    public static final String SHARE_FM = "share_fm";
    public static final String SHARE_PRO = "share_pro";
    public static final String SHARE_ALBUM = "share_album";
    public static final String SHARE_BROADCAST = "share_broadcast";
    public static final String SHARE_SINGER = "share_singer";
    public static final String SHARE_MUSIC = "share_music";
    public static final String SHARE_VIDEO = "share_video";
    public static final String SHARE_VIDEO_ALBUM = "share_video_album";
    public static final String SHARE_SONGLIST = "share_songlist";

    /**
     * Window for item shares, held in a field so the cancel click inside its own listener can
     * dismiss it.
     */
    private BottomWindow shareBotomWindow;
    /**
     * Set by goShare before the window is built but read only when a button is clicked. A later
     * goShare call therefore changes the image an earlier, still open window would send.
     */
    private String imgPath = "";
    private BaseActivity baseActivity;
    /**
     * Separate window for shareApp, so opening the app sheet does not replace the item sheet's
     * reference.
     */
    private BottomWindow shareBotomWin;

    public SharePresenter(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    /**
     * 分享内容
     *
     * @param shareType
     */
    public void goShare(FindRecomdListModel.DataBeanX.DataBean dataBean, String shareType) {
        // A null item, or a type that StringTools.isNull rejects, shows an error toast and opens
        // no window.
        if (dataBean == null || StringTools.isNull(shareType)) {
            baseActivity.showToast(StringTools.getString(baseActivity, R.string.error_info_1));
            return;
        }
        // Radio, program, singer and music covers use a folder prefix with the "!middle" size.
        // Album, broadcast, video and video album covers use no prefix with "!cover.large". Song
        // lists combine the "media/" prefix with the large size.
        switch (shareType) {
            case SHARE_FM:
                imgPath = ImageTools.getImgPath("radio/", dataBean.getImage(),
                        "!middle");
                break;
            case SHARE_PRO:
                imgPath = ImageTools.getImgPath("program/", dataBean.getImage(),
                        "!middle");
                break;
            case SHARE_ALBUM:
                imgPath = ImageTools.getImgPath("", dataBean.getImage(), "!cover.large");
                break;
            case SHARE_BROADCAST:
                imgPath = ImageTools.getImgPath("", dataBean.getImage(), "!cover.large");
                break;
            case SHARE_SINGER:
                imgPath = ImageTools.getImgPath("singer/", dataBean.getImage(),
                        "!middle");
                break;
            case SHARE_MUSIC:
                imgPath = ImageTools.getImgPath("media/", dataBean.getImage(),
                        "!middle");
                break;
            case SHARE_VIDEO:
                imgPath = ImageTools.getImgPath("", dataBean.getImage(), "!cover.large");
                break;
            case SHARE_VIDEO_ALBUM:
                imgPath = ImageTools.getImgPath("", dataBean.getImage(), "!cover.large");
                break;
            case SHARE_SONGLIST:
                imgPath = ImageTools.getImgPath("media/", dataBean.getImage(),
                        "!cover.large");
                break;

        }


        // The listener captures dataBean and shareType, and the URL is rebuilt on every click
        // rather than stored. The URL therefore reflects the user info saved at the time of the
        // click.
        shareBotomWindow = new BottomWindow(baseActivity, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseActivity.showLoadingView();
                switch (view.getId()) {
                    case R.id.share_weixin:
                        LogTools.show("分享_微信好友_title", dataBean.getTitle() + "");
                        LogTools.show("分享_微信好友_des", dataBean.getDescription() + "");
                        // A positive price or the value -1 always takes the plain link share on
                        // channel 1. Any other price (0 or other negatives) lets music and program
                        // items use shareMusic, while all remaining types still use shareLink.
                        if (dataBean.getPrice() > 0 || dataBean.getPrice() == -1) {
                            ShareTools.shareLink(baseActivity,
                                    1, imgPath,
                                    getShareUrl(dataBean, shareType),
                                    dataBean.getTitle(),
                                    dataBean.getDescription());
                        } else {
                            if (shareType.equals(SHARE_MUSIC) || shareType.equals(SHARE_PRO)) {
                                ShareTools.shareMusic(baseActivity,
                                        1, imgPath,
                                        getShareUrl(dataBean, shareType),
                                        dataBean.getTitle(),
                                        dataBean.getDescription());
                            } else {
                                ShareTools.shareLink(baseActivity,
                                        1, imgPath,
                                        getShareUrl(dataBean, shareType),
                                        dataBean.getTitle(),
                                        dataBean.getDescription());
                            }
                        }
                        break;
                    // Unlike the first button, this one skips the price check and always shares a
                    // link, on channel 2.
                    case R.id.share_moment:
                        ShareTools.shareLink(baseActivity, 2,
                                imgPath,
                                getShareUrl(dataBean, shareType),
                                dataBean.getTitle(),
                                dataBean.getDescription());
                        break;
                    // Also a plain link with no price check, on channel 3.
                    case R.id.share_collect:
                        ShareTools.shareLink(baseActivity, 3,
                                imgPath,
                                getShareUrl(dataBean, shareType),
                                dataBean.getTitle(),
                                dataBean.getDescription());
                        break;
                    // Copies the same URL the share buttons would send, then shows a confirmation
                    // toast; for an unknown share type the copied text is empty.
                    case R.id.share_link:
                        AppTools.copy(baseActivity, getShareUrl(dataBean, shareType));
                        baseActivity.showToast(StringTools.getString(baseActivity, R.string.share_copy));
                        break;
                    // In this handler only cancel calls dismiss, and the loading view is still
                    // shown and stopped around it.
                    case R.id.share_cancle:
                        shareBotomWindow.dismiss();
                        break;
                }
                // Runs after every branch, including cancel and ids no case matches, so the
                // loading view shown above is stopped whenever the handler returns normally.
                baseActivity.stopLoadingView();
            }
        });
        // The item sheet is anchored to the activity's loading view, while shareApp lets the
        // caller pick the anchor.
        shareBotomWindow.show(baseActivity.mLoadingView);
    }

    /**
     * 分享公共方法
     *
     * @param dataBean
     * @param shareType
     * @return
     */
    private String getShareUrl(FindRecomdListModel.DataBeanX.DataBean dataBean, String shareType) {
        // A null item yields an empty URL instead of throwing.
        if (dataBean == null) {
            return "";
        }
        String shareUrl = "";
        // User info is read again on each call. When it cannot be turned into a UserModel, none of
        // the URLs below get the uid query.
        UserModel userModel = GsonUtil.getBean(
                PreferManager.getInstance(baseActivity).getUserInfo(), UserModel.class);
        // Each case formats the item id into a type-specific path and then adds "?uid=" plus the
        // user's id. None of these paths carry a query of their own, so "?" is always the right
        // separator. Song lists add "/songs" after the id: id 5 with uid 7 ends in
        // "playlist/5/songs?uid=7".
        switch (shareType) {
            case SHARE_MUSIC:
                // Only price > 0 counts as paid here, so price -1 takes the free path even though
                // goShare groups it with paid items. ".html" follows the id, before the uid query:
                // id 42 with uid 7 gives ".../wechatplayer/42.html?uid=7", and with no user
                // ".../wechatplayer/42.html".
                if (dataBean.getPrice() > 0) {
                    shareUrl = String.format("http://api.wechat.music-app.example/wechatplayer/%s.html", dataBean.getId());
                    if (userModel != null) {
                        shareUrl += "?uid=" + userModel.getData().getIdu();
                    }
                } else {
                    // The free music path has no ".html" suffix: id 42 with uid 7 ends in
                    // "music/42?uid=7".
                    shareUrl = String.format("http://api.wechat.music-app.example/music/%s", dataBean.getId());
                    if (userModel != null) {
                        shareUrl += "?uid=" + userModel.getData().getIdu();
                    }
                }
                break;
            case SHARE_PRO:
                // Programs split on price the same way as music. Only a positive price picks the
                // ".html" player page, so price -1 gets the free program page even though goShare
                // sends it as a plain link.
                if (dataBean.getPrice() > 0) {
                    shareUrl = String.format("http://api.wechat.music-app.example/wechatplayer/program/%s.html", dataBean.getId());
                    if (userModel != null) {
                        shareUrl += "?uid=" + userModel.getData().getIdu();
                    }
                } else {
                    shareUrl = String.format("http://api.wechat.music-app.example/program/%s", dataBean.getId());
                    if (userModel != null) {
                        shareUrl += "?uid=" + userModel.getData().getIdu();
                    }
                }
                break;
            // The remaining types have no price split and differ only in the path segment before
            // the id.
            case SHARE_FM:
                shareUrl = String.format("http://api.wechat.music-app.example/radio/%s", dataBean.getId());
                if (userModel != null) {
                    shareUrl += "?uid=" + userModel.getData().getIdu();
                }
                break;
            case SHARE_ALBUM:
                shareUrl = String.format("http://api.wechat.music-app.example/album/%s", dataBean.getId());
                if (userModel != null) {
                    shareUrl += "?uid=" + userModel.getData().getIdu();
                }
                break;
            case SHARE_BROADCAST:
                shareUrl = String.format("http://api.wechat.music-app.example/broadcast/%s", dataBean.getId());
                if (userModel != null) {
                    shareUrl += "?uid=" + userModel.getData().getIdu();
                }
                break;
            case SHARE_SINGER:
                shareUrl = String.format("http://api.wechat.music-app.example/singer/%s", dataBean.getId());
                if (userModel != null) {
                    shareUrl += "?uid=" + userModel.getData().getIdu();
                }
                break;
            case SHARE_VIDEO:
                shareUrl = String.format("http://api.wechat.music-app.example/video/%s", dataBean.getId());
                if (userModel != null) {
                    shareUrl += "?uid=" + userModel.getData().getIdu();
                }
                break;
            case SHARE_VIDEO_ALBUM:
                shareUrl = String.format("http://api.wechat.music-app.example/video_album/%s", dataBean.getId());
                if (userModel != null) {
                    shareUrl += "?uid=" + userModel.getData().getIdu();
                }
                break;
            case SHARE_SONGLIST:
                shareUrl = String.format("http://api.wechat.music-app.example/playlist/%s/songs", dataBean.getId());
                if (userModel != null) {
                    shareUrl += "?uid=" + userModel.getData().getIdu();
                }
                break;
        }
        // An unknown type matches no case and returns the empty string set above.
        return shareUrl;
    }

    /**
     * 分享应用
     *
     * @param serLayout
     */
    public void shareApp(View serLayout) {
        // App sharing uses no item data. Each share button sends the same fixed logo, home page
        // address, title and description, differing only in channel 1, 2 or 3.
        shareBotomWin = new BottomWindow(baseActivity, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseActivity.showLoadingView();
                switch (view.getId()) {
                    case R.id.share_weixin:
                        ShareTools.shareLink(baseActivity, 1,
                                "http://static.media.music-app.example/media/fm-logo-1.jpg", "https://app.music-app.example",
                                "Demo FM - 专注小语种歌曲的音乐APP",
                                "你这里可以享受最美妙小语种歌曲，MV，电台，视频等内容");
                        break;
                    case R.id.share_moment:
                        ShareTools.shareLink(baseActivity, 2,
                                "http://static.media.music-app.example/media/fm-logo-1.jpg", "https://app.music-app.example",
                                "Demo FM - 专注小语种歌曲的音乐APP",
                                "你这里可以享受最美妙小语种歌曲，MV，电台，视频等内容");
                        break;
                    case R.id.share_collect:
                        ShareTools.shareLink(baseActivity, 3,
                                "http://static.media.music-app.example/media/fm-logo-1.jpg", "https://app.music-app.example",
                                "Demo FM - 专注小语种歌曲的音乐APP",
                                "你这里可以享受最美妙小语种歌曲，MV，电台，视频等内容");
                        break;
                    // Puts the home page address on the clipboard and confirms with the same copy
                    // toast used for item shares.
                    case R.id.share_link:
                        AppTools.copy(baseActivity, "https://app.music-app.example");
                        baseActivity.showToast(StringTools.getString(baseActivity, R.string.share_copy));
                        break;
                    // Dismisses through shareBotomWin, the field assigned in this method, not the
                    // item window.
                    case R.id.share_cancle:
                        shareBotomWin.dismiss();
                        break;
                }
                baseActivity.stopLoadingView();
            }
        });
        // The caller chooses the anchor view here, unlike goShare.
        shareBotomWin.show(serLayout);
    }
}
