/*
 * Receives MiPush SDK callbacks. When a notification is clicked, its JSON content is parsed and
 * its pushUrl is passed to SPUtils.handleUrl two seconds later on the UI thread. Arrivals, clicks
 * and command results store the latest registration id, alias, topic, user account and accept-time
 * arguments in instance fields. A successful registration result is also reported to the server
 * through SPPushUtils.register with the brand string "xiaomi".
 */
package cn.dalvetor.music.service;

import android.content.Context;
import android.text.TextUtils;

import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPPushMessage;

import com.blankj.utilcode.util.ThreadUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class SPMIPushReceiver extends PushMessageReceiver
{
    private String mRegId;
    private long   mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;

     @Override
     public void onNotificationMessageClicked(Context context, MiPushMessage message)
     {
         mMessage = message.getContent();
         try
         {
             // Gson throws on content that is not valid JSON for SPPushMessage, and the catch
             // below swallows it, so such a click opens nothing. Null content parses to null and
             // is skipped by the check.
             SPPushMessage sMessage = SPApi.getGson().fromJson(mMessage, SPPushMessage.class);
             if (sMessage != null)
             {
                 // The 2000 ms delayed task runs on the UI thread and captures the sMessage parsed
                 // for this click.
                 ThreadUtils.runOnUiThreadDelayed(()->
                 {
                     SPUtils.handleUrl(sMessage.pushUrl);
                 },2000);
             }
         }
         catch (Exception exception)
         {

         }
         // Only the first non-empty value among topic, alias and user account is stored. A message
         // that carries both a topic and an alias updates mTopic alone.
         if (!TextUtils.isEmpty(message.getTopic())) {
             mTopic = message.getTopic();
         } else if (!TextUtils.isEmpty(message.getAlias())) {
             mAlias = message.getAlias();
         } else if (!TextUtils.isEmpty(message.getUserAccount())) {
             mUserAccount = message.getUserAccount();
         }
     }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message)
    {
        // Same bookkeeping as a click, except the content is only stored, never parsed or acted
        // on.
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
     public void onCommandResult(Context context, MiPushCommandMessage message)
     {
         String command = message.getCommand();
         List<String> arguments = message.getCommandArguments();
         // A missing or short argument list gives null instead of an index error. With one
         // argument, cmdArg2 stays null.
         String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
         String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
         // Each branch stores its arguments only when the result code is 0. Any other code, or a
         // command name not listed, leaves the fields unchanged.
         if ("register".equals(command))
         {
             if (message.getResultCode() == 0L) {
                 mRegId = cmdArg1;
             }
         }
         else if ("set-alias".equals(command))
         {
             if (message.getResultCode() == 0L) {
                 mAlias = cmdArg1;
             }
         }
         else if ("unset-alias".equals(command))
         {
             if (message.getResultCode() == 0L) {
                 mAlias = cmdArg1;
             }
         }
         else if ("subscribe-topic".equals(command))
         {
             if (message.getResultCode() == 0L) {
                 mTopic = cmdArg1;
             }
         }
         else if ("unsubscibe-topic".equals(command))
         {
             if (message.getResultCode() == 0L) {
                 mTopic = cmdArg1;
             }
         }
         else if ("accept-time".equals(command))
         {
             // accept-time is the only command whose second argument is used; the two values go to
             // mStartTime and mEndTime.
             if (message.getResultCode() == 0L) {
                 mStartTime = cmdArg1;
                 mEndTime = cmdArg2;
             }
         }
     }

     @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message)
     {
         String command = message.getCommand();
         List<String> arguments = message.getCommandArguments();
         String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
         String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
         // Unlike onCommandResult, a successful register result here is also uploaded, with
         // cmdArg1 as the registration id.
         if ("register".equals(command))
         {
             if (message.getResultCode() == 0L) {
                 mRegId = cmdArg1;
                 SPPushUtils.register(cmdArg1,"xiaomi");
             }
         }
     }
}
