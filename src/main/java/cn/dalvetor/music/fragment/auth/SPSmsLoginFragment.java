/*
 * Screen that takes a four-character SMS code for a phone number set by the caller. Depending on
 * the public bindMode flag, it either logs the user in or binds the phone to the current account.
 * setupView builds and lays out the title, code field, tip, action button and help link, then
 * calls onShow to raise the keyboard. The SmsInputChange watcher enables the button only at
 * exactly four characters and trims longer input. sendCode checks the length again before posting
 * to the server and hides the loading overlay when the request completes.
 */
package cn.dalvetor.music.fragment.auth;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;

import cn.dalvetor.music.R;
import cn.dalvetor.music.activity.SPHomeActivity;
import cn.dalvetor.music.base.SPBaseActivity;
import cn.dalvetor.music.base.SPBaseFragment;
import cn.dalvetor.music.base.SPButton;
import cn.dalvetor.music.base.SPEditText;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.fragment.SPTabFragment;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPSize;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPMessage;
import cn.dalvetor.music.model.SPUser;
import cn.dalvetor.music.view.common.SPLoading;

import com.blankj.utilcode.util.ActivityUtils;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

import org.greenrobot.eventbus.EventBus;

public class SPSmsLoginFragment extends SPBaseFragment {

    SPTextView titleView;
    SPEditText smsInputView;
    SPTextView smsTipView;
    SPButton loginBtn;
    SPButton helpButton;
    /**
     * True switches to phone binding: the button reads bind instead of login and sendCode posts to
     * the bind endpoint. The label is chosen once in setupView, so the flag must be set before the
     * view is built.
     */
    public boolean bindMode;
    /**
     * Sent with the code in both requests; this screen never asks for it, so the caller must set
     * it before a code is sent.
     */
    public String phoneNumber;


    @Override
    public void setupView() {
        super.setupView();

        addTopBar("");
        topBar.hideBorder();
        titleView = new SPTextView(getContext(), SPSize.largeTitle, SPColor.text);
        titleView.setText(R.string.input_sms_code);

        smsInputView = new SPEditText(getContext(), SPSize.smallTitle, SPColor.text);
        smsInputView.setTextDirection(View.TEXT_DIRECTION_LTR);
        // Phone input type brings up a dial-pad keyboard; only the length is enforced, not digits.
        smsInputView.setInputType(InputType.TYPE_CLASS_PHONE);
        smsInputView.setGravity(Gravity.CENTER);
        smsInputView.addTextChangedListener(new SmsInputChange());
        smsInputView.setBackgroundResource(R.drawable.input_bg);

        smsTipView = new SPTextView(getContext(), SPSize.smallBody, SPColor.text2);
        smsTipView.setText(R.string.help_tip);

        // Starts at 30% alpha primary to match the disabled state; the watcher switches it to full
        // primary once four characters are typed.
        loginBtn = new SPButton(getContext(), SPSize.body, SPColor.white, SPColor.getColorWithAlpha(.3f, SPColor.primary));
        loginBtn.setText(bindMode ? R.string.bind : R.string.login);
        loginBtn.setEnabled(false);
        loginBtn.setOnClickListener(v -> sendCode());

        helpButton = new SPButton(getContext(), SPSize.smallBody, SPColor.primary, SPColor.transparent);
        helpButton.setText(R.string.login_help);
        helpButton.setOnClickListener(v -> {
            QMUIKeyboardHelper.hideKeyboard(smsInputView);
            SPUtils.openStuffPage();
        });

        view.addViews(titleView, smsInputView, smsTipView, loginBtn, helpButton);

        SPDPLayout.init(titleView).topToBottomOf(topBar, 40).rightToRightOf(view, 40f).leftToLeftOf(view, 40f);
        SPDPLayout.init(smsInputView).topToBottomOf(titleView, 40).leftToLeftOf(view, 40f).rightToRightOf(view, 40f).widthMatchConstraint();
        SPDPLayout.init(smsTipView).topToBottomOf(smsInputView, 10).leftToLeftOf(smsInputView).rightToRightOf(smsInputView).widthMatchConstraint();
        SPDPLayout.init(loginBtn).topToBottomOf(smsTipView, 40).leftToLeftOf(view, 40f).rightToRightOf(view, 40f).height(40f).radius(10f).widthMatchConstraint();
        SPDPLayout.init(helpButton).topToBottomOf(loginBtn, 10).padding(10, 3).centerX(loginBtn);

        // Called here so the code field gets the keyboard as soon as the view is built.
        onShow();
    }


