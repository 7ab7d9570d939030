/*
 * Screen where a signed-in user binds a phone number. The number is verified by an SMS code sent
 * through SMSSDK, and the bind request goes through RegisterPresenter. initView runs on every
 * onResume: it creates a fresh SMS content observer, re-registers the SMSSDK event handler and
 * creates the presenter. getCode starts a 60-second countdown on the get-code button and asks
 * SMSSDK for a code, which mEh reports on. The code field can be filled by mHandler, and the area
 * field by the RxBus country subscription. submit checks phone, area and code in that order before
 * calling the presenter, whose answer arrives in toBindPhone.
 */
package cn.dalvetor.music.ui.UserActivites.UserLogin_v3;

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
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.SmsObserver;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.data.Beans.CountryBean;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.UserActivites.IRegisterView;
import cn.dalvetor.music.mvp.UserActivites.RegisterPresenter;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.UserActivites.UserInfoOneActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.Nullable;

public class BindPhoneActivity extends BaseActivity implements IRegisterView {

    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.act_register_go_to_area)
    TextView actRegisterGoToArea;
    @Bind(R.id.act_register_num)
    EditText actRegisterNum;
    @Bind(R.id.act_register_code)
    EditText actRegisterCode;
    @Bind(R.id.act_register_get_code)
    TextView actRegisterGetCode;

    /**
     * Request code for UserInfoOneActivity; any result that carries it closes this screen in
     * onActivityResult.
     */
    public static final int SET_INFO = 854;

    /**
     * getCode and submit refresh mArea from the area field when it is filled. Until then this
     * default is used.
     */
    private String mArea = "86";
    private String mPhone;

    /**
     * Created once, in the first initView, and reused. getCode calls start on it, which assumes
     * initView has already run.
     */
    private TimeCount mTimeCount;

    private SmsObserver mObserver;

    private RegisterPresenter registerPrenster;

    private Uri uri = Uri.parse("content://sms");

    /**
     * SMSSDK may call this from a non-UI thread, so the toasts are posted to the UI thread. A
     * successful get-code event shows the success toast; other successful events are ignored; any
     * failure shows the error toast.
     */
    EventHandler mEh = new EventHandler() {
        @Override
        public void afterEvent(final int event, final int result, final Object data) {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                            showToast(getString(R.string.get_code_s));
                        }
                    } else {
                        showToast(getString(R.string.get_code_error));
                    }
                }
            });
        }
    };

    //接收所选国家区号
    private Disposable subscription = RxBus.getInstance().toObserverable(CountryBean.class)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<CountryBean>() {
                @Override
                public void accept(CountryBean countryBean) throws Exception {
                    actRegisterGoToArea.setText(countryBean.getCode());
                }
            });

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bind_phone_layout);
        ButterKnife.bind(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases, in turn, the RxBus subscription, the SMSSDK handler, the content observer and
        // the countdown, so none of them calls back into the finished activity.
        if (!subscription.isDisposed())
            subscription.dispose();
        SMSSDK.unregisterEventHandler(mEh);
        if (mObserver != null)
            getContentResolver().unregisterContentObserver(mObserver);
        if (mTimeCount != null)
            mTimeCount.cancel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SET_INFO:
                // Finishes regardless of resultCode, so returning from UserInfoOneActivity in any
                // way also closes this screen.
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key takes the same path as the toolbar's back view: result code 1, then
                // finish.
                setResult(1);
                this.finish();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void showProgress() {
        showLoadingView();
    }

    @Override
    public void hideProgress() {
        stopLoadingView();
    }

    @Override
    public void noData() {
        stopLoadingView();
    }

    @Override
    public void userRegister(UserModel userModel) {

    }

    @Override
    public void numHasRegister(DelResultModel delResultModel) {

    }

    @Override
    public void bindPhone(DelResultModel delResultModel) {

    }

    @Override
    public void toBindPhone(UserModel userModel) {
        if (userModel != null) {
            // On rc 1, the returned user is saved over the stored user info, and
            // UserInfoOneActivity is opened for result; its return finishes this activity. Any rc
            // other than 1, -4, -5 or -6 gets the generic error toast.
            if (userModel.getRc() == 1) {
                showToast(getString(R.string.register_s));
                startActivityForResult(new Intent(this, UserInfoOneActivity.class), SET_INFO);
                PreferManager.getInstance(this).setUserInfo(GsonUtil.toJsonString(userModel));
            } else if (userModel.getRc() == -5) {//手机已注册
                showToast(StringTools.getString(this, R.string.had_register));
            } else if (userModel.getRc() == -4) {//验证码错误
                showToast(StringTools.getString(this, R.string.code_error));
            } else if (userModel.getRc() == -6) {//密码错误或不存在
                showToast(StringTools.getString(this, R.string.psd_error));
            } else //注册出错
                showToast(StringTools.getString(this, R.string.error_info_1));
        } else
            showToast(getString(R.string.data_error));
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        setResult(1);
        this.finish();
    }

    @OnClick(R.id.act_register_get_code)
    public void getCode() {
        // An empty number plays BaseActivity's animation on the field and sends no request.
        // Otherwise, the area falls back to the last mArea when the area field is empty.
        if (StringTools.isNull(actRegisterNum.getText().toString()))
            actRegisterNum.startAnimation(animation);
        else {
            mPhone = actRegisterNum.getText().toString();
            String area = actRegisterGoToArea.getText().toString();
            if (!StringTools.isNull(area))
                mArea = area;
            // The countdown starts before the request. The button therefore stays unclickable for
            // the full 60 seconds even if SMSSDK reports an error.
            mTimeCount.start();
            SMSSDK.getVerificationCode(mArea, mPhone);
        }
    }

    @OnClick(R.id.act_register_submit)
    public void submit() {
        mPhone = actRegisterNum.getText().toString();
        if (StringTools.isNull(mPhone))
            actRegisterNum.startAnimation(animation);
        else {
            // Unlike getCode, submit overwrites mArea with the field text even when it is empty,
            // and then stops with the animation.
            mArea = actRegisterGoToArea.getText().toString();
            if (StringTools.isNull(mArea))
                actRegisterGoToArea.startAnimation(animation);
            else {
                String mCode = actRegisterCode.getText().toString();
                if (StringTools.isNull(mCode))
                    actRegisterCode.startAnimation(animation);
                else {
                    // 点击绑定手机
                    registerPrenster.userBindPhone(AppTools.getUserId(SApp.getContexts()), mPhone, mArea, mCode);
                }
            }
        }
    }

    private void initView() {
        normalToolbarTitle.setText(getString(R.string.bind_phone));

        // initView runs on every resume, so any earlier observer is unregistered before a new one
        // is built; otherwise the observers would pile up.
        if (mObserver != null)
            getContentResolver().unregisterContentObserver(mObserver);
        mObserver = new SmsObserver(this, mHandler);
        ChangeFonts((ViewGroup) getWindow().getDecorView());

        // Above LOLLIPOP, the READ_SMS permission is requested here when it is missing. Otherwise
        // the SMS content observer is registered directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS)
                    != PackageManager.PERMISSION_GRANTED) {
            // When the permission is requested, no observer is registered on this pass. Because
            // initView runs on each onResume, a later resume with the permission granted takes the
            // else branch and registers it.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS}, 200);
        } else
            getContentResolver().registerContentObserver(uri, true, mObserver);

        if (mTimeCount == null)
            mTimeCount = new TimeCount(60000, 1000);
        // Unregistering first keeps a single registration of mEh across repeated resumes.
        SMSSDK.unregisterEventHandler(mEh);
        SMSSDK.registerEventHandler(mEh);

        // A new presenter is made on each resume, replacing the previous one.
        registerPrenster = new RegisterPresenter(this);
    }

    /**
     * Counts down from 60000 ms in 1000 ms steps on the get-code button. Each tick shows the whole
     * seconds left, for example 45000 ms as "45" followed by the second string, and blocks clicks.
     * onFinish shows the re-get text and enables the button again.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The null checks cover ticks that arrive after the views have been unbound.
            if (actRegisterGetCode != null) {
                actRegisterGetCode.setText(StringTools.getString(BindPhoneActivity.this, R.string.reget_code));
                actRegisterGetCode.setClickable(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (actRegisterGetCode != null) {
                actRegisterGetCode.setClickable(false);
                actRegisterGetCode.setText(millisUntilFinished / 1000 + StringTools.getString(BindPhoneActivity.this, R.string.second));
            }
        }
    }

    /**
     * Handed to the SmsObserver in initView. Only messages with what == 1 are handled; their obj
     * is a String that is written into the code field.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //自动填入短信验证码
            if (msg.what == 1) {
                String code = (String) msg.obj;
                actRegisterCode.setText(code);
            }
        }
    };
}
