// Stand-in for the old WeChat SDK's SendAuth (com.tencent.mm.sdk.modelmsg, not served by a registry): its Req
// is the served WeChat OpenSDK's SendAuth.Req (fields scope and state).
package com.tencent.mm.sdk.modelmsg;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends com.tencent.mm.opensdk.modelmsg.SendAuth.Req {
    }
}
