/*
 * Shows one track's cover, title and singer and hosts a CommentFragment for that track. onCreate
 * binds the views, and initView reads the serialized DataBean and media type from the launching
 * Intent. getData then picks the image path from the media type, fills the header and passes the
 * same two extras to the fragment. Without a bean, only a toast is shown and no fragment is added.
 */
package cn.dalvetor.music.ui.SongCommentActivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.ui.Base.BaseActivity;

/**
 * Class describe:歌曲评论专属页面
 */
public class SongCommentActivity extends BaseActivity {
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.act_song_comment_song_icon)
    ImageView actSongCommentSongIcon;
    @Bind(R.id.act_song_comment_song_name)
    TextView actSongCommentSongName;
    @Bind(R.id.act_song_comment_song_singer)
    TextView actSongCommentSongSinger;

    /**
     * The track read from the Intent under PLAYING_TO_COMMENT; it is null when that extra is
     * absent.
     */
    private SongListModel.DataBean musicBean;
    /**
     * Extra key used both by the Intent that opens this screen and by the fragment's argument
     * bundle.
     */
    public static final String PLAYING_TO_COMMENT = "palying_to_comment";
    /**
     * initView replaces this "1" default with whatever the Intent carries under
     * "comment_media_type".
     */
    private String musicType = "1";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isControlKey = false;
        // ADJUST_PAN pans the window so that a focused input stays visible above the soft
        // keyboard, instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.act_songcomment_layout);
        ButterKnife.bind(this);

        initView();
        ChangeFonts( (ViewGroup) getWindow().getDecorView());
    }

    private void initView() {
        normalToolbarTitle.setText(StringTools.getString(this, R.string.bottom_add_to_song_comment));

        musicBean = (SongListModel.DataBean) getIntent().getSerializableExtra(PLAYING_TO_COMMENT);
        musicType = getIntent().getStringExtra("comment_media_type");
        LogTools.show("评论信息", GsonUtil.toJsonString(musicBean));

        // Without a bean the header keeps only its title, an error toast is shown, and no comment
        // fragment is added.
        if(null!=musicBean){
            getData();
        }else {
            showToast(StringTools.getString(this, R.string.error_info_1));
        }

    }

    @OnClick(R.id.normal_toolbar_left)
    public void back(){
        finish();
    }

    private void getData() {
        String imgUrl = "";
        // The media type chooses the path prefix and size suffix: "1" uses media/ with !middle,
        // "2" uses program/ with !middle, "3" uses no prefix with !cover.large, and "4" uses no
        // prefix with !middle. Any other value leaves imgUrl empty.
        switch (musicType){
            case "1":
                imgUrl = ImageTools.getImgPath("media/", musicBean.getArt(), "!middle");
                break;
            case "2":
                imgUrl = ImageTools.getImgPath("program/", musicBean.getArt(), "!middle");
                break;
            case "3":
                imgUrl = ImageTools.getImgPath("", musicBean.getArt(), "!cover.large");
                break;
            case "4":
                imgUrl = ImageTools.getImgPath("", musicBean.getArt(), "!middle");
                break;
        }

        ImageTools.setRoundImage(this, actSongCommentSongIcon, imgUrl, 6);

        actSongCommentSongName.setText(musicBean.getTitle());
        actSongCommentSongSinger.setText(musicBean.getSinger_name());


        // The fragment receives the same bean and media type through its arguments, under the same
        // keys this activity read them from.
        CommentFragment commentFragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PLAYING_TO_COMMENT,musicBean);
        bundle.putString("comment_media_type",musicType);
        commentFragment.setArguments(bundle);
        // getData runs once from onCreate; a fragment is added only when the container holds none yet.
        if (getSupportFragmentManager().findFragmentById(R.id.comment_continear) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.comment_continear,commentFragment).commit();
        }

    }

}
