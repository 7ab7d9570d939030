/*
 * Stand-in for the Douyin Open SDK's Authorization model (com.bytedance.sdk.open.aweme.authorize.model), which
 * no registry serves: the sign-in request the app fills in.
 */
package com.bytedance.sdk.open.aweme.authorize.model;

public class Authorization {
    public static class Request {
        public String scope;
        public String callerLocalEntry;
    }
}
