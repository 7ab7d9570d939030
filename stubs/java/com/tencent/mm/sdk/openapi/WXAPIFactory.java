// Stand-in for the old WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi, not served by a registry):
// hands out an IWXAPI that passes each call to the served WeChat OpenSDK's own IWXAPI.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        final com.tencent.mm.opensdk.openapi.IWXAPI api =
                com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, appId, checkSignature);
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return api.registerApp(id);
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return api.sendReq(req);
            }
        };
    }
}
