/*
 * Shows the current book chapter as styled HTML in an embedded web view, placed between the top
 * bar and the player controller. When a play config arrives, the chapter HTML is wrapped in a page
 * built from the current font size and colors and then loaded. A positive play_range pauses the
 * player and shows the VIP notice, and scrolling down while it is set does the same. Reader
 * settings picked in the action sheet are saved locally, applied to the fields and screen, and the
 * content is reloaded so the new style takes effect.
 */
package cn.dalvetor.music.fragment.book;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPConstraintLayout;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPAudioPlayer;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.helper.SPVipUtil;
import cn.dalvetor.music.model.SPBaseModel;
import cn.dalvetor.music.model.SPBookChapter;
import cn.dalvetor.music.model.SPCategory;
import cn.dalvetor.music.model.SPMedia;
import cn.dalvetor.music.model.SPPlayConfig;
import cn.dalvetor.music.view.common.SPLoading;
import cn.dalvetor.music.view.dialog.SPActionSheet;

import com.blankj.utilcode.util.LogUtils;
import com.just.agentweb.AgentWeb;

import java.util.ArrayList;

public class SPBookReadFragment extends SPBookPlayerBaseFragment implements SPActionSheet.Listener<SPCategory> {
    SPConstraintLayout webView;
    AgentWeb agentWeb;
    /**
     * Default size in px, kept when no font size has been stored, because a stored 0 counts as
     * unset.
     */
    int fontSize = 18;
    String bgColor = "#fff";
    String textColor = "#000";
    /**
     * Set in onGetPlayConfig; loadContent reads it directly, so it must be called only after a
     * config has arrived.
     */
    SPPlayConfig playConfig;

    @Override
    public void setupView() {
        super.setupView();
        addTopBar("");

        webView = new SPConstraintLayout(getContext());
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb().get();
        agentWeb.getWebCreator().getWebView().getSettings().setDefaultTextEncodingName("utf-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setOnScrollChangeListener needs API 23, so the scroll-based VIP check runs only on M
            // and later.
            agentWeb.getWebCreator().getWebView().setOnScrollChangeListener(this::onScrollChange);
        }

        controller.addBorder(SPConstant.BorderType.Top);
        view.addViews(webView, controller);


        SPDPLayout.init(controller).widthMatchParent().bottomToBottomOf(view);
        SPDPLayout.update(controller.view).padding(0, 10);
        // The web view fills the space from 10 below the top bar down to the top of the
        // controller.
        SPDPLayout.init(webView).widthMatchParent().topToBottomOf(topBar, 10).bottomToTopOf(controller).heightMatchConstraint();

        loadData();

        updateColor();

        // The spinner is hidden only in loadContent, once the config carries non-null content.
        SPLoading.getInstance(getContext()).show();
    }

    // 用当前的字体、颜色设置把正文包装成完整的 html
    private String getHtmlData(String bodyHTML) {
        String subatBodyStyle = "body{   background-color:" + bgColor + "}";
        // Line height is 1.8 times the font size, for example 18 gives 32.4px; the !important
        // rules override styles inside the chapter HTML, and the text runs right to left.
        String subatHeadStyle = "body,p,span {   font-family: 'UKIJ Tuz Tom';   font-size:" + fontSize + "px !important;   line-height:" + (fontSize * 1.8f) + "px;   color:" + textColor + " !important;   text-align:justify !important;   direction:rtl !important;}";
        // The font is loaded from the app's res/font folder through the android_res file URL.
        String subatStyleHead = "<head><style>@font-face {   font-family: 'UKIJ Tuz Tom';   src: url('file:///android_res/font/ukij_tuz_tom.ttf');}" + subatBodyStyle + subatHeadStyle + "</style></head>";
        String bodyString = "<body>" + bodyHTML + "</body>";
        String htmlString = "<html>" + subatStyleHead + bodyString + "</html>";
        return htmlString;
    }

