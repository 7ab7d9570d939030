/*
 * Shows the login screen in two stages: while no "lang" value is stored it shows a language
 * picker, and once one is stored it shows the WeChat login button, the privacy texts and a consent
 * checkbox. Consent is kept in local data under "read_privacy_3": the checkbox writes it, the
 * login button reads it, and onShow reads it to decide whether to open the privacy dialog. Picking
 * a language stores it and restarts the top activity so the screen is rebuilt. Between onCreate
 * and onDestroy the fragment listens on the default EventBus for login messages that change the
 * button text.
 */
package cn.dalvetor.music.fragment;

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

    SPButton ugBtn;
    SPButton zhBtn;
    SPConstraintLayout langContainer;
    SPTextView chooseLang;
    SPImageButton langBtn;
    MaterialCheckBox checkBox;
    SPTextView privacyText;
    SPTextView privacyTextZh;
    SPButton loginBtn;
    SPImageView logoView;
    SPImageView sloganView;
    SPConstraintLayout loginContainer;
    SPAlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription lasts for the fragment's whole life, paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reacts to only two message types and ignores the rest: auth success switches the button to
     * its loading text, and a network-permission message shows a toast and restores the normal
     * login text.
     */
    @Subscribe
    public void onSPMessage(SPMessage message) {
        if (message.type == SPConstant.MessageType.WechatAuthSuccess) {
            this.loginBtn.setText(R.string.login_loading);
        }
        if (message.type == SPConstant.MessageType.LoginNetworkPermission) {
            // The toast is posted to the UI thread with a 1 ms delay, and getContext is checked
            // inside because the fragment may be detached by the time it runs.
            ThreadUtils.runOnUiThreadDelayed(() -> {
                if (this.getContext() != null) {
                    Toasty.info(this.getContext(), R.string.use_network, Toast.LENGTH_LONG).show();
                }
            },1);
            this.loginBtn.setText(R.string.login);
        }
    }

    @Override
    public void setupView() {
        super.setupView();
        SPUtils.darkStatusBar();

        this.langBtn = new SPImageButton(this.getContext(), R.drawable.ic_lang);
        // Clearing the stored language and reloading brings the picker back, since reloadView
        // shows langContainer when "lang" is null, without restarting the activity.
        this.langBtn.setOnClickListener((v)->{
            SPUtils.deleteLocalData("lang");
            this.reloadView();
        });
        this.loginContainer = new SPConstraintLayout(this.getContext());
        this.langContainer = new SPConstraintLayout(this.getContext());
        this.langContainer.setVisibility(View.GONE);
        this.chooseLang = new SPTextView(this.getContext(), 8f, SPColor.text );
        this.chooseLang.setText("تىل تاللاڭ\n请选择语言");
        this.chooseLang.setGravity(Gravity.CENTER);
        this.zhBtn = new SPButton(this.getContext(),8, SPColor.white, SPColor.primary);
        // Stores 1 for this button (ugBtn stores 0), then relaunches the top activity with its own
        // intent so every view is rebuilt for the chosen language.
        this.zhBtn.setOnClickListener((_v)->{
            SPUtils.setLocalData("lang",1);
            Intent intent = ActivityUtils.getTopActivity().getIntent();
            ActivityUtils.getTopActivity().finish();
            startActivity(intent);
        });
        this.zhBtn.setText("简体中文");
        this.ugBtn = new SPButton(this.getContext(),8, SPColor.white, SPColor.primary);
        this.ugBtn.setOnClickListener((_v)->{
            SPUtils.setLocalData("lang",0);
            Intent intent = ActivityUtils.getTopActivity().getIntent();
            ActivityUtils.getTopActivity().finish();
            startActivity(intent);
        });
        this.ugBtn.setText("ئۇيغۇرچە");
        this.langContainer.addViews(this.chooseLang, this.zhBtn, this.ugBtn);
        this.logoView = new SPImageView(this.getContext());
        this.logoView.setImageResource(R.drawable.logo_light);
        this.sloganView = new SPImageView(this.getContext());
        this.sloganView.setImageResource(R.drawable.ic_slugn);
        this.loginBtn = new SPButton(this.getContext(), 8, SPColor.white, SPColor.wechat);
        this.loginBtn.setText(R.string.login_with_wechat);
        this.loginBtn.setOnClickListener((_v)->{

            // Without stored consent the login is refused: the checkbox and the consent text shake
            // and the device vibrates for 100 ms, and any exception while getting the vibrator is
            // ignored.
            if(SPUtils.getLocalDataAsInt("read_privacy_3")!=1) {
                Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
                this.privacyTextZh.startAnimation(shake);
                this.checkBox.startAnimation(shake);
                try {
                    Vibrator vibrator = (Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(100);
                } catch (Exception ex) {

                }

            } else {
                // With consent, a WeChat API object is created, registered and kept on the
                // application instance before wechatLogin is called with "login".
                SPApplication.app().wechatApi = WXAPIFactory.createWXAPI(this.getContext(), "YOUR_WECHAT_APP_ID", true);
                SPApplication.app().wechatApi.registerApp("YOUR_WECHAT_APP_ID");
                SPLoginUtils.wechatLogin("login");
            }
        });
        // privacyText is centred near the container bottom and privacyTextZh sits beside the
        // checkbox; both render clickable HTML and also turn plain web URLs into links.
        this.privacyText = new SPTextView(this.getContext(), 6f, SPColor.text);
        this.privacyText.setText(SPUtils.getClickableHtml(SPUtils.getString(R.string.privacy_content)));
        this.privacyText.setLinkTextColor(SPColor.primary);
        this.privacyText.setAutoLinkMask(Linkify.WEB_URLS);
        this.privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        this.privacyText.setGravity(Gravity.CENTER);
        this.privacyTextZh = new SPTextView(this.getContext(), 6f, SPColor.text);

        //use default font
        this.privacyTextZh.setTypeface(Typeface.DEFAULT);
        this.privacyTextZh.setText(SPUtils.getClickableHtml(SPUtils.getString(R.string.privacy_content_zh)));
        this.privacyTextZh.setLinkTextColor(SPColor.primary);
        this.privacyTextZh.setAutoLinkMask(Linkify.WEB_URLS);
        this.privacyTextZh.setMovementMethod(LinkMovementMethod.getInstance());
        this.privacyTextZh.setGravity(Gravity.LEFT);

        this.checkBox = new MaterialCheckBox(this.getContext());
        // Checking stores 1 and unchecking deletes the key, so the login button's check no longer
        // sees 1.
        this.checkBox.setOnCheckedChangeListener((button, checked)-> {
            if(checked) {
                SPUtils.setLocalData("read_privacy_3",1);
            } else {
                SPUtils.deleteLocalData("read_privacy_3");
            }
        });
        // The saved state is restored after the listener is attached, so this call fires the
        // listener and stores 1 again, leaving the flag unchanged.
        if(SPUtils.getLocalDataAsInt("read_privacy_3")==1) {
            this.checkBox.setChecked(true);
        }
        this.checkBox.setButtonTintList(ColorStateList.valueOf(SPColor.primary));

        this.loginContainer.addViews(this.loginBtn, this.privacyText, this.checkBox, this.privacyTextZh);
        this.view.addViews(this.loginContainer, this.logoView, this.sloganView, this.langContainer, this.langBtn);

        // The top offset adds the status-bar height to 18 so the button sits below the status bar.
        SPDPLayout.init(this.langBtn).rtlOnly().size(44f).rightToRightOf(this.view, 18f).topToTopOf(this.view, 18+ SPUtils.getStatusBarHeight(this.getContext()));

        // langContainer and loginContainer are both pinned to the root's bottom; reloadView keeps
        // only one of them visible at a time.
        SPDPLayout.init(this.langContainer).widthMatchParent().bottomToBottomOf(this.view).heightWrapContent();
        SPDPLayout.init(this.ugBtn).widthMatchParent(this.langContainer, 40).bottomToBottomOf(this.langContainer, 60f).height(40f).radius(10f);
        SPDPLayout.init(this.zhBtn).widthMatchParent(this.langContainer, 40).bottomToTopOf(this.ugBtn, 30).height(40f).radius(10f);

        SPDPLayout.init(this.chooseLang).widthMatchParent().bottomToTopOf(this.zhBtn, 50);

        SPDPLayout.init(this.logoView).widthMatchParent(this.view, 80).topToTopOf(this.view,120f).ratio("1:0.297").heightMatchConstraint();

        SPDPLayout.init(this.sloganView).widthMatchParent(this.view, 20).topToBottomOf(this.logoView, 30).ratio("1:0.748").heightMatchConstraint();

        SPDPLayout.init(this.loginContainer).widthMatchParent().bottomToBottomOf(this.view).heightWrapContent();

        // The login controls stack upward from the container bottom: privacyText 40 above it,
        // privacyTextZh 15 above that, the button 40 higher, with the checkbox centred vertically
        // on privacyTextZh.
        SPDPLayout.init(this.loginBtn).widthMatchParent(this.loginContainer, 60).bottomToTopOf(this.privacyTextZh, 40).height(40f).radius(10f);

        SPDPLayout.init(this.checkBox).rtlOnly().leftToLeftOf(this.loginContainer, 15f).centerY(this.privacyTextZh).size(44f);
        SPDPLayout.init(this.privacyTextZh).rtlOnly().widthMatchConstraint().leftToRightOf(this.checkBox).bottomToTopOf(this.privacyText, 15).heightWrapContent().rightToRightOf(this.loginContainer, 15f);

        SPDPLayout.init(this.privacyText).widthWrapContent().centerX().bottomToBottomOf(this.loginContainer, 40f).heightWrapContent().padding(20,0);
        // Applies the stored language state to the visibility of the views just built.
        this.reloadView();

    }

    /**
     * onStart and onResume both call onShow; the null check on dialog there stops the second call
     * from opening a second dialog.
     */
    @Override
    public void onStart() {
        super.onStart();
        this.onShow();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.onShow();
    }

    @Override
    public void onShow() {
        super.onShow();
        // A dialog is built only when none is held, consent is not stored and no language is
        // chosen; once "lang" is stored this path never opens it, even without consent.
        if(this.dialog==null) {
            String lang = SPUtils.getLocalData("lang");
            if (SPUtils.getLocalDataAsInt("read_privacy_3") != 1  && lang==null) {
                readPrivacy(this.getContext());
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        this.onHide();
    }

    /**
     * Dismissing and dropping the dialog on pause lets the next onShow build a fresh one if the
     * conditions still hold.
     */
    @Override
    public void onHide() {
        super.onHide();
        if(this.dialog!=null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    /**
     * Chooses the screen from "lang": null shows the picker and hides the language button, any
     * stored value shows the login controls and the language button.
     */
    public void reloadView() {
        String lang = SPUtils.getLocalData("lang");
        if(lang==null) {
            this.loginContainer.setVisibility(View.GONE);
            this.langContainer.setVisibility(View.VISIBLE);
            this.langBtn.setVisibility(View.GONE);
        } else {
            this.loginContainer.setVisibility(View.VISIBLE);
            this.langContainer.setVisibility(View.GONE);
            this.langBtn.setVisibility(View.VISIBLE);
        }
    }

    public void readPrivacy(Context context) {

        // The dialog is stored in the field before it is shown, which the null checks in onShow
        // and onHide rely on.
        dialog = SPAlertDialog
            .create(context)
            .setConfirmButton(R.string.accept)
            .setCancelButton(R.string.decline)
            .setOnAction((dialog, actionId)-> {
                // Declining finishes the top activity; accepting only hides the dialog, and
                // because the field stays set no new dialog is built until onHide clears it.
                if(actionId==R.string.decline) {
                    ActivityUtils.getTopActivity().finish();
                } else {
                    dialog.hide();
                }
        }).setContentView(SPUtils.getClickableHtml(SPUtils.getString(R.string.privacy_content_dialog)));

        dialog.contentView.setLinkTextColor(SPColor.primary);
        dialog.contentView.setAutoLinkMask(Linkify.WEB_URLS);
        dialog.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.contentView.setText(SPUtils.getClickableHtml(SPUtils.getString(R.string.privacy_content_dialog)));

        // Showing waits on the view's message queue, and the null check skips it if onHide cleared
        // the dialog in the meantime.
        this.view.post(()->{ if (this.dialog != null) this.dialog.show(); });
    }
}
