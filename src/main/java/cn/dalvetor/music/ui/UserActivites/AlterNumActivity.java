/*
 * Lets a user confirm a phone number with an SMS code before going on to reset a password. An area
 * code chosen in AreaCodeActivity arrives over RxBus and is written into the area label. getCode
 * starts a 60-second countdown and asks SMSSDK to send a code. mHandler, which is handed to the
 * SmsObserver, fills the code field when it gets a message. submit checks the three fields and
 * passes them to AlterNumPresenter; a successful result in userVerfiedNum opens ResetPsdActivity,
 * and any return from it closes this screen. onDestroy releases the subscription, the SMS handler,
 * the content observer and the timer.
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
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import cn.dalvetor.music.Tools.SmsObserver;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.data.Beans.CountryBean;
import cn.dalvetor.music.mvp.UserActivites.AlterNumPresenter;
import cn.dalvetor.music.mvp.UserActivites.IAlterNumView;
import cn.dalvetor.music.mvp.UserActivites.VerfiyNumModel;
import cn.dalvetor.music.ui.Base.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Class describe:手机号码修改专属页面
 */
public class AlterNumActivity extends BaseActivity implements IAlterNumView{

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

    private AlterNumPresenter numPresenter;

    /**
     * Area code; the "86" default is replaced by the label text in submit and getCode.
     */
    private String mArea = "86";
    private TimeCount mTimeCount;
    private String mPhone;
    private String mCode;
    private SmsObserver mObserver;
    /**
     * Registered with notifyForDescendants set to true, so changes anywhere under the SMS provider
     * reach mObserver.
     */
    private Uri uri = Uri.parse("content://sms");
    /**
     * Extra key under which the verification result is passed to ResetPsdActivity.
     */
    public static final String VERFIY_CODE = "verfiy_code";
    public static final int RESET_PSD = 0x89;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_alter_num_layout);
        ButterKnife.bind(this);
        // The observer is created before the permission check so that it exists for the later
        // registration in onRequestPermissionsResult and for unregistration in onDestroy.
        mObserver = new SmsObserver(this, mHandler);
        // 监听短信数据库的变化
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // From Lollipop on, the observer is registered here only if READ_SMS is already
            // granted; otherwise registration waits for the result of request code 200. Below
            // Lollipop it is registered at once.
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_SMS},200);
            }else{
                getContentResolver().registerContentObserver(uri, true, mObserver);
            }
        }else{
            getContentResolver().registerContentObserver(uri, true, mObserver);
        }
        initView();
        ChangeFonts( (ViewGroup) getWindow().getDecorView());
    }

    private void initView() {
        normalToolbarTitle.setText(StringTools.getString(this, R.string.forget_psd_title1));
        // 60000 ms in total with a tick every 1000 ms, which gives roughly one label update per
        // second for a minute.
        mTimeCount = new TimeCount(60000, 1000);
        // mEh is registered here and unregistered in onDestroy.
        SMSSDK.registerEventHandler(mEh);
        numPresenter = new AlterNumPresenter(this);
    }

    /**
     * Code 200 matches the READ_SMS request in onCreate. The observer is registered only if the
     * first result is granted; on denial the code has to be typed by hand.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 200:
                if(grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)){
                    getContentResolver().registerContentObserver(uri, true, mObserver);
                }
                break;
        }
    }

    @OnClick(R.id.act_alter_num_choice_area_code)
    public void getAreaCode(){
        startActivity(new Intent(this,AreaCodeActivity.class));
    }

    /**
     * Checks phone, then area, then code, in that order. The first empty field plays the animation
     * and the method stops; only when all three are filled does the presenter get them.
     */
    @OnClick(R.id.act_alter_num_submit)
    public void submit(){
        mPhone = actAlterNumPhone.getText().toString();
        if(StringTools.isNull(mPhone)){
            actAlterNumPhone.startAnimation(animation);
        }else{
            mArea = actAlterNumChoiceAreaCode.getText().toString();
            if(StringTools.isNull(mArea)){
                actAlterNumChoiceAreaCode.startAnimation(animation);
            }else {
                mCode = actAlterNumCode.getText().toString();
                if(StringTools.isNull(mCode)){
                    actAlterNumCode.startAnimation(animation);
                }else{
                    numPresenter.userVerfiedNum(mPhone,mArea,mCode);
                }
            }
        }
    }

    /**
     * An empty phone field only plays the animation. Otherwise the countdown starts before the
     * request is sent, so the button stops being clickable from its first tick.
     */
    @OnClick(R.id.act_alter_num_get_code)
    public void getCode(){
        if(StringTools.isNull(actAlterNumPhone.getText().toString())){
            actAlterNumPhone.startAnimation(animation);
        }else{
            mPhone = actAlterNumPhone.getText().toString();
            mTimeCount.start();
            // The area is read from the label, as in submit.
            mArea = actAlterNumChoiceAreaCode.getText().toString();
            SMSSDK.getVerificationCode(mArea, mPhone);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(!subscription.isDisposed()){
            subscription.dispose();
        }
        SMSSDK.unregisterEventHandler(mEh);
        getContentResolver().unregisterContentObserver(mObserver);
        mTimeCount.cancel();
    }

    /**
     * afterEvent's work is moved onto the UI thread with runOnUiThread before the toasts are
     * shown. A success toast appears only for a completed EVENT_GET_VERIFICATION_CODE; any result
     * other than RESULT_COMPLETE, for any event, shows the error toast.
     */
    EventHandler mEh = new EventHandler() {
        @Override
        public void afterEvent(final int event, final int result, Object data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) { // 获取验证码成功
                            Toast.makeText(AlterNumActivity.this,StringTools.getString(AlterNumActivity.this,R.string.get_code_s),Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AlterNumActivity.this,StringTools.getString(AlterNumActivity.this,R.string.get_code_error),Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    };


    /**
     * Drives the get-code button's label and clickability; both callbacks check that the view
     * field is not null before touching it.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            if(actAlterNumGetCode != null){
                actAlterNumGetCode.setText(StringTools.getString(AlterNumActivity.this, R.string.reget_code));
                actAlterNumGetCode.setClickable(true);
            }
        }

        /**
         * The label shows whole seconds left; for example, 45300 ms gives 45300 / 1000 = 45,
         * followed by the seconds string.
         */
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            if(actAlterNumGetCode != null){
                actAlterNumGetCode.setClickable(false);
                actAlterNumGetCode.setText((millisUntilFinished / 1000) + StringTools.getString(AlterNumActivity.this, R.string.second));
            }
        }
    }



    /**
     * Created as a field initializer during construction, so it is tied to the main thread's
     * looper and handleMessage can set view text. Only what == 1 is handled, and obj is expected
     * to be a String.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                String code = (String) msg.obj;
                actAlterNumCode.setText(code);
            }
        }
    };

    /**
     * Subscribed at construction, before onCreate, so it is already active while AreaCodeActivity
     * is open. The CountryBean posted there sets the label text to its code, which submit and
     * getCode later read into mArea.
     */
    private Disposable subscription = RxBus.getInstance()
            .toObserverable(CountryBean.class)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<CountryBean>() {
                @Override
                public void accept(CountryBean countryBean) throws Exception {
                    actAlterNumChoiceAreaCode.setText(countryBean.getCode());
                }
            });

    /**
     * The presenter's progress and empty-data callbacks are left empty here.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void noData() {

    }

    /**
     * Only a non-null model with rc equal to 1 moves on; any other result leaves the user on the
     * form with no message.
     */
    @Override
    public void userVerfiedNum(VerfiyNumModel verfiyNumModel) {
        if(verfiyNumModel != null && verfiyNumModel.getRc() == 1){
            Intent intent = new Intent(this,ResetPsdActivity.class);
            intent.putExtra(VERFIY_CODE,verfiyNumModel);
            startActivityForResult(intent,RESET_PSD);
        }
    }

    /**
     * Any return from ResetPsdActivity, whatever its request or result code, finishes this screen
     * as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    @OnClick(R.id.normal_toolbar_left)
    public void close(){
        finish();
    }
}
