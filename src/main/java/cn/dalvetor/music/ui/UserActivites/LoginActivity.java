/*
 * Runs phone-and-password login. The area code view shows the code of each CountryBean posted on
 * the RxBus, and the other buttons open AreaCodeActivity, RegisterActivity and AlterNumActivity.
 * userLogin() checks the input, starts the loading view and hands the request to the presenter,
 * which answers through userLogin(UserModel); that callback ends the loading view and either
 * stores the user and finishes or reports the problem. The screen finishes with result 0x213 after
 * a successful login and with 1 on every other exit.
 */
package cn.dalvetor.music.ui.UserActivites;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.data.Beans.CountryBean;
import cn.dalvetor.music.data.UserDataStore;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.UserActivites.ILoginView;
import cn.dalvetor.music.mvp.UserActivites.LoginPresenter;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.utils.EncryptUtils;
import cn.dalvetor.music.utils.JsonUtils;
import cn.dalvetor.music.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LoginActivity extends BaseActivity implements ILoginView {

    @Bind(R.id.act_login_choice_area_code)
    TextView actLoginChoiceAreaCode;
    @Bind(R.id.act_phone_login_num)
    EditText actPhoneLoginNum;
    @Bind(R.id.act_phone_login_psd)
    EditText actPhoneLoginPsd;
    @Bind(R.id.act_phone_login_submit)
    TextView actPhoneLoginSubmit;

    private LoginPresenter presenter;

    /**
     * Subscribes as soon as the activity object is built, before onCreate binds the views, so the
     * null check below skips an area code that arrives while the view isn't bound; onDestroy
     * disposes it.
     */
    private Disposable areaSubscription = RxBus.getInstance().toObserverable(CountryBean.class)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<CountryBean>() {
                @Override
                public void accept(CountryBean countryBean) throws Exception {
                    if (actLoginChoiceAreaCode != null) {
                        actLoginChoiceAreaCode.setText(countryBean.getCode());
                    }
                }
            });

    private void initPresenter() {
        presenter = new LoginPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login_layout);
        ButterKnife.bind(this);
        initPresenter();
        ChangeFonts((ViewGroup) getWindow().getDecorView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Disposing stops area codes from reaching this finished activity.
        if (!areaSubscription.isDisposed()) {
            areaSubscription.dispose();
        }
    }

    @OnClick({R.id.act_login_back, R.id.act_login_colse})
    public void close() {
        setResult(1);
        finish();
    }

    @OnClick(R.id.act_login_choice_area_code)
    public void goChoiceCode() {
        startActivity(new Intent(this, AreaCodeActivity.class));
    }

    @OnClick(R.id.act_login_to_forget_psd)
    public void goForgetPsd() {
        startActivity(new Intent(this, AlterNumActivity.class));
    }

    @OnClick(R.id.act_login_to_register)
    public void goRegister() {
        // Whatever RegisterActivity returns, onActivityResult closes this screen as well.
        startActivityForResult(new Intent(this, RegisterActivity.class), 123);
    }

    @OnClick(R.id.act_phone_login_submit)
    public void userLogin() {
        String phoneNumber = actPhoneLoginNum.getText().toString();
        if (StringUtils.isEmpty(phoneNumber)) {
            actPhoneLoginNum.startAnimation(animation);
            return;
        }

        String psd = actPhoneLoginPsd.getText().toString();
        if (StringUtils.isEmpty(psd)) {
            actPhoneLoginPsd.startAnimation(animation);
            return;
        }

        if (psd.length() < 6 || psd.length() > 12) {
            actPhoneLoginPsd.startAnimation(animation);
            showToast(StringUtils.getString(this, R.string.psd_err_tip));
            return;
        }

        showLoadingView();
        // The area code is read from the view as shown, and the password is encrypted before it
        // leaves this screen; the answer arrives in userLogin(UserModel), which stops the loading
        // view.
        presenter.userLogin(phoneNumber, actLoginChoiceAreaCode.getText().toString(), EncryptUtils.encrypt(psd));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are not checked, so any returning activity ends login with
        // result 1.
        setResult(1);
        finish();
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void noData() {

    }

    /** A password login sends no code. */
    @Override
    public void completeSendcode(DelResultModel resultModel) {

    }

    @Override
    public void userLogin(UserModel userModel) {
        // rc 0, -1 and -2 each get their own message; any other value except 1 gets none.
        if (userModel.getRc() == 0) {
            showToast(StringUtils.getString(this, R.string.no_register));
        } else if (userModel.getRc() == -1) {
            showToast(StringUtils.getString(this, R.string.login_err_1));
        } else if (userModel.getRc() == -2) {
            showToast(StringUtils.getString(this, R.string.login_err_2));
        }

        // Only rc 1 stores the user as JSON and closes with 0x213. Every other value, e.g. rc -2
        // or an unknown 5, shakes the submit button and leaves the screen open.
        if (userModel.getRc() == 1) {
            UserDataStore.getInstance(this).setUserInfo(JsonUtils.toJson(userModel));
            setResult(0x213);
            finish();
        } else {
            actPhoneLoginSubmit.startAnimation(animation);
        }

        // This is reached on every branch, so the loading view started in userLogin() always ends
        // here.
        stopLoadingView();
    }
}
