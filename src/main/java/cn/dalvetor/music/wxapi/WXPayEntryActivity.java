/*
 * Receives WeChat payment results and turns each one into an SPMessage posted on the default
 * EventBus, then closes itself. The WeChat SDK reads the launching intent in onCreate and any
 * later intent in onNewIntent, and in both cases it calls onResp on this activity.
 */
package cn.dalvetor.music.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.model.SPMessage;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the intent being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        PayResp response = (PayResp) baseResp;
        SPMessage message = null;
        // Only payment responses make a message. Other types post nothing, but the activity still
        // finishes.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // An error code of 0 means success. Any other code, failure included, is reported as
            // PayCancel.
            if (baseResp.errCode == 0) {
                // An extra data value of "vip@rule" marks a VIP purchase, and any other or missing
                // value marks an ordinary purchase.
                if (response.extData != null && response.extData.equals("vip@rule")) {
                    message = new SPMessage(SPConstant.MessageType.PurchaseVipSuccess);
                } else {
                    message = new SPMessage(SPConstant.MessageType.PurchaseSuccess);
                }
            } else {
                message = new SPMessage(SPConstant.MessageType.PayCancel);
            }
        }
        if (message != null) EventBus.getDefault().post(message);
        // Finishes in every case, so the screen never stays open after a response.
        finish();
    }
}
