// Stand-in for the BeeCloud payment SDK's BCPay (cn.beecloud, not served by a registry): a plain stand-in for
// a payment service. Nothing is charged: every WeChat or Alipay payment is answered FAIL, never SUCCESS.
package cn.beecloud;

import android.content.Context;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;

import java.util.Map;

public class BCPay {

    private static final BCPay INSTANCE = new BCPay();

    public static void initWechatPay(Context context, String wechatAppId) {
    }

    public static BCPay getInstance(Context context) {
        return INSTANCE;
    }

    public void reqWXPaymentAsync(String billTitle, Integer billTotalFee, String billNum, Map<String, String> optional,
                                  BCCallback callback) {
        fail(callback, "WeChat Pay is not available");
    }

    public void reqAliPaymentAsync(String billTitle, Integer billTotalFee, String billNum, Map<String, String> optional,
                                   BCCallback callback) {
        fail(callback, "Alipay is not available");
    }

    /** Answers on a thread of its own, as the SDK does. */
    private static void fail(final BCCallback callback, final String detail) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.done(new BCPayResult(BCPayResult.RESULT_FAIL, -1, detail));
            }
        }).start();
    }
}
