/*
 * Runs the WeiXin sign-in screen. A tap on the login button sends an authorization request with a
 * random state through the WeChat SDK. The code comes back as a "weixin_code_action" broadcast,
 * accepted only when its state matches, and is passed to WeiXinLoginPresenter. Its outcome is
 * handled in weixinLogin(UserModel), which saves the user info and either closes the screen or
 * opens phone binding. Closing, pressing back, or a child result of 1 clears the stored user info.
 */
package cn.dalvetor.music.ui.UserActivites;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.Constant;
import cn.dalvetor.music.R;
import cn.dalvetor.music.util.EncryptUtils;
import cn.dalvetor.music.util.JsonUtils;
import cn.dalvetor.music.util.StringUtils;
import cn.dalvetor.music.data.UserDataStore;
import cn.dalvetor.music.mvp.UserActivites.IWeiXinView;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.mvp.UserActivites.WeiXinLoginPresenter;
import cn.dalvetor.music.ui.Base.BaseActivity;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeiXinLoginActivity extends BaseActivity implements IWeiXinView {

    private IWXAPI wxApi;
    private WeiXinLoginPresenter presenter;
    /**
     * State sent with the last authorization request; it is null until the first tap, so code
     * broadcasts arriving before any request are ignored.
     */
    private String wxState;

    private void initWeiXinApi() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWeiXinApi();
        setContentView(R.layout.act_weixin_login);
        ButterKnife.bind(this);
        initLoginComponents();
        ChangeFonts((ViewGroup) getWindow().getDecorView());
    }

    private void initLoginComponents() {
        presenter = new WeiXinLoginPresenter(WeiXinLoginActivity.this);
        //微信code广播返回
        IntentFilter filter = new IntentFilter("weixin_code_action");
        // Requiring Constant.INNER_BROADCAST as the sender permission limits which apps can
        // deliver the code broadcast.
        registerReceiver(loginReceiver, filter, Constant.INNER_BROADCAST, null);
    }

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //微信登录业务逻辑
            if (intent != null) {
                // Comparing the returned state with wxState rejects a code that belongs to another
                // or stale request; e.g. a request sent with state "1534" only accepts a broadcast
                // whose weixin_state is "1534".
                if (intent.getAction().equals("weixin_code_action") && wxState != null && wxState.equals(intent.getStringExtra("weixin_state"))) {
                    showLoadingView();
                    presenter.weixinLogin(intent.getStringExtra("weixin_code"));
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Stops the spinner when the user returns from the WeChat app or a child screen, even if
        // no code broadcast arrives.
        stopLoadingView();
    }

    /**
     * Empties the stored user info before leaving.
     */
    @OnClick({R.id.act_weixin_login_colse}) public void close() {
        //关闭，返回
        UserDataStore.getInstance(this).saveUserInfo("");
        this.finish();
    }

    @OnClick({R.id.act_weixin_login_to_register})
    public void gotoRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivityForResult(intent,137);
    }

    @OnClick({R.id.weixin_login})
    public void weixinLogin() {
        showLoadingView();
        //微信登陆
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state is the text of a number from EncryptUtils.randomInRange(1000, 2000), also kept
        // in wxState for the receiver's check.
        req.state = wxState = EncryptUtils.randomInRange(1000,2000)+"";
        // sendReq returns false when the request could not be handed to the WeChat app, so the
        // spinner is stopped right away instead of waiting for onResume.
        if (!wxApi.sendReq(req)) {
            stopLoadingView();
        }
    }

    @Override
    public void weixinLogin(UserModel model) {
        if (model != null) {
            if (model.getRc() == 1) {
                Toast.makeText(this, StringUtils.getString(this, R.string.weixin_login_s), Toast.LENGTH_SHORT).show();
                Log.e("微信登录成功后", String.valueOf(model.getRc()));
                UserDataStore.getInstance(this).saveUserInfo(JsonUtils.toJson(model));
                // An account without a phone goes to RegisterActivity in phone-binding mode; its
                // result reaches onActivityResult, which then finishes this screen.
                if(StringUtils.isEmpty(model.getData().getPhone())){
                    Intent registerIntent = new Intent(this,RegisterActivity.class);
                    registerIntent.putExtra("bind_phone",true);
                    startActivityForResult(registerIntent,144);
                }else{
                    finish();
                }
            } else {
                showToast(StringUtils.getString(this, R.string.weixin_login_f));
            }
        }
        // Runs for every outcome, including a null model, so the spinner is stopped after each
        // reply.
        stopLoadingView();
    }

    @OnClick({R.id.act_weixin_login_to_login})
    public void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent,137);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void noData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 from register, login or phone binding discards the saved user info;
        // any result then closes this screen.
        if (resultCode == 1) {
            UserDataStore.getInstance(this).saveUserInfo("");
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back clears the stored user info the same way close() does, then defers to the default
        // back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            UserDataStore.getInstance(this).saveUserInfo("");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        if(loginReceiver != null)
            unregisterReceiver(loginReceiver);
    }
}
