/*
 * Runs phone-number login with an SMS code. The user asks for a code through getCode, which calls
 * the presenter and starts a 60-second countdown that locks the button. An SmsObserver on the SMS
 * provider is given mHandler, which can fill the code field, and RxBus CountryBean events fill the
 * area code. submit checks phone, area and code in that order and hands them to LoginPresenter,
 * which reports back through userLogin and completeSendcode. A successful login stores the user
 * model as JSON in PreferManager, sets result 0 and closes the screen.
 */
package cn.dalvetor.music.ui.UserActivites.UserLogin_v3;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.SmsObserver;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.data.Beans.CountryBean;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.UserActivites.ILoginView;
import cn.dalvetor.music.mvp.UserActivites.LoginPresenter;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.WebActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LoginActivity extends BaseActivity implements ILoginView {
    public static final String VERFIY_CODE = "verfiy_code";
    public static final int LOGIN_SUCCESS = 531;
    private Uri uri = Uri.parse("content://sms");
    private SmsObserver mObserver;
    public static final int RESET_PSD = 137;
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.act_alter_num_choice_area_code)
    TextView actAlterNumChoiceAreaCode;
    @Bind(R.id.act_alter_num_phone)
    EditText actAlterNumPhone;
    @Bind(R.id.act_alter_num_code)
    EditText actAlterNumCode;
    @Bind(R.id.act_alter_num_get_code)
    TextView actAlterNumGetCode;
    private TimeCount mTimeCount;
    /**
     * mArea starts as "86", but submit overwrites it with the area code text view's contents
     * before use.
     */
    private String mArea = "86", mPhone, mCode;
    private LoginPresenter loginPresenter;
    /**
     * A no-argument Handler binds to the looper of the thread creating the activity, so
     * handleMessage runs on the UI thread and may touch views. Message what 1 carries the code
     * string in obj.
     */
    private Handler mHandler = new Handler() {
              @Override
            public void handleMessage(Message msg) {
                  if (msg.what == 1) {
                      String code = (String) msg.obj;
                      actAlterNumCode.setText(code);
                  }
              }
          };
   /**
    * Subscribed at construction, before onCreate binds the views, and disposed in onDestroy.
    * Events are observed on the main thread, so the area code view can be set directly.
    */
   private Disposable subscription = RxBus.getInstance().toObserverable(CountryBean.class)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<CountryBean>() {
                @Override
                public void accept(CountryBean countryBean) throws Exception {
                    actAlterNumChoiceAreaCode.setText(countryBean.getCode());
                }
            });

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_alter_num_layout);
        ButterKnife.bind(this);
        mObserver = new SmsObserver(this, mHandler);
        // The SMS observer is registered only when READ_SMS is already granted; without it the
        // user must type the code.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED)
            getContentResolver().registerContentObserver(uri, true, mObserver);
        initView();
        ChangeFonts((ViewGroup) getWindow().getDecorView());
    }

    /**
     * The countdown runs 60000 ms with a 1000 ms interval, and onTick shows whole seconds by
     * integer division, so 59400 ms left displays 59. The presenter is created here, so getCode
     * and submit depend on onCreate having run.
     */
    private void initView() {
        //倒计时
        mTimeCount = new TimeCount(60000, 1000);
        loginPresenter = new LoginPresenter(this);
    }
    @OnClick(R.id.act_alter_num_choice_area_code)
    public void getAreaCode() {
        AppTools.showToast(R.string.support_china_only_please_login_with_wechat,Toast.LENGTH_LONG,4);
    }
    @OnClick(R.id.act_alter_num_submit)
    public void submit() {
        // Fields are read and checked one at a time. The first empty one shakes with the shared
        // animation and stops the submit. An empty area code shakes without a toast.
        mPhone = actAlterNumPhone.getText().toString();
        if (StringTools.isNull(mPhone)) {
            actAlterNumPhone.startAnimation(animation);
            AppTools.showToast(R.string.register_num_tip,Toast.LENGTH_LONG,6);
            return;
        }
        mArea = actAlterNumChoiceAreaCode.getText().toString();
        if (StringTools.isNull(mArea)) {
            actAlterNumChoiceAreaCode.startAnimation(animation);

            return;
        }
        mCode = actAlterNumCode.getText().toString();
        if (StringTools.isNull(mCode)) {
            actAlterNumCode.startAnimation(animation);
            AppTools.showToast(R.string.register_code_tip,Toast.LENGTH_LONG,6);
            return;
        }
        loginPresenter.userLogin(mPhone,mArea,mCode);

    }
    @OnClick(R.id.act_alter_num_get_code)
    public void getCode() {
        // The countdown starts as soon as the request is handed to the presenter, without waiting
        // for completeSendcode, so the button locks even if sending fails.
        if (StringTools.isNull(actAlterNumPhone.getText().toString())) {
            actAlterNumPhone.startAnimation(animation);
        } else {
            mPhone = actAlterNumPhone.getText().toString();
            loginPresenter.sendCode(mPhone);
            mTimeCount.start();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further onTick and onFinish calls from writing to the button
        // after the activity is gone.
        if (!subscription.isDisposed()) subscription.dispose();
        mTimeCount.cancel();
        getContentResolver().unregisterContentObserver(mObserver);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity closes this screen, whatever the request or result code.
        finish();
    }
    @OnClick(R.id.normal_toolbar_left)
    public void close(){
        finish();
    }
    @OnClick(R.id.act_user_prototol_link)
    public void userLink(){
        Intent webActivity = new Intent(LoginActivity.this, WebActivity.class);
        webActivity.putExtra("web_title", StringTools.getString(this, R.string.register_prototol_link1));
        webActivity.putExtra("web_url", cn.dalvetor.music.general.SPApplication.app().apiBase() + "post/15");
        startActivity(webActivity);
    }

    @Override
    public void userLogin(UserModel userModel) {
        if(userModel != null) {
            // Only rc 1 counts as success. A null model or any other rc shows the same failure
            // toast and keeps the screen open. setResult(0) differs from
            // WeiXinLoginActivity.CANCLE_HANDLE (1), so that caller keeps the stored user info
            // when it finishes.
            if(userModel.getRc() == 1){
                showToast(getString(R.string.weixin_login_s));
                PreferManager.getInstance(this).setUserInfo(GsonUtil.toJson(userModel));
                setResult(0);
                finish();
            }else {
                AppTools.showToast(R.string.weixin_login_f,Toast.LENGTH_LONG,6);
            }
        }else {
            AppTools.showToast(R.string.weixin_login_f,Toast.LENGTH_LONG,6);
        }
    }

    @Override
    public void completeSendcode(DelResultModel resultModel) {
        // rc 1 means the code was sent. Any other value shows the error toast, but the countdown
        // started by getCode keeps running.
        if(resultModel.getRc() == 1){
            AppTools.showToast(R.string.get_code_s,Toast.LENGTH_LONG,1);
        }else {
            AppTools.showToast(R.string.get_code_error,Toast.LENGTH_LONG,2);
        }
    }
    /*定义一个倒计时的内部类*/
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Re-enables the button with the retry text once the full 60 seconds pass. The null
            // check skips the update if the field is unset.
            if (actAlterNumGetCode != null) {
                actAlterNumGetCode.setText(StringTools.getString(LoginActivity.this, R.string.reget_code));
                actAlterNumGetCode.setClickable(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            if (actAlterNumGetCode != null) {
                // Each tick keeps the button unclickable, so repeat code requests are blocked
                // until onFinish.
                actAlterNumGetCode.setClickable(false);
                actAlterNumGetCode.setText(millisUntilFinished / 1000 + StringTools.getString(LoginActivity.this, R.string.second));
            }
        }
    }
}
