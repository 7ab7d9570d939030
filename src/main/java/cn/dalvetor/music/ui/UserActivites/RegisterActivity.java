/*
 * Drives two flows on one screen: registering a new phone account, or binding a phone to the
 * stored user when the starting intent carries bind_phone as true. A code request goes to SMSSDK,
 * whose outcome comes back on smsEventHandler, while SmsCountDownTimer locks the request button
 * for a minute. When READ_SMS is available, smsObserver is registered with handler, whose message
 * 1 fills the code field. The area code arrives as a CountryBean on the RxBus, and the presenter
 * answers through the IRegisterView callbacks; the register and bind callbacks end the loading
 * view started in submit(). onDestroy undoes the registrations made in onCreate and initViews().
 */
package cn.dalvetor.music.ui.UserActivites;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.data.Beans.CountryBean;
import cn.dalvetor.music.data.UserDataStore;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.UserActivites.IRegisterView;
import cn.dalvetor.music.mvp.UserActivites.RegisterPresenter;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.WebActivity;
import cn.dalvetor.music.utils.EncryptUtils;
import cn.dalvetor.music.utils.JsonUtils;
import cn.dalvetor.music.utils.SmsContentObserver;
import cn.dalvetor.music.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RegisterActivity extends BaseActivity implements IRegisterView {

    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.act_register_get_code)
    TextView actRegisterGetCode;
    @Bind(R.id.act_register_num)
    EditText actRegisterNum;
    @Bind(R.id.act_register_psd)
    EditText actRegisterPsd;
    @Bind(R.id.act_register_code)
    EditText actRegisterCode;
    @Bind(R.id.act_register_go_to_area)
    TextView actRegisterGoToArea;

    /**
     * Starts as "86" and is replaced when getCode() or submit() reads the area view.
     */
    private String countryCode = "86";
    private String phoneNumber;
    private String verifyCode;
    private String password;
    /**
     * Observed with descendants included, so changes anywhere under the SMS provider reach
     * smsObserver.
     */
    private Uri smsUri = Uri.parse("content://sms");
    private SmsContentObserver smsObserver;
    /**
     * Set once in initViews() from the intent; it picks the toolbar title and, in submit(),
     * whether to bind or register.
     */
    private boolean isBindPhone = false;



    /**
     * The toasts are posted with runOnUiThread so they run on the main thread whatever thread
     * SMSSDK calls from.
     */
    EventHandler smsEventHandler = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A completed code request shows success, and a completed event of another
                    // kind shows nothing. Any result that isn't complete shows the error toast.
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                            Toast.makeText(RegisterActivity.this, StringUtils.getString(RegisterActivity.this, R.string.get_code_s), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(RegisterActivity.this, StringUtils.getString(RegisterActivity.this, R.string.get_code_error), Toast.LENGTH_SHORT).show();
                    }

                }
            });

        }
    };

    private SmsCountDownTimer countDownTimer;
    /**
     * Starts listening when the activity object is built and writes each chosen code into the area
     * view, which getCode() and submit() read; onDestroy disposes it.
     */
    private Disposable areaSubscription = RxBus.getInstance().toObserverable(CountryBean.class)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<CountryBean>() {
                @Override
                public void accept(CountryBean countryBean) throws Exception {
                    actRegisterGoToArea.setText(countryBean.getCode());
                }
            });
    private RegisterPresenter presenter;

    // Fills in the verification code read from incoming SMS
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any other what value is ignored, and obj must be the code as a String.
            if (msg.what == 1) {
                String code = (String) msg.obj;
                actRegisterCode.setText(code);
            }
        }
    };

    /**
     * Must run after ButterKnife.bind in onCreate, since it uses the bound views. It also creates
     * the timer, SMSSDK handler and presenter that later methods expect to exist.
     */
    private void initViews() {
        isBindPhone = getIntent().getBooleanExtra("bind_phone", false);
        if (isBindPhone) {
            normalToolbarTitle.setText(StringUtils.getString(this, R.string.bind_phone));
        } else {
            normalToolbarTitle.setText(StringUtils.getString(this, R.string.register_title));
        }

        // 60 000 ms in 1 000 ms steps gives about sixty ticks before onFinish.
        countDownTimer = new SmsCountDownTimer(1000 * 60, 1000);
        SMSSDK.registerEventHandler(smsEventHandler);
        presenter = new RegisterPresenter(this);
        actRegisterNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-enables the code button first, so a block set by numHasRegister
                // lasts only until the number changes.
                actRegisterGetCode.setEnabled(true);
                if (!StringUtils.isEmpty(actRegisterNum.getText().toString())) {
                    // Only an exact trimmed length of 11 asks the server: typing the 11th digit
                    // checks once, and a 12th digit does not. The untrimmed text is what gets
                    // sent.
                    if (actRegisterNum.getText().toString().trim().length() == 11) {
                        presenter.checkNumHasReigster(actRegisterNum.getText().toString());
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register_layout);
        ButterKnife.bind(this);
        initViews();
        // Created after initViews() but before any registration, because both branches below and
        // onRequestPermissionsResult register this same instance.
        smsObserver = new SmsContentObserver(this, handler);
        ChangeFonts((ViewGroup) getWindow().getDecorView());
        // On API 21 and up, registration waits for READ_SMS when it isn't granted yet; request
        // code 200 links the answer back to onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS}, 200);
            } else {
                getContentResolver().registerContentObserver(smsUri, true, smsObserver);
            }
        } else {
            getContentResolver().registerContentObserver(smsUri, true, smsObserver);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 200:
                // Registers only if the first result is a grant; after a refusal the code must be
                // typed by hand.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getContentResolver().registerContentObserver(smsUri, true, smsObserver);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the subscription, SMSSDK handler, content observer and timer in turn, so none
        // of them calls into the finished activity.
        if (!areaSubscription.isDisposed()) {
            areaSubscription.dispose();
        }
        SMSSDK.unregisterEventHandler(smsEventHandler);
        getContentResolver().unregisterContentObserver(smsObserver);
        countDownTimer.cancel();
    }

    @OnClick({R.id.act_register_go_to_area})
    public void goAreaCode() {
        startActivity(new Intent(this, AreaCodeActivity.class));
    }

    @OnClick(R.id.normal_toolbar_left)
    public void close() {
        setResult(1);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with result 1, as close() does. false is returned for every key, back
        // included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(1);
            finish();
        }
        return false;
    }

    @OnClick(R.id.act_register_get_code)
    public void getCode() {
        if (StringUtils.isEmpty(actRegisterNum.getText().toString())) {
            actRegisterNum.startAnimation(animation);
        } else {
            phoneNumber = actRegisterNum.getText().toString();
            countryCode = actRegisterGoToArea.getText().toString();
            // The countdown starts before SMSSDK answers, so the button stays locked for the
            // minute even when the request fails.
            countDownTimer.start();
            SMSSDK.getVerificationCode(countryCode, phoneNumber);
        }
    }

    @OnClick(R.id.act_register_submit)
    public void submit() {

        // Checks stop at the first problem and shake that field: number, area code, empty
        // password, password length outside 6 to 12 (a 13-character one also shows a tip), then
        // the code.
        phoneNumber = actRegisterNum.getText().toString();
        if (StringUtils.isEmpty(phoneNumber)) {
            actRegisterNum.startAnimation(animation);
        } else {

            countryCode = actRegisterGoToArea.getText().toString();
            if (StringUtils.isEmpty(countryCode)) {
                actRegisterGoToArea.startAnimation(animation);
                return;
            }

            password = actRegisterPsd.getText().toString();
            if (StringUtils.isEmpty(password)) {
                actRegisterPsd.startAnimation(animation);
                return;
            }

            if (password.length() < 6 || password.length() > 12) {
                actRegisterPsd.startAnimation(animation);
                showToast(StringUtils.getString(this, R.string.psd_err_tip));
                return;
            }

            verifyCode = actRegisterCode.getText().toString();
            if (StringUtils.isEmpty(verifyCode)) {
                actRegisterCode.startAnimation(animation);
                return;
            }

            showLoadingView();
            // The password is validated in both modes but is only sent, encrypted, when
            // registering. Binding sends the stored user's id with the number, area and code.
            if (isBindPhone) {
                String json = UserDataStore.getInstance(this).getUserInfo();
                UserModel userModel = JsonUtils.fromJson(json, UserModel.class);
                if (userModel != null) {
                    presenter.userBindPhone(
                            userModel.getData().getIdu(),
                            phoneNumber,
                            countryCode,
                            verifyCode);
                } else {
                    // Without a stored user no request is made, so the loading view is stopped
                    // here instead of in a callback.
                    stopLoadingView();
                    showToast(StringUtils.getString(this, R.string.error_info_1));
                }
            } else {
                presenter.userRegister(phoneNumber, countryCode, verifyCode, EncryptUtils.encrypt(password));
            }
        }
    }

    @OnClick(R.id.act_user_prototol_link)
    public void userLink() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("web_title", StringUtils.getString(this, R.string.register_prototol_link1));
        // The license page address is the app's API base with setting/license added.
        intent.putExtra("web_url", cn.dalvetor.music.general.SPApplication.app().apiBase() + "setting/license");
        startActivity(intent);
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void noData() {
        // Only ends the loading view started in submit().
        stopLoadingView();
    }

    @Override
    public void userRegister(UserModel userModel) {

        stopLoadingView();
        if (userModel != null) {
            // rc 1 starts UserInfoOneActivity, stores the user and finishes. The store runs before
            // the new screen's onCreate, because the launch is only carried out after this method
            // returns. -5, -4 and -6 get their own messages, and any other value or a null model
            // gets the generic one.
            if (userModel.getRc() == 1) {
                Toast.makeText(this, StringUtils.getString(this, R.string.register_s), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, UserInfoOneActivity.class);
                startActivity(intent);
                UserDataStore.getInstance(this).setUserInfo(JsonUtils.toJson(userModel));
                finish();

            } else if (userModel.getRc() == -5) {
                showToast(StringUtils.getString(this, R.string.had_register));
            } else if (userModel.getRc() == -4) {
                showToast(StringUtils.getString(this, R.string.code_error));
            } else if (userModel.getRc() == -6) {
                showToast(StringUtils.getString(this, R.string.psd_error));
            } else {
                showToast(StringUtils.getString(this, R.string.error_info_1));
            }
        } else {
            showToast(StringUtils.getString(this, R.string.error_info_1));
        }
    }

    @Override
    public void numHasRegister(DelResultModel resultModel) {
        if (resultModel != null) {
            // Only rc -1 disables the code button; any other answer, or null, leaves it as the
            // TextWatcher set it.
            if (resultModel.getRc() == -1) {
                showToast(StringUtils.getString(this, R.string.had_register));
                actRegisterGetCode.setEnabled(false);
            }
        }
    }


    @Override
    public void bindPhone(DelResultModel resultModel) {
        stopLoadingView();

        if (resultModel != null) {
            // rc 1 finishes with result 0x342. -4 and other values keep the screen open with a
            // message, and a null model gets a bind-failure message distinct from the generic one.
            if (resultModel.getRc() == 0x01) {
                showToast(StringUtils.getString(this, R.string.no_bind_weixin_s));
                setResult(0x342);
                finish();
            } else if (resultModel.getRc() == -4) {
                showToast(StringUtils.getString(this, R.string.code_error));
            } else {
                showToast(StringUtils.getString(this, R.string.error_info_1));
            }
        } else {
            showToast(StringUtils.getString(this, R.string.no_bind_weixin_f));
        }
    }

    /** RegisterPresenter.userBindPhone's answer: the bound user is the stored one, then as bindPhone. */
    @Override
    public void toBindPhone(UserModel userModel) {
        if (userModel != null && userModel.getRc() == 1) UserDataStore.getInstance(this).setUserInfo(JsonUtils.toJson(userModel));
        // bindPhone gets the same answer read back from JSON as a DelResultModel, so both bind
        // callbacks share one result handler.
        bindPhone(JsonUtils.fromJson(JsonUtils.toJson(userModel), DelResultModel.class));
    }

    /**
     * Locks the code button for the countdown with setClickable, separately from the setEnabled
     * switch that the TextWatcher and numHasRegister use.
     */
    class SmsCountDownTimer extends CountDownTimer {
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            if (actRegisterGetCode != null) {
                actRegisterGetCode.setClickable(false);
                // Shows whole seconds left by integer division, e.g. 59400 ms shows 59 followed by
                // the second label.
                actRegisterGetCode.setText((l / 1000) + StringUtils.getString(RegisterActivity.this, R.string.second));
            }
        }

        @Override
        public void onFinish() {
            // The null check covers a tick or finish arriving when the button field isn't set.
            if (actRegisterGetCode != null) {
                actRegisterGetCode.setText(StringUtils.getString(RegisterActivity.this, R.string.reget_code));
                actRegisterGetCode.setClickable(true);
            }
        }
    }
}