    @Override
    public void onGetPlayConfig(SPPlayConfig playConfig) {
        super.onGetPlayConfig(playConfig);
        SPMedia media = SPAudioPlayer.getInstance(getContext()).getCurrentMedia();
        // The title is the current media's subtitle, a space, then its name, taken from the audio
        // player singleton.
        topBar.titleLabel.setText(media.subTitle + " " + media.name);

        this.playConfig = playConfig;

        loadContent();

        // A positive play_range marks restricted content, so playback stops and the VIP rule is
        // shown.
        if (playConfig.play_range > 0) {
            player.pause();
            SPVipUtil.create(getContext()).showVipRule(R.string.vip_content_info);
            // vip 相关
        }
    }

    public void loadContent() {
        // With no content it returns before hiding the loading spinner.
        if (playConfig.content == null) return;
        // 用于处理一次性全部加载的
        if (playConfig.content.html != null) {
            // baseURL 用于计算 html 中 js css img 之类的相对路径
            agentWeb.getUrlLoader().loadDataWithBaseURL(null, getHtmlData(playConfig.content.html), "text/html", "utf-8", null);
        }
        SPLoading.getInstance(getContext()).hide();
    }

    @Override
    public void onShowList() {
        SPActionSheet.create(getContext()).setTitle(book.name).setData(book.chapters, 1038, 1).onClick(new SPActionSheet.Listener<SPBookChapter>() {
            @Override
            public void onItemClick(SPActionSheet actionSheet, int index, SPBookChapter model) {
                actionSheet.hide();
                // The chosen chapter's index becomes the player's playIndex before playMedia
                // starts it.
                player.playIndex = index;
                player.playMedia();
            }
        }).show();
    }

    @Override
    public void onSetting() {
        ArrayList<SPBaseModel> textList = new ArrayList<>();
        // A single empty model is the only data item handed to the settings sheet.
        textList.add(new SPBaseModel());

        SPActionSheet.create(getContext()).setTitle(R.string.setting).setData(textList, 1039, 1).onClick(this).show();
    }

    @Override
    public void onChildAction(SPActionSheet actionSheet, String action, Object object) {
        SPCategory model = (SPCategory) object;
        // For the seek bar, model.id is the new font size in px; it is saved, then the page is
        // rebuilt with it.
        if (action.equals("seek_bar")) {
            SPUtils.setLocalData("reader_font_size", model.id);
            fontSize = model.id;
            loadContent();
        } else if (action.equals("bg_color")) {
            // model.name is saved as the color string, and updateColor rereads it so the matching
            // text color is set before the reload.
            SPUtils.setLocalData("reader_bg_color", model.name);
            updateColor();
            loadContent();
        }
    }

    public void updateColor() {
        int fontSizeIndex = SPUtils.getLocalDataAsInt("reader_font_size");
        // A stored 0 means nothing was saved, so the current size is kept.
        fontSize = fontSizeIndex == 0 ? fontSize : fontSizeIndex;
        bgColor = SPUtils.getLocalData("reader_bg_color");
        bgColor = bgColor == null ? "#FAF9DE" : bgColor;

        // Color.parseColor throws IllegalArgumentException on an unparseable string, so the stored
        // name must be a valid color.
        view.setBackgroundColor(Color.parseColor(bgColor));
        topBar.setBackgroundColor(Color.parseColor(bgColor));
        webView.setBackgroundColor(Color.parseColor(bgColor));
        // Only this exact dark value switches to a white title, light text and a light status bar;
        // every other color uses dark text.
        if (bgColor.equals("#1f2022")) {
            topBar.titleLabel.setTextColor(SPColor.white);
            textColor = "#d0d3d8";
            SPUtils.lightStatusBar(true);
        } else {
            topBar.titleLabel.setTextColor(SPColor.text);
            textColor = "#414441";
            SPUtils.darkStatusBar();
        }
    }

    // webView 滚动监听
    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        LogUtils.w(view, scrollY, oldScrollY);

        // A positive delta means the reader scrolled down the page; scrolling back up never
        // triggers the check.
        if (scrollY - oldScrollY > 0) {
            // 内容受限时 继续滚动就暂停并提示 vip
            if (playConfig.play_range > 0) {
                player.pause();
                SPVipUtil.create(getContext()).showVipRule(R.string.vip_content_info);
            }
        }
    }
}
