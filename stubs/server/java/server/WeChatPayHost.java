/*
 * Stand-in for WeChat's payment (a billing host that can't be had: no WeChat app is installed here). It stands
 * between the app and the served WeChat OpenSDK in front of every WeChat API object the app makes (a shadow of
 * WXAPIFactory, named in src/test/resources/robolectric.properties): a pay request (PayReq) is answered the way
 * WeChat answers an app, through the app's .wxapi.WXPayEntryActivity, and the answer is always "not paid" (the
 * user cancelled). Every other call goes on to the SDK unchanged.
 */
package server;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.dalvetor.music.general.SPApplication;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

@Implements(WXAPIFactory.class)
public class WeChatPayHost implements InvocationHandler {

    private final IWXAPI wechat;

    private WeChatPayHost(IWXAPI wechat) {
        this.wechat = wechat;
    }

    /** The SDK's WeChat API with the stand-in in front. */
    @Implementation
    protected static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature, int launchMode) {
        IWXAPI wechat = reflector(Factory.class).createWXAPI(context, appId, checkSignature, launchMode);
        return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                new WeChatPayHost(wechat));
    }

    @ForType(WXAPIFactory.class)
    interface Factory {
        @Static @Direct
        IWXAPI createWXAPI(Context context, String appId, boolean checkSignature, int launchMode);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getName().equals("sendReq") && args[0] instanceof PayReq) {
            PayReq pay = (PayReq) args[0];
            if (!pay.checkArgs()) return false;
            PayResp answer = new PayResp();
            answer.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            answer.prepayId = pay.prepayId;
            answer.extData = pay.extData;
            new Handler(Looper.getMainLooper()).post(() -> deliver(answer));
            return true;
        }
        try {
            return method.invoke(wechat, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** Starts the app's WXPayEntryActivity with the answer, as WeChat does. */
    private static void deliver(PayResp answer) {
        Activity app = SPApplication.app().getTopActivity();
        Bundle bundle = new Bundle();
        answer.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Intent sent = shadowOf(app).getNextStartedActivity();
        sent.putExtra("wx_token_key", args.token);
        try {
            Robolectric.buildActivity(Class.forName(args.targetClassName).asSubclass(Activity.class), sent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
