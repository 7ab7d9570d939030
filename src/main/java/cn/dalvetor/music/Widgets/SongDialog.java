/*
 * Shows a detail dialog for a song list, radio or album: its name, description, a cover icon and a
 * blurred copy of the cover as background. Tapping the background closes the dialog. The caller
 * picks the layout and a type code, and the type decides which image field and path prefix build
 * the cover URL.
 */
package cn.dalvetor.music.Widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;

public class SongDialog extends Dialog{
    public static final int DIALOG_FM = 0x0002;//听fm时的dialog

    public static final int DIALOG_SONG = 0x0001;//歌单Dialog
    public static final int DIALOG_ALBUM = 0x0003;//专辑Dialog
    private int type = 0;

    private Context context;
    private int layoutId;
    private FindRecomdListModel.DataBeanX.DataBean songBaseInfo;
    /**
     * layout must contain the song_dialog views that initView looks up. songBaseInfo may be null,
     * in which case those views keep their inflated content.
     */
    public SongDialog(Context context, int themeResId, int layout, FindRecomdListModel.DataBeanX.DataBean songBaseInfo, int type) {
        super(context, themeResId);
        layoutId = layout;
        this.songBaseInfo = songBaseInfo;
        this.context = context;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        initView();
    }

    private void initView() {
        ImageView bg =findViewById(R.id.song_dialog_bg);
        ImageView icon =findViewById(R.id.song_dialog_icon);
        TextView title =findViewById(R.id.song_dialog_title);
        TextView desc =findViewById(R.id.song_dialog_desc);
        if (songBaseInfo!= null){
            title.setText(songBaseInfo.getName());
            // A description that StringTools.isNull flags is shown as an empty string.
            desc.setText(StringTools.isNull(songBaseInfo.getDescription())?"":songBaseInfo.getDescription());
            String url;
            if (type == DIALOG_SONG){
                url = ImageTools.getImgPath("playlist/",songBaseInfo.getImage(),"!middle");
            }else if (type == DIALOG_FM){
                url = ImageTools.getImgPath("radio/",songBaseInfo.getImage(), "!middle");
            }else {
                url = ImageTools.getImgPath("", songBaseInfo.getCover(), "!cover.large");
            }
            // The icon and the background load the same URL, with the background blurred.
            ImageTools.setImage(context, icon, url);
            ImageTools.setBlurImage(context, bg, url);
        }
        // Fonts are set even when songBaseInfo is null.
        title.setTypeface(FontTools.getFont(context));
        desc.setTypeface(FontTools.getFont(context));
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
