/*
 * Binds the given user id as this device's JPush alias. The callback logs a success message when
 * the result code is 0, and otherwise logs the returned text.
 */
package cn.dalvetor.music.Tools;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

public class PushTools {

    public static void setAlias(Context context, String uid) {
        JPushInterface.setAlias(context, uid, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                if (i == 0) {
                    Log.e("绑定别名", "绑定别名成功！");
                } else {
                    Log.e("绑定别名", s);
                }
            }
        });
    }
}
