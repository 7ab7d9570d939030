/*
 * Shows one message handed over in the launching Intent: sender name, referenced title, time and
 * referenced image. onCreate inflates the layout, binds the views, fills them, then runs the base
 * class's font pass over the whole window; the toolbar's left view finishes the activity.
 */
package cn.dalvetor.music.ui.UserActivites.MyMessage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.mvp.UserMessage.MessageModel;
import cn.dalvetor.music.ui.Base.BaseActivity;

public class MessageDetailActivity extends BaseActivity {
    /**
     * Intent extra key; its value must be a Serializable MessageModel.Data.DataBean, or the cast
     * in initView fails.
     */
    public static final String MESSAGE_INFO = "message_info";
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.message_detail_about_icon)
    ImageView messageDetailAboutIcon;
    @Bind(R.id.message_detail_username)
    TextView messageDetailUsername;
    @Bind(R.id.message_detail_content)
    TextView messageDetailContent;
    @Bind(R.id.message_detail_time)
    TextView messageDetailTime;
    @Bind(R.id.message_detail_usericon)
    ImageView messageDetailUsericon;
    private MessageModel.Data.DataBean message;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_message_detail_layout);
        // Binding must come before initView, because initView writes straight into the bound
        // views.
        ButterKnife.bind(this);
        initView();
        ChangeFonts((ViewGroup) getWindow().getDecorView());
    }

    private void initView() {
        normalToolbarTitle.setText(StringTools.getString(this,R.string.message_detail));
        message = (MessageModel.Data.DataBean) getIntent().getSerializableExtra(MESSAGE_INFO);
        // Without the extra only the toolbar title is set, and the other views keep what the
        // layout gives them.
        if (message != null) {
            // Both image views load the same path, built from the referenced image with the
            // "avatars" and "m" arguments.
            ImageTools.setImage(this, messageDetailAboutIcon,  ImageTools.getImagePath(message.getRefrence_image(),"avatars","m"));
            ImageTools.setImage(this, messageDetailUsericon, ImageTools.getImagePath(message.getRefrence_image(),"avatars","m"));
            messageDetailUsername.setText(message.getFrom_name());
            messageDetailContent.setText(message.getRefrence_title());
            messageDetailTime.setText(message.getTime());
        }
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }
}
