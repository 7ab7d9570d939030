package cn.dalvetor.music.Tools;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a link or a piece of music to WeChat: target 1 a chat, 2 the moments, 3 the favourites.
 */
public class ShareTools {

    public static void shareLink(Context context, int target, String image, String url, String title, String description) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        send(context, target, new WXMediaMessage(page), title, description);
    }

    public static void shareMusic(Context context, int target, String image, String url, String title, String description) {
        WXMusicObject music = new WXMusicObject();
        music.musicUrl = url;
        send(context, target, new WXMediaMessage(music), title, description);
    }

    private static void send(Context context, int target, WXMediaMessage message, String title, String description) {
        message.title = title;
        message.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = target == 2 ? SendMessageToWX.Req.WXSceneTimeline
                : target == 3 ? SendMessageToWX.Req.WXSceneFavorite : SendMessageToWX.Req.WXSceneSession;
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.sendReq(req);
    }
}
