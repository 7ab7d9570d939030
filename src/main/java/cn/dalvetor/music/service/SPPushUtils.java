/*
 * Registers the device with each vendor push service whose ROM check in RomUtils matches, then
 * reports each successful registration id to the server with a brand string. The vivo and OPPO
 * results come back through callbacks here. The MiPush result arrives later in
 * SPMIPushReceiver.onReceiveRegisterResult, which also calls register.
 */
package cn.dalvetor.music.service;

import android.app.Application;

import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPUtils;

import com.blankj.utilcode.util.RomUtils;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

public class SPPushUtils
{
    public static void initPush(Application application)
    {
        // The three ROM checks are separate ifs, not else-if, so every check that matches runs its
        // own registration.
        if (RomUtils.isOppo())
        {
            HeytapPushManager.init(application, true);
            HeytapPushManager.register(application, "OPPO_APP_KEY_PLACEHOLDER", "OPPO_APP_SECRET_PLACEHOLDER", new OppoPushCallback());
        }
        if (RomUtils.isVivo())
        {
            // Initialisation errors are swallowed, and turnOnPush still runs afterwards.
            try
            {
                PushClient.getInstance(application).initialize();
            }
            catch (Exception e)
            {

            }
            PushClient.getInstance(application).turnOnPush(i ->
            {
                // A state of 0 is treated as success; only then is the id read back from the
                // client and reported.
                if (i == 0)
                {
                    register(PushClient.getInstance(application).getRegId(),"vivo");
                }
            });
        }
        if (RomUtils.isXiaomi())
        {
            MiPushClient.registerPush(application, "XIAOMI_APP_ID_PLACEHOLDER", "XIAOMI_APP_KEY_PLACEHOLDER");
        }
    }

    public static void register(String registerId,String brand)
    {
        SPApi.post(Boolean.class,"push@push.register")
                .addParam("register_id",registerId)
                .addParam("user_id", SPUtils.getUserId())
                .addParam("brand",brand)
                .onOne(result ->
                {

                });
    }

    public static class OppoPushCallback implements ICallBackResultService
    {

        @Override
        public void onRegister(int i, String s)
        {
            // Only code 0 reports s as the registration id; every other callback in this class
            // does nothing.
            if (i == 0)
            {
                register(s,"oppo");
            }
        }

        @Override
        public void onUnRegister(int i)
        {

        }

        @Override
        public void onGetPushStatus(int i, int i1)
        {

        }

        @Override
        public void onGetNotificationStatus(int i, int i1)
        {

        }

        @Override
        public void onError(int i, String s)
        {

        }

        @Override
        public void onSetPushTime(int i, String s)
        {

        }
    }
}
