/*
 * Login screen that first asks the user to pick a language and then offers WeChat or phone login,
 * both gated on a privacy-consent flag kept in local data. setupView builds every view and
 * constraint once, then calls reloadView. reloadView shows either the language chooser or the
 * login panel depending on whether "lang" is stored. reloadPhoneLoginBtn decides which login
 * buttons appear from the stored consent, the chosen language and whether WeChat is installed.
 * Event-bus messages update the WeChat button label, and onShow/onHide open and dismiss the shared
 * privacy dialog.
 */
package cn.dalvetor.music.fragment.auth;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseFragment;
import cn.dalvetor.music.base.SPButton;
import cn.dalvetor.music.base.SPConstraintLayout;
import cn.dalvetor.music.base.SPImageButton;
import cn.dalvetor.music.base.SPImageView;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.general.SPApplication;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.ActivityUtils;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPLoginUtils;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPMessage;
import cn.dalvetor.music.view.dialog.SPAlertDialog;

import com.blankj.utilcode.util.ThreadUtils;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import es.dmoral.toasty.Toasty;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SPLoginFragment extends SPBaseFragment {

    /**
     * All views are created in setupView; onSPMessage, reloadView and reloadPhoneLoginBtn
     * dereference them, so they only work after setupView has run.
     */
    SPImageButton langBtn;
    SPButton zhBtn;
    SPButton ugBtn;
    SPConstraintLayout loginContainer;
    SPConstraintLayout langContainer;
    SPImageView logoView;
    SPImageView sloganView;
    SPButton loginBtn;
    SPButton phoneLoginBtn;
    SPTextView privacyText;
    SPTextView privacyTextZh;
    MaterialCheckBox checkBox;
    SPTextView chooseLang;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registration here is paired with unregister in onDestroy, so the bus stops delivering to
        // this fragment once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onSPMessage(SPMessage message){
        // A successful WeChat authorization turns the button into a loading label;
        // LoginNetworkPermission shows a toast and restores the normal label.
        if(message.type == SPConstant.MessageType.WechatAuthSuccess){
            loginBtn.setText(R.string.login_loading);
        }
        if(message.type == SPConstant.MessageType.LoginNetworkPermission){
            // The toast is posted to the UI thread after 1 ms, so the context is checked inside
            // the callback, where the fragment may already be detached.
            ThreadUtils.runOnUiThreadDelayed(() -> {
                if(getContext() != null)
                    Toasty.info(getContext(), R.string.use_network, Toast.LENGTH_LONG).show();
            }, 1);
            loginBtn.setText(R.string.login);
        }
    }

    @Override
    public void setupView() {
        super.setupView();
        SPUtils.darkStatusBar();
        langBtn = new SPImageButton(getContext(), R.drawable.ic_lang);
        langBtn.setOnClickListener(v -> {
            // Removing "lang" makes reloadView show the language chooser again instead of the
            // login panel.
            SPUtils.deleteLocalData("lang");
            reloadView();
        });

        loginContainer = new SPConstraintLayout(getContext());
        langContainer = new SPConstraintLayout(getContext());
        // Starts hidden; reloadView chooses which container is visible.
        langContainer.setVisibility(View.GONE);
        chooseLang = new SPTextView(getContext(), 8.0F, SPColor.text);
        chooseLang.setText("تىل تاللاڭ\n请选择语言");
        chooseLang.setGravity(Gravity.CENTER);

        zhBtn = new SPButton(getContext(), 8, SPColor.white, SPColor.primary);
        zhBtn.setOnClickListener(v -> {
            // zhBtn stores 1 and ugBtn stores 0. The top activity is finished and restarted with
            // its own intent so the whole UI is rebuilt under the new language;
            // reloadPhoneLoginBtn later compares the stored value as the string "1".
            SPUtils.setLocalData("lang", 1);
            Intent intent = ActivityUtils.getTopActivity().getIntent();
            ActivityUtils.getTopActivity().finish();
            startActivity(intent);
        });
        zhBtn.setText("简体中文");
        ugBtn = new SPButton(getContext(), 8, SPColor.white, SPColor.primary);
        ugBtn.setOnClickListener(v -> {
            SPUtils.setLocalData("lang", 0);
            Intent intent = ActivityUtils.getTopActivity().getIntent();
            ActivityUtils.getTopActivity().finish();
            startActivity(intent);
        });
        ugBtn.setText("ئۇيغۇرچە");
        langContainer.addViews(chooseLang, zhBtn, ugBtn);

        logoView = new SPImageView(getContext());
        logoView.setImageResource(R.drawable.logo_light);

        sloganView = new SPImageView(getContext());
        sloganView.setImageResource(R.drawable.ic_slugn);

        loginBtn = new SPButton(getContext(), 8, SPColor.white, SPColor.wechat);
        loginBtn.setText(R.string.login_with_wechat);
        loginBtn.setOnClickListener((v) -> {
            // Consent gate: unless "read_privacy_3" is 1, the consent text and checkbox shake, the
            // device vibrates for 100 ms and the click returns without logging in. Any exception
            // while getting or using the vibrator is swallowed, so the shake still happens.
            if (SPUtils.getLocalDataAsInt("read_privacy_3") != 1) {
                Animation animShake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
                privacyTextZh.startAnimation(animShake);
                checkBox.startAnimation(animShake);
                try {
                    Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(100);
                } catch (Exception ignored) {
                }
                return;
            }
            // Consent is stored at this point, so SPLoginUtils starts the WeChat login with the
            // "login" argument.
            SPLoginUtils.wechatLogin("login");
        });

        phoneLoginBtn = new SPButton(getContext(), 8, SPColor.white, SPColor.primary);
        // Hidden by default; only reloadPhoneLoginBtn makes it visible.
        phoneLoginBtn.setVisibility(View.GONE);
        phoneLoginBtn.setText(R.string.login_with_phone);
        phoneLoginBtn.setOnClickListener((v) -> {
            // Same consent gate as the WeChat button.
            if (SPUtils.getLocalDataAsInt("read_privacy_3") != 1) {
                Animation animShake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
                privacyTextZh.startAnimation(animShake);
                checkBox.startAnimation(animShake);
                try {
                    Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(100);
                } catch (Exception ignored) {
                }
                return;
            }
            // false means login mode, so the phone screen shows the login title rather than the
            // bind title.
            navigator.navigateTo(new SPPhoneLoginFragment(false));
        });

        privacyText = new SPTextView(getContext(), 6.0F, SPColor.text);
        privacyText.setText(SPUtils.getClickableHtml(SPUtils.getString(R.string.privacy_content)));
        privacyText.setLinkTextColor(SPColor.primary);
        // Web URLs are linkified in addition to the HTML links, and LinkMovementMethod makes both
        // clickable.
        privacyText.setAutoLinkMask(Linkify.WEB_URLS);
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setGravity(Gravity.CENTER);

        privacyTextZh = new SPTextView(getContext(), 6.0F, SPColor.text);
        privacyTextZh.setTypeface(Typeface.DEFAULT);
        privacyTextZh.setText(SPUtils.getClickableHtml(SPUtils.getString(R.string.privacy_content_zh)));
        privacyTextZh.setLinkTextColor(SPColor.primary);
        privacyTextZh.setAutoLinkMask(Linkify.WEB_URLS);
        privacyTextZh.setMovementMethod(LinkMovementMethod.getInstance());
        privacyTextZh.setGravity(Gravity.LEFT);

        checkBox = new MaterialCheckBox(getContext());
        // Checking the box stores consent and runs reloadPhoneLoginBtn at once, so the WeChat API
        // exists before the first login tap. Unchecking deletes the key, which re-arms the gate in
        // both click listeners.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                SPUtils.setLocalData("read_privacy_3", 1);
                reloadPhoneLoginBtn();
            } else {
                SPUtils.deleteLocalData("read_privacy_3");
            }
        });
        // setChecked(true) changes the state from unchecked, so the listener above fires: it
        // writes 1 again and runs reloadPhoneLoginBtn before reloadView does.
        if (SPUtils.getLocalDataAsInt("read_privacy_3") == 1)
            checkBox.setChecked(true);
        checkBox.setButtonTintList(ColorStateList.valueOf(SPColor.primary));

        loginContainer.addViews(loginBtn, phoneLoginBtn, privacyText, checkBox, privacyTextZh);

        // langBtn is added last so it is drawn above the other children.
        view.addViews(loginContainer, logoView, sloganView, langContainer, langBtn);

        // The top offset adds the status bar height to 18, so the button sits below the dark
        // status bar rather than under it.
        SPDPLayout.init(langBtn)
                .rtlOnly()
                .size(44.0F)
                .rightToRightOf(view, 18.0F)
                .topToTopOf(view, SPUtils.getStatusBarHeight(getContext()) + 18);
        SPDPLayout.init(langContainer)
                .widthMatchParent()
                .bottomToBottomOf(view)
                .heightWrapContent();
        // The language panel stacks upward from its bottom: ugBtn sits 60 above the container
        // bottom, zhBtn 30 above ugBtn, and the prompt 50 above zhBtn. The container wraps this
        // content.
        SPDPLayout.init(ugBtn)
                .widthMatchParent(langContainer, 40)
                .bottomToBottomOf(langContainer, 60.0F)
                .height(40.0F)
                .radius(10.0F);
        SPDPLayout.init(zhBtn)
                .widthMatchParent(langContainer, 40)
                .bottomToTopOf(ugBtn, 30)
                .height(40.0F)
                .radius(10.0F);
        SPDPLayout.init(chooseLang)
                .widthMatchParent()
                .bottomToTopOf(zhBtn, 50);

        // Height comes from the width through the ratio, e.g. a 300-wide logo gets about 89 in
        // height (300 × 0.297).
        SPDPLayout.init(logoView)
                .widthMatchParent(view, 80)
                .topToTopOf(view, 120.0F)
                .ratio("1:0.297")
                .heightMatchConstraint();

        SPDPLayout.init(sloganView)
                .widthMatchParent(view, 20)
                .topToBottomOf(logoView, 30)
                .ratio("1:0.748")
                .heightMatchConstraint();

        SPDPLayout.init(loginContainer)
                .widthMatchParent()
                .bottomToBottomOf(view)
                .heightWrapContent();

        // The login panel also builds upward: privacyText is 40 above the bottom, privacyTextZh 15
        // above it, the phone button 40 above that, and the WeChat button 20 above the phone
        // button.
        SPDPLayout.init(phoneLoginBtn)
                .widthMatchParent(loginContainer, 60)
                .bottomToTopOf(privacyTextZh, 40)
                .height(40.0F)
                .radius(10.0F);

        SPDPLayout.init(loginBtn)
                .widthMatchParent(loginContainer, 60)
                .bottomToTopOf(phoneLoginBtn, 20)
                .height(40.0F)
                .radius(10.0F);

        // The checkbox is vertically centered on the Chinese consent text, which stretches from
        // the checkbox's right edge to 15 from the container's right.
        SPDPLayout.init(checkBox)
                .rtlOnly()
                .leftToLeftOf(loginContainer, 15.0F)
                .centerY(privacyTextZh)
                .size(44.0F);

        SPDPLayout.init(privacyTextZh)
                .rtlOnly()
                .widthMatchConstraint()
                .leftToRightOf(checkBox)
                .bottomToTopOf(privacyText, 15)
                .heightWrapContent()
                .rightToRightOf(loginContainer, 15.0F);

        SPDPLayout.init(privacyText)
                .widthWrapContent()
                .centerX()
                .bottomToBottomOf(loginContainer, 40.0F)
                .heightWrapContent()
                .padding(20, 0);

        // Runs last because it touches views created above.
        reloadView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onShow is reached from both onStart and onResume; the dialog null check in onShow stops
        // the second call from building another dialog.
        onShow();
    }

    @Override
    public void onResume() {
        super.onResume();
        onShow();
    }

    @Override
    public void onShow() {
        super.onShow();
        // The consent dialog appears only when none is open, consent is not stored and no language
        // has been chosen yet.
        if (dialog == null) {
            String lang = SPUtils.getLocalData("lang");
            if (SPUtils.getLocalDataAsInt("read_privacy_3") != 1 && lang == null) {
                readPrivacy(getContext());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onHide();
    }

    @Override
    public void onHide() {
        super.onHide();
        // Clearing the field lets the next onShow build a fresh dialog.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void reloadView(){
        reloadPhoneLoginBtn();
        if (SPUtils.getLocalData("lang") == null){
            loginContainer.setVisibility(View.GONE);
            langContainer.setVisibility(View.VISIBLE);
            langBtn.setVisibility(View.GONE);
        }else{
            loginContainer.setVisibility(View.VISIBLE);
            langContainer.setVisibility(View.GONE);
            langBtn.setVisibility(View.VISIBLE);
        }
    }

    public void reloadPhoneLoginBtn() {
        // The WeChat API is created and registered on the application object only once consent is
        // stored and a context exists. It is rebuilt on every call after that.
        if (SPUtils.getLocalDataAsInt("read_privacy_3") == 1 && getContext() != null) {
            SPApplication.app().wechatApi = WXAPIFactory.createWXAPI(getContext(), "WECHAT_APP_ID_PLACEHOLDER", false);
            SPApplication.app().wechatApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        }
        String lang = SPUtils.getLocalData("lang");
        // Without an API (no consent yet), visibility is left unchanged. If WeChat is not
        // installed, only the phone button shows. If it is installed, the phone button is added
        // only when the stored language is "1" (zhBtn).
        if (SPApplication.app().wechatApi != null) {
            if (!SPApplication.app().wechatApi.isWXAppInstalled()) {
                phoneLoginBtn.setVisibility(View.VISIBLE);
                loginBtn.setVisibility(View.GONE);
            }else{
                if (lang != null && lang.equals("1")) {
                    phoneLoginBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Shared by readPrivacy, onShow and onHide; non-null means a dialog has been built and not yet
     * dismissed by onHide.
     */
    SPAlertDialog dialog;
    public void readPrivacy(Context context) {
        dialog = SPAlertDialog.create(context)
                .setConfirmButton(R.string.accept)
                .setCancelButton(R.string.decline)
                .setOnAction((dialog, action) -> {
                    // Declining finishes the top activity. Accepting only hides the dialog and
                    // stores nothing, so the checkbox is still needed before either login button
                    // works.
                    if (action == R.string.decline)
                        ActivityUtils.getTopActivity().finish();
                    else
                        dialog.hide();
                })
                .setContentView(SPUtils.getClickableHtml(SPUtils.getString(R.string.privacy_content_dialog)));
        dialog.contentView.setLinkTextColor(SPColor.primary);
        dialog.contentView.setAutoLinkMask(Linkify.WEB_URLS);
        dialog.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // The text is set again after the auto-link mask and movement method are configured,
        // because TextView applies the auto-link mask when text is set.
        dialog.contentView.setText(SPUtils.getClickableHtml(SPUtils.getString(R.string.privacy_content_dialog)));
        // Showing is posted to the view's queue; the null check skips it if onHide cleared the
        // field before the post ran.
        view.post(() -> { if (dialog != null) dialog.show(); });
    }

}
