/*
 * Lets a signed-in user withdraw from their balance and bind a WeChat account. initView reads the
 * stored user, asks the presenter for fresh user info, registers the WeChat API and shows the
 * balance passed in the Intent. The presenter answers through setUseBind (bind status dialog),
 * bindWeiXin (bind result) and getValue (withdraw result). A WeChat auth code comes in as a String
 * on RxBus and is forwarded to the presenter while Constant.tag is 1. A loading view is shown
 * before each request and stopped in each callback, in onResume and in onDestroy.
 */
package cn.dalvetor.music.ui.UserActivites;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.Constant;
import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.Widgets.MaterialDialog;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.UserActivites.IWithDrawView;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.mvp.UserActivites.WithDrawPresenter;
import cn.dalvetor.music.ui.Base.BaseActivity;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigInteger;
import java.security.SecureRandom;

public class WithDrawActivity extends BaseActivity implements IWithDrawView {
    /**
     * Intent extra key for the balance as a string; an empty or missing value is treated as 0 both
     * in the label and in the amount check.
     */
    public static final String BALANCE_VALUE = "balance_value";
    /**
     * One shared generator supplies the state value of every WeChat auth request.
     */
    private static final SecureRandom STATE_RANDOM = new SecureRandom();
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.act_withdraw_value)
    EditText actWithdrawValue;
    @Bind(R.id.act_withdraw_balance)
    TextView actWithdrawBalance;
    private IWXAPI api;
    private WithDrawPresenter mPresenter;
    private UserModel userModel;
    private String value;
    /**
     * The subscription starts when the activity object is built, before onCreate, and is disposed
     * in onDestroy; every String posted on the bus reaches it on the main thread.
     */
    private Disposable getCode =  RxBus.getInstance().toObserverable(String.class)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    // Constant.tag is static; this class sets it to 1 after initView and back to 0
                    // in onDestroy, so strings posted outside that span are ignored.
                    if (Constant.tag == 1){
                        showLoadingView();
                        if (userModel != null) {
                            // The string is passed on as the WeChat auth code; the answer comes
                            // back through bindWeiXin, which stops the loading view.
                            mPresenter.bindWeiXin(userModel.getData().getIdu(),s);
                        }else{
                            stopLoadingView();
                        }

                    }
                }
            });

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_withdraw_layout);
        ButterKnife.bind(this);
        initView();
        // Set only after initView, so a code from the bus is acted on once mPresenter and
        // userModel are in place.
        Constant.tag = 1;
        ChangeFonts((ViewGroup) getWindow().getDecorView());
    }

    private void initView() {
        normalToolbarTitle.setText(StringTools.getString(this,R.string.my_value_withdraw));
        mPresenter = new WithDrawPresenter(this);
        // A null result means no signed-in user: no info request is sent and withdraw sends the
        // user to login instead.
        userModel = GsonUtil.getBean(PreferManager.getInstance(this).getUserInfo(), UserModel.class);
        if (userModel != null) {
            mPresenter.getUserInfo(userModel.getData().getIdu());
        }else{
            showToast("未登录");
        }
        // The same app id string goes to createWXAPI and registerApp.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        value = getIntent().getStringExtra(BALANCE_VALUE);
        // With no balance the label ends in 0; with "12.5" it ends in 12.5.
        actWithdrawBalance.setText(StringTools.getString(this,R.string.withdraw_value_use)+(StringTools.isNull(value) ? 0:value));
    }

    /**
     * Called with the presenter's user info; a null model shows nothing. A binded_wx of 1 shows a
     * notice whose two buttons both just dismiss, and any other value offers to start WeChat
     * authorisation.
     */
    @Override
    public void setUseBind(UserModel userModel) {
        if (userModel != null) {

            MaterialDialog mMaterialDialog;
            if (userModel.getData().getBinded_wx() == 1) {
                mMaterialDialog = new MaterialDialog(this);
                mMaterialDialog.setMessage(StringTools.getString(this,R.string.withdraw_tips_2))
                        .setPositiveButton(StringTools.getString(this,R.string.act_my_like_cancle), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        })
                        .setNegativeButton(StringTools.getString(this,R.string.bottom_ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        });
                mMaterialDialog.show();
            }else{
                mMaterialDialog = new MaterialDialog(this);
                mMaterialDialog.setMessage(StringTools.getString(this,R.string.no_bind_weixin_tips))
                        .setNegativeButton(StringTools.getString(this,R.string.no_bind_now), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showLoadingView();
                                SendAuth.Req req = new SendAuth.Req();
                                req.scope = "snsapi_userinfo";
                                // A fresh 128-bit random number in hex; leading zeros are dropped,
                                // so the string can be shorter than 32 characters.
                                req.state = new BigInteger(128, STATE_RANDOM).toString(16);
                                // When the request cannot be sent no code will come back, so the
                                // spinner stops now; otherwise onResume stops it on return and a
                                // code from the bus starts it again.
                                if (!api.sendReq(req)) {
                                    stopLoadingView();
                                }
                                mMaterialDialog.dismiss();
                            }
                        }).setPositiveButton(StringTools.getString(this,R.string.act_my_like_cancle), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                });
                mMaterialDialog.setCanceledOnTouchOutside(true);
                mMaterialDialog.show();
            }
        }
    }

    /**
     * Success is judged only by the returned binded_wx being 1; a null model counts as failure.
     */
    @Override
    public void bindWeiXin(UserModel model) {
        stopLoadingView();
        if (model != null){
            if (model.getData().getBinded_wx() != 1){
                showToast(StringTools.getString(this, R.string.no_bind_weixin_f));
            }else{
                showToast(StringTools.getString(this, R.string.no_bind_weixin_s));
            }
        }else{
            showToast(StringTools.getString(this, R.string.no_bind_weixin_f));
        }
    }

    /**
     * Any non-null result shows the server's own message, whether it reports success or not; only
     * null gives the local error text.
     */
    @Override
    public void getValue(DelResultModel result) {
        stopLoadingView();
        if (result != null) {
            showToast(result.getMessage());
        }else{
            showToast(StringTools.getString(this,R.string.withdraw_error));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from WeChat with no code (cancelled there): the spinner goes, as on the login screens.
        stopLoadingView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Disposing keeps bus strings from reaching this destroyed activity and its presenter.
        if (!getCode.isDisposed())
            getCode.dispose();
        Constant.tag = 0;
        stopLoadingView();
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    /**
     * Runs three checks in order: empty input shows one tip, an amount above the balance (empty
     * balance counts as 0) shows another, and otherwise the amount is sent in hundredths.
     */
    @OnClick(R.id.act_withdraw_ok)
    public void withdraw() {
        if (StringTools.isNull(actWithdrawValue.getText().toString())) {
            showToast(StringTools.getString(this, R.string.withdraw_tips));
        }else if (Double.valueOf(actWithdrawValue.getText().toString()) > Double.valueOf(StringTools.isNull(value) ? "0" : value)){
            showToast(StringTools.getString(this, R.string.withdraw_tips1));
        }else {
            showLoadingView();
            if (userModel != null) {
                // The amount is multiplied by 100, rounded and sent as a double string, e.g.
                // "12.345" gives 1234.5, rounds to 1235 and is sent as "1235.0".
                mPresenter.userWithDraw(userModel.getData().getIdu(),""+((double) Math.round(Double.valueOf(actWithdrawValue.getText().toString()) * 100)));
            }else{
                stopLoadingView();
                // With no stored user the spinner is stopped and the login screen is opened
                // instead of sending a request.
                AppTools.toLogin(this);
            }
        }
    }

    @OnClick(R.id.act_withdraw_all)
    public void withdrawAll() {
        // Copies the raw balance string into the input, so the next withdraw checks it against
        // itself and passes the size test.
        actWithdrawValue.setText(value);
    }
}
