package cn.dalvetor.music.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.model.SPMessage;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's callback for sign-in and sharing: a sign-in reply is posted as WechatAuthSuccess {code, state} (or
 * WechatAuthCancel) and, for the older screens, sent as the broadcast weixin_code_action {weixin_code, weixin_state}
 * and on RxBus; a finished share is posted as ShareComplete.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        SPMessage message = null;
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp response = (SendAuth.Resp) baseResp;
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                message = new SPMessage(SPConstant.MessageType.WechatAuthSuccess, "code", response.code, "state", response.state);
                sendBroadcast(new Intent("weixin_code_action").putExtra("weixin_code", response.code).putExtra("weixin_state", response.state));
                RxBus.getInstance().post(response.code); // the withdraw screen binds WeChat with the code it gets on the bus
            } else {
                message = new SPMessage(SPConstant.MessageType.WechatAuthCancel);
            }
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            message = new SPMessage(SPConstant.MessageType.ShareComplete);
        }
        if (message != null) EventBus.getDefault().post(message);
        finish();
    }
}
