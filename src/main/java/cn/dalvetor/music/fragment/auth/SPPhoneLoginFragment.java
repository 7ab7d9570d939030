package cn.dalvetor.music.fragment.auth;

import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseFragment;
import cn.dalvetor.music.base.SPButton;
import cn.dalvetor.music.base.SPEditText;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPSize;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.view.common.SPLoading;

import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

public class SPPhoneLoginFragment extends SPBaseFragment {

    SPTextView titleView;
    SPEditText phoneInputView;
    SPTextView phoneInputTipView;
    SPButton getCodeButton;
    SPButton helpButton;

    /**
     * Seconds left before another code may be requested; 0 means no countdown is running.
     */
    int totalTime;
    boolean bindMode;

    public SPPhoneLoginFragment(boolean bindMode) {
        this.bindMode = bindMode;
        this.totalTime = 0;
    }

    @Override
    public void onShow() {
        super.onShow();
        // setupView also calls onShow at its end, so the keyboard opens as soon as the views
        // exist.
        QMUIKeyboardHelper.showKeyboard(phoneInputView, true);
        SPUtils.darkStatusBar();
    }

    @Override
    public void setupView() {
        super.setupView();
        addTopBar("");
        topBar.hideBorder();
        titleView = new SPTextView(getContext(), SPSize.largeTitle, SPColor.text);
        titleView.setText(bindMode ? R.string.bind_phone : R.string.login_with_phone);
        phoneInputView = new SPEditText(getContext(), SPSize.smallTitle, SPColor.text);
        phoneInputView.setHint(R.string.input_phone_number);
        phoneInputView.setHintTextColor(SPColor.text2);
        // Forced left-to-right so digits keep their order in a right-to-left layout.
        phoneInputView.setTextDirection(View.TEXT_DIRECTION_LTR);
        phoneInputView.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInputView.setGravity(Gravity.CENTER);
        phoneInputView.addTextChangedListener(new PhoneInputChange());
        phoneInputView.setBackgroundResource(R.drawable.input_bg);

        phoneInputTipView = new SPTextView(getContext(), SPSize.smallBody, SPColor.text2);
        phoneInputTipView.setText(R.string.account_auto_created);

        getCodeButton = new SPButton(getContext(), SPSize.body, SPColor.white, SPColor.getColorWithAlpha(0.3f, SPColor.primary));
        getCodeButton.setText(R.string.get_code);
        // Stays disabled until the watcher sees exactly 11 characters.
        getCodeButton.setEnabled(false);
        getCodeButton.setOnClickListener((v) -> {
            sendCode();
        });


        helpButton = new SPButton(getContext(), SPSize.smallBody, SPColor.primary, SPColor.transparent);
        helpButton.setText(R.string.login_help);
        helpButton.setOnClickListener(v -> {
            QMUIKeyboardHelper.hideKeyboard(phoneInputView);
            SPUtils.openStuffPage();
        });

        view.addViews(titleView, phoneInputView, phoneInputTipView, getCodeButton, helpButton);

        SPDPLayout.init(titleView)
                .topToBottomOf(topBar, 40)
                .rightToRightOf(view, 40.0F)
                .leftToLeftOf(view, 40.0F);

        SPDPLayout.init(phoneInputView)
                .topToBottomOf(titleView, 40)
                .leftToLeftOf(view, 40.0F)
                .rightToRightOf(view, 40.0F)
                .widthMatchConstraint();

        SPDPLayout.init(phoneInputTipView)
                .topToBottomOf(phoneInputView, 10)
                .leftToLeftOf(phoneInputView)
                .rightToRightOf(phoneInputView)
                .widthMatchConstraint();

        SPDPLayout.init(getCodeButton)
                .topToBottomOf(phoneInputTipView, 40)
                .leftToLeftOf(view, 40.0F)
                .rightToRightOf(view, 40.0F)
                .height(40.0F)
                .radius(10.0F)
                .widthMatchConstraint();

        SPDPLayout.init(helpButton)
                .topToBottomOf(getCodeButton, 10)
                .padding(10, 3)
                .centerX(getCodeButton);
        onShow();
    }

    private void sendCode() {
        if (phoneInputView.getText() == null) {
            return;
        }
        String phone = phoneInputView.getText().toString();
        // Only the length is checked, e.g. 10 characters shows phone_invalid and sends nothing.
        if (phone.length() != 11) {
            SPUtils.showError(R.string.phone_invalid);
            return;
        }
        SPLoading.getInstance().show();
        // onOne receives the Boolean result and acts only on true. onComplete shows result.msg for
        // a negative rc and hides the loading overlay shown above.
        SPApi.post(Boolean.class, "user@user.send-sms")
                .addParam("phone", phone)
                .onOne(success -> {
                    if (success) {
                        SPUtils.showSuccess(R.string.send_sms_success);
                        // Sending message 1 immediately makes the handler drop 60 to 59 and show
                        // it. It then ticks every 1000 ms until the tick that reaches 0 re-enables
                        // the button.
                        totalTime = 60;
                        handler.sendEmptyMessage(1);
                        SPSmsLoginFragment smsLoginFragment = new SPSmsLoginFragment();
                        smsLoginFragment.phoneNumber = phone;
                        smsLoginFragment.bindMode = bindMode;
                        navigator.navigateTo(smsLoginFragment);
                    }
                })
                .onComplete(result -> {
                    if (result.rc < 0) {
                        SPUtils.showError(result.msg);
                    }
                    SPLoading.getInstance(getContext()).hide();
                });
    }

    // Counts the resend delay down once per second and re-enables the button at zero.
    Handler handler = new Handler(msg -> {
        // Only message 1 is handled; returning true marks every message as consumed.
        if (msg.what == 1) {
            totalTime--;
            if (totalTime > 0) {
                getCodeButton.setText(SPUtils.getFormatString(R.string.reget_code, totalTime));
                getCodeButton.setEnabled(false);
                getCodeButton.setBackgroundColor(SPColor.getColorWithAlpha(0.3f, SPColor.primary));
                // Each tick schedules exactly one follow-up, so the chain stops by itself once
                // totalTime reaches 0.
                this.handler.sendEmptyMessageDelayed(1, 1000);
            } else {
                getCodeButton.setText(R.string.get_code);
                getCodeButton.setEnabled(true);
                getCodeButton.setBackgroundColor(SPColor.primary);
            }
        }
        return true;
    });

    public class PhoneInputChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Typing a 12th character disables the button for a moment. afterTextChanged then
            // trims the text to 11, which calls this method again with length 11 and enables it.
            if (charSequence.length() == 11 && totalTime == 0) {
                getCodeButton.setEnabled(true);
                getCodeButton.setBackgroundColor(SPColor.primary);
            } else {
                getCodeButton.setEnabled(false);
                getCodeButton.setBackgroundColor(SPColor.getColorWithAlpha(0.3f, SPColor.primary));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String str = editable.toString();
            if (str.length() > 11) {
                // Setting text here re-enters the watcher; the new text has 11 characters, so this
                // branch is not taken again. The selection puts the cursor at the end.
                phoneInputView.setText(str.subSequence(0, 11));
                phoneInputView.setSelection(11);
            }
        }
    }

    @Override
    public void onNavigateBack() {
        super.onNavigateBack();
        // Hides the keyboard opened in onShow when leaving the screen.
        QMUIKeyboardHelper.hideKeyboard(phoneInputView);
    }
}
