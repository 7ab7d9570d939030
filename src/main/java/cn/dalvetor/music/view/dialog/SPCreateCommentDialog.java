/*
 * Shows a bottom panel two-thirds of the screen tall for writing a comment on a model. setup()
 * builds a title, a close button, a submit button and a text box; show() slides the panel up and
 * opens the keyboard; submit posts the text to the comment API. setModel() must run after setup()
 * has created titleView and before submit, since sendComment reads model. setCommentDialog() lets
 * a successful post reload that dialog's list.
 */
package cn.dalvetor.music.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPButton;
import cn.dalvetor.music.base.SPEditText;
import cn.dalvetor.music.base.SPImageButton;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.ActivityUtils;
import cn.dalvetor.music.helper.SPAnimate;
import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPSize;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPBaseModel;

import com.google.gson.internal.LinkedTreeMap;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

/**
 * 创建评论的弹窗
 */
public class SPCreateCommentDialog extends SPBaseDialog {

    SPTextView titleView;
    SPEditText editText;
    SPImageButton closeBtn;
    SPButton newComment;

    SPBaseModel model;
    /**
     * Panel height in dp: the screen pixel height divided by 1.5, then converted. For example,
     * 2400 px becomes 1600 px, which is about 533 dp at density 3.
     */
    float height = SPUtils.px2dp(SPUtils.getScreenPxHeight()/1.5f);
    SPCommentDialog commentDialog;

    public static SPCreateCommentDialog create(Context context) {
        return new SPCreateCommentDialog(context);
    }

    public SPCreateCommentDialog(Context context) {
        super(context);
    }

    @Override
    public void setup() {
        super.setup();
        window.setFocusable(true); // 获取焦点,
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);  // 弹出输入法

        this.container.setRadius(10);

        editText = new SPEditText(getContext(), SPSize.body, SPColor.text);
        editText.setGravity(Gravity.TOP);
        editText.setLineSpacing(0, 1.5f);
        editText.setHint(R.string.write_something);
        editText.setHintTextColor(SPColor.text2);
        editText.setBackgroundColor(SPColor.background);

        closeBtn = new SPImageButton(getContext(), R.drawable.ic_close);
        closeBtn.setOnClickListener((v) -> {
            hide();
        });

        newComment = new SPButton(getContext(), SPSize.body, SPColor.white, SPColor.primary);
        newComment.setRadius(4);
        newComment.setText(R.string.submit);
        newComment.setOnClickListener((v) -> {
            sendComment(editText.getStringValue());
        });

        titleView = new SPTextView(getContext(),8,SPColor.text);
        titleView.setGravity(Gravity.CENTER);
        container.addViews(closeBtn, newComment, editText, titleView);

        // Anchored below the root view, so the panel starts off-screen and show() moves it up.
        SPDPLayout.init(container)
                .topToBottomOf(view)
                .widthMatchParent()
                .height(height);

        // The title fits between the submit button on the left and the close button on the right,
        // 5 dp from each.
        SPDPLayout.init(titleView)
                .rightToLeftOf(closeBtn, 5)
                .leftToRightOf(newComment, 5)
                .topToTopOf(container, 15);

        // Starts at 300 dp tall; the keyboard listener replaces this with a pixel height.
        SPDPLayout.init(editText)
                .widthMatchParent()
                .topToBottomOf(closeBtn)
                .padding(15)
                .height(300);

        SPDPLayout.init(closeBtn)
                .size(44)
                .centerY(titleView)
                .rightToRightOf(container);

        SPDPLayout.init(newComment)
                .height(30).radius(15)
                .leftToLeftOf(container, 15)
                .centerY(titleView)
                .padding(12, 0, 12, 0);


        // 监听键盘
        QMUIKeyboardHelper.setVisibilityEventListener(ActivityUtils.getTopActivity(), new QMUIKeyboardHelper.KeyboardVisibilityEventListener() {
            @Override
            public boolean onVisibilityChanged(boolean keyboardVisible, int keyboardHeight) {
                // Registered on the top activity, not on this window. It sets the text box to
                // two-thirds of the screen minus the keyboard, in pixels, for example 2400 / 1.5 -
                // 900 = 700 px.
                SPDPLayout.update(editText).heightPx((int) (SPUtils.getScreenPxHeight()/1.5f - keyboardHeight));
                return false;
            }
        });
    }

    public SPCreateCommentDialog setModel(SPBaseModel model) {
        this.model = model;
        titleView.setText(model.name);
        return this;
    }

    public SPCreateCommentDialog setCommentDialog(SPCommentDialog commentDialog) {
        this.commentDialog = commentDialog;
        return this;
    }

    @Override
    public SPCreateCommentDialog show() {
        super.show();

        // Layout is re-applied before the 200 ms slide, so each show starts below the root view
        // and moves up by the panel height.
        SPDPLayout.init(container)
                .topToBottomOf(view)
                .widthMatchParent()
                .height(height);

        SPAnimate.init(container).moveVertically(-height).run(200);

        QMUIKeyboardHelper.showKeyboard(editText, true);

        return this;
    }

    private void sendComment(String content) {
        // The length check runs on the untrimmed text, so text of only spaces passes it and is
        // trimmed afterwards.
        if (content.length() == 0) {
            SPUtils.showError(R.string.comment_content_empty);
            return;
        }

        content = SPUtils.trim(content, " ");
        // Keys use the comment[...] form; the ids become strings through string concatenation.
        LinkedTreeMap<String, String> params = new LinkedTreeMap<>();
        params.put("comment[content]", content);
        params.put("comment[user_id]", "" + SPUtils.getUserId());
        params.put("comment[model_id]", "" + model.id);
        params.put("comment[model]", model.getModelName());

        SPApi.post(Integer.class, "comment@comment.create")
                .addParam(params)
                .onOne((v) -> {
                })
                .onComplete((v) -> {
                    // An rc of 1 counts as success: a toast, a reload of the linked comment dialog
                    // if one is set, then the panel closes. Any other rc leaves the panel open
                    // with its text.
                    if (v.rc == 1) {
                        SPUtils.showSuccess(R.string.comment_success, true);
                        if (commentDialog != null) {
                            commentDialog.loadData();
                        }
                        hide();
                    }
                });
    }


    @Override
    public void hide() {
        super.hide();
        // After the base hide, the panel slides back to its starting offset over 200 ms, and the
        // window is dismissed only once that animation completes.
        SPAnimate.init(container).moveVertically(0).on((state) -> {
            if (state == SPConstant.SPAnimateState.Complete) {
                window.dismiss();
            }
        }).run(200);
    }

}
