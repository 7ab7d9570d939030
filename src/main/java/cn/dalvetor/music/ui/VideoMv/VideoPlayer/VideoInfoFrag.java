/*
 * Shows the details of one video passed in the fragment's arguments and handles its download,
 * collect, share and comment buttons. initView reads the video bean, fills the text views and
 * picks the download and collect icons from the local download record and the bean's like flag. A
 * collect tap goes through VideoPresenter, whose result comes back to likeVideo, which flips the
 * flag and the icon. Share, comment and the loading view are handed to the host activity, which
 * must implement OnDownLoadListener and extend BaseActivity.
 */
package cn.dalvetor.music.ui.VideoMv.VideoPlayer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.DownLoadManager.FileInfoDbHelper;
import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.DownloadTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.HandleResult;
import cn.dalvetor.music.mvp.HomeAct.HomeList.HomeSingerMenuModel;
import cn.dalvetor.music.mvp.PricePresenter;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.mvp.Vedio.IVedioView;
import cn.dalvetor.music.mvp.Vedio.VideoPresenter;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.Base.BaseFragment;

public class VideoInfoFrag extends BaseFragment implements IVedioView {
    @Bind(R.id.video_title)
    TextView videoTitle;
    @Bind(R.id.video_author)
    TextView videoAuthor;
    @Bind(R.id.video_play_count)
    TextView videoPlayCount;
    @Bind(R.id.video_des)
    TextView videoDes;
    @Bind(R.id.video_download)
    TextView videoDownload;
    @Bind(R.id.video_date)
    TextView videoDate;
    @Bind(R.id.video_collect)
    TextView videoCollect;
    /**
     * Set in onAttach to the host context; it is also cast to BaseActivity for the loading view,
     * so the host must be both types.
     */
    private OnDownLoadListener onDownLoadListener;
    /**
     * Video read from the arguments in initView; likeVideo keeps its is_liked flag in step with
     * the collect button.
     */
    private SongListModel.DataBean musicBean;
    private VideoPresenter videoPresenter;
    private PricePresenter pricePresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_vedio_info, container, false);
        // Binding must come before initView, which writes straight into the bound TextView fields.
        ButterKnife.bind(this, view);
        initView();
        ChangeFonts((ViewGroup) view);
        return view;
    }

    /**
     * Nothing is loaded later; all data comes from the arguments in onCreateView.
     */
    @Override
    protected void lazyLoad() {
    }

    @Override
    public void showProgress() {
        ((BaseActivity) onDownLoadListener).showLoadingView();
    }

    @Override
    public void hideProgress() {
        ((BaseActivity) onDownLoadListener).stopLoadingView();
    }

    @Override
    public void noData() {
        ((BaseActivity) onDownLoadListener).stopLoadingView();

    }

    /**
     * This fragment does not use these menu and list results.
     */
    @Override
    public void setMenu(HomeSingerMenuModel findMenuModel) {

    }

    @Override
    public void setVedioTag(FindRecomdListModel.DataBeanX dataBeanX) {

    }

    @Override
    public void setVedioHotList(FindRecomdListModel.DataBeanX dataBeanX) {

    }

    @Override
    public void setAboutMv(FindRecomdListModel.DataBeanX dataBeanX) {

    }

    @Override
    public void setVideoAlbumList(FindRecomdListModel.DataBeanX dataBeanX) {
    }

    /**
     * Implemented by the host activity, which handles share and comment itself.
     */
    public interface OnDownLoadListener {
        void toComment();

        void toShare();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement OnDownLoadListener fails here with a ClassCastException
        // as soon as the fragment attaches.
        this.onDownLoadListener = (OnDownLoadListener) context;
    }

    /**
     * Result of collectVideo. rc 2 switches the button to not collected and sets is_liked to "0",
     * and rc 1 switches it to collected with "1"; both show the result's message. Any other rc, or
     * a null result, shows the data-error toast and leaves the button as it was.
     */
    @Override
    public void likeVideo(HandleResult handleResult) {
        if (handleResult != null) {
            if (handleResult.getRc() == 2) {
                showToast(handleResult.getMessage());
                videoCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_g_dialog_collect), null, null);
                musicBean.setIs_liked("0");
                videoCollect.setText(StringTools.getString(getActivity(), R.string.act_song_list_collect));
            } else if (handleResult.getRc() == 1) {
                musicBean.setIs_liked("1");
                videoCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_g_dialog_collected), null, null);
                videoCollect.setText(StringTools.getString(getActivity(), R.string.song_list_collected));
                showToast(handleResult.getMessage());
            }else{
                showToast(getString(R.string.data_error));
            }
        } else {
            showToast(getString(R.string.data_error));
        }
    }

    //初始化控件以及数据填充
    private void initView() {
        // Reads the video from the "palying_to_comment" argument and fills the views; with no
        // bean, the views keep their layout defaults.
        pricePresenter = new PricePresenter(getActivity());
        videoPresenter = new VideoPresenter(this);
        musicBean = (SongListModel.DataBean) getArguments().getSerializable("palying_to_comment");
        if (musicBean != null) {
            videoTitle.setText(musicBean.getTitle());
            videoAuthor.setText(musicBean.getSinger_name());
            videoPlayCount.setText(String.format(getString(R.string.vedio_playcount), musicBean.getPlaycount()));
            videoDes.setText(musicBean.getDescription());
            videoDate.setText(musicBean.getTime());
            if (FileInfoDbHelper.hasDownloaded(musicBean.getId(), "3")) {
                videoDownload.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_g_dialog_downed), null, null);
                videoDownload.setText(StringTools.getString(getActivity(), R.string.download_fm_finised_txt2));
            } else {
                videoDownload.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_me_down), null, null);
                videoDownload.setText(StringTools.getString(getActivity(), R.string.bottom_down));
            }
            // A flag of "0", or one that StringTools.isNull accepts, shows the collect icon; any
            // other value, such as "1", shows collected.
            if ("0".equals(musicBean.getIs_liked()) || StringTools.isNull(musicBean.getIs_liked())) {
                videoCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_g_dialog_collect), null, null);
                videoCollect.setText(StringTools.getString(getActivity(), R.string.act_song_list_collect));
            } else {
                videoCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_g_dialog_collected), null, null);
                videoCollect.setText(StringTools.getString(getActivity(), R.string.song_list_collected));
            }

        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields; they must not be used again until onCreateView binds new views.
        ButterKnife.unbind(this);
    }

    //下载视频
    @OnClick(R.id.video_download)
    public void toDownLoad() {
    // Hands the whole bean and the host activity to DownloadTools with type "3", the value
    // initView checks in the download record.
    DownloadTools.donwloadSingleMedia(musicBean, (BaseActivity) getActivity(), "3");
    }

    //收藏视频
    @OnClick(R.id.video_collect)
    public void toCollect() {
        // Collecting needs both a logged-in state and stored user info; otherwise the login screen
        // opens. The result returns in likeVideo.
        UserModel user = getUserInfo();
        if (AppTools.isLogin(getActivity()) && user != null)
            videoPresenter.collectVideo(user.getData().getIdu(), musicBean.getId());
        else
            AppTools.toLogin(getActivity());
    }

    //分享视频
    @OnClick(R.id.video_share)
    public void toShare() {
        onDownLoadListener.toShare();
    }

    //评论视频
    @OnClick(R.id.video_comment)
    public void toComment() {
        onDownLoadListener.toComment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this exact pair of request and result codes shows the purchase-success toast; any
        // other result is ignored here.
        if (requestCode == 564 && resultCode == 1234) {
            showToast(getString(R.string.buy_success));

        }
    }
}