    @Override
    public void onShow() {
        super.onShow();
        QMUIKeyboardHelper.showKeyboard(smsInputView, true);
    }

    private void sendCode() {
        // An empty field is not null and falls through to the length check, which shows the
        // invalid-code error.
        if (smsInputView.getText() == null) return;
        String code = smsInputView.getText().toString();
        // Only exactly four characters pass: "123" or "12345" shows sms_code_invalid and sends
        // nothing. The watcher normally keeps the button disabled in those cases, so this is a
        // second check.
        if (code.length() != 4) {
            SPUtils.showError(R.string.sms_code_invalid);
            return;
        }
        // The overlay stays up until onComplete hides it, in both branches.
        SPLoading.getInstance().show();

        if (bindMode) {
            // The server answers with a Boolean; only true counts as bound, and false leaves the
            // screen as it is.
            SPApi.post(Boolean.class, "user@user.bind-phone")
                .addParam("phone", phoneNumber)
                .addParam("code", code)
                .onOne(isSuccess -> {
                    if (isSuccess) {
                        SPUtils.showSuccess(R.string.bind_phone_success);
                        // Goes back two steps in the navigator stack.
                        navigator.navigateBack(2);

                        // The keyboard is hidden before the bind message goes out; posting it
                        // sticky means subscribers that register later still receive it.
                        QMUIKeyboardHelper.hideKeyboard(smsInputView);
                        // send bind success
                        EventBus.getDefault().postSticky(new SPMessage(SPConstant.MessageType.BindPhone));
                    }
                })
                .onComplete((response) -> {
                    // A negative rc marks a failed request and its msg is shown; the overlay is
                    // hidden whatever the result.
                    if (response.rc < 0) {
                        SPUtils.showError(response.msg);
                    }
                    SPLoading.getInstance(getContext()).hide();
                });
        } else {
            SPApi.post(SPUser.class, "user@user.login-with-phone")
                    .addParam("phone", phoneNumber)
                    .addParam("code", code)
                    .onOne(user -> {

                        // Stores the id, the whole user and app_token locally before any screen
                        // change.
                        SPUtils.setLocalData("user_id", user.id);
                        SPUtils.setLocalData("user", user);
                        SPUtils.setLocalData("app_token", user.app_token);
                        // Whatever activity is on top is redirected to the tab screen; if it is an
                        // SPHomeActivity, its initSdk also runs after that redirect.
                        Activity top = ActivityUtils.getTopActivity();
                        if (top instanceof SPBaseActivity) {
                            ((SPBaseActivity) top).redirectTo(new SPTabFragment());
                        }
                        if (top instanceof SPHomeActivity) ((SPHomeActivity) top).initSdk();

                    }).onComplete((response) -> {
                        // Same failure handling as the bind branch.
                        if (response.rc < 0) {
                            SPUtils.showError(response.msg);
                        }
                        SPLoading.getInstance(getContext()).hide();
                    });
        }
    }


    /**
     * Keeps the button state in step with the four-character rule and caps the field's length.
     */
    public class SmsInputChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Enabled state and colour change together, so the button looks disabled at any length
            // other than four.
            if (s.length() == 4) {
                loginBtn.setEnabled(true);
                loginBtn.setBackgroundColor(SPColor.primary);
            } else {
                loginBtn.setEnabled(false);
                loginBtn.setBackgroundColor(SPColor.getColorWithAlpha(.3f, SPColor.primary));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            // Cuts input past four characters, e.g. pasting "123456" leaves "1234" with the cursor
            // at the end. setText fires this watcher again; that pass sees length 4 and stops, and
            // onTextChanged enables the button.
            if (text.length() > 4) {
                smsInputView.setText(text.subSequence(0, 4));
                smsInputView.setSelection(4);
            }
        }
    }

}
