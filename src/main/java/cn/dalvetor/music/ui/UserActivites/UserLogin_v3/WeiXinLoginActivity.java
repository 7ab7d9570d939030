/*
 * Runs WeChat authorization login, with a path to phone login. onCreate registers the app with the
 * WeChat SDK and sets up a receiver for the "weixin_code_action" broadcast. weixinLogin sends a
 * SendAuth request tagged with a random state. The receiver forwards the returned code to
 * WeiXinLoginPresenter only when that state matches. The presenter answers through
 * weixinLogin(UserModel), which stores the user JSON and finishes on success; closing, pressing
 * back or a result of 1 from phone login set the stored user info to an empty string.
 */
package cn.dalvetor.music.ui.UserActivites.UserLogin_v3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.Constant;
import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.UserActivites.IWeiXinView;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.mvp.UserActivites.WeiXinLoginPresenter;
import cn.dalvetor.music.ui.Base.BaseActivity;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeiXinLoginActivity extends BaseActivity implements IWeiXinView {
    public static final int WX_LOGIN_CODE = 137;
    public static final int TO_BIND_WX = 144;
    public static final int CANCLE_HANDLE = 1;
    private WeiXinLoginPresenter weiXinLoginPresenter;
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @Bind(R.id.normal_toolbar_right)
    ImageView normalToolbarRight;
    private IWXAPI api;
    private String wxState;
    private BroadcastReceiver mReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // wxState is null until a request is sent, so earlier broadcasts are ignored, and any
            // broadcast whose weixin_state differs from the latest request is dropped. For
            // example, state "1523" only accepts weixin_state "1523".
            if (intent != null && intent.getAction().equals("weixin_code_action") && wxState != null && wxState.equals(intent.getStringExtra("weixin_state"))) {
                showLoadingView();
                weiXinLoginPresenter.weixinLogin(intent.getStringExtra("weixin_code"));
            }
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerToWx();
        setContentView(R.layout.act_weixin_login);
        ButterKnife.bind(this);
        initView();
        ChangeFonts((ViewGroup) getWindow().getDecorView());
    }
    @Override
    protected void onResume(){
        super.onResume();
        // Hides a spinner left from weixinLogin when the screen comes back to the front, such as
        // after leaving WeChat without approving. A matching broadcast shows it again.
        stopLoadingView();
    }

    private void initView() {
        weiXinLoginPresenter = new WeiXinLoginPresenter(this);
        IntentFilter intentFilter = new IntentFilter("weixin_code_action");
        // The permission argument means only senders holding Constant.INNER_BROADCAST reach this
        // receiver. It is unregistered in onDestroy.
        registerReceiver(mReciver, intentFilter, Constant.INNER_BROADCAST, null);
        normalToolbarLeft.setVisibility(View.INVISIBLE);
        normalToolbarRight.setVisibility(View.VISIBLE);
        normalToolbarTitle.setText(getString(R.string.login_by_weixin));
        normalToolbarRight.setImageResource(R.drawable.ic_sign_cancel);
    }

    private void registerToWx() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
    @OnClick(R.id.act_weixin_login_to_login)
    public void gotoLogin(){
        Intent LoginIntent = new Intent(this, LoginActivity.class);
        // The result comes back in onActivityResult, which closes this screen as well.
        startActivityForResult(LoginIntent, WX_LOGIN_CODE);
    }
    @OnClick(R.id.normal_toolbar_right)
    public void close(){
        // Does the same as a back press or a result of 1 from phone login, so leaving this way
        // does not keep a stored login.
        PreferManager.getInstance(this).setUserInfo("");
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PreferManager.getInstance(this).setUserInfo("");
        }
        // After clearing, back still falls through to the default handling, so the screen closes
        // as usual.
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.weixin_login)
    public void weixinLogin() {
        showLoadingView();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = wxState = TokenTools.randomInt(1000,2000)+"";

        // A false return means the request was not sent, so no broadcast will follow and the
        // spinner is hidden right away.
        if (!api.sendReq(req)) {
            stopLoadingView();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        if (mReciver !=  null){
            unregisterReceiver(mReciver);
        }
    }

    @Override
    public void weixinLogin(UserModel userModel) {
        // A null model skips both toasts but still hides the spinner. Only rc 1 stores the user
        // and finishes.
        if(userModel != null) {
            if (userModel.getRc() == 1) {
                Toast.makeText(this, StringTools.getString(this, R.string.weixin_login_s), Toast.LENGTH_SHORT).show();
                Log.e("微信登录成功后",GsonUtil.toJsonString(userModel));
                PreferManager.getInstance(this).setUserInfo(GsonUtil.toJsonString(userModel));
                finish();
            }else {
                showToast(StringTools.getString(this, R.string.weixin_login_f));
            }
        }
        stopLoadingView();
    }

    /**
     * Left empty; this screen drives its loading view directly in weixinLogin, the receiver and
     * onResume.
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
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from LoginActivity closes this screen. Result 1 first clears the user info,
        // while the 0 set by a successful phone login keeps what that login stored.
        if (resultCode == CANCLE_HANDLE) {
            PreferManager.getInstance(this).setUserInfo("");
        }
        finish();
    }

}
