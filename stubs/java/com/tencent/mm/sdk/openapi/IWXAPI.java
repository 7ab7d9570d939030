// Stand-in for the old WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi, not served by a registry): the calls
// the older screens make, answered by the served WeChat OpenSDK (com.tencent.mm.opensdk).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
