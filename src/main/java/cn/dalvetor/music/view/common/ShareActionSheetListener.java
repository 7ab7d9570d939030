/*
 * Handles a tap in a share action sheet: the tapped item's icon selects WeChat chat, link copy or,
 * for any other icon, WeChat moments. Link copy puts the share URL on the clipboard and shows a
 * success message. The WeChat paths send a webpage message built from the ShareObject, adding the
 * poster as a thumbnail when it loads.
 */
package cn.dalvetor.music.view.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.dalvetor.music.R;
import cn.dalvetor.music.general.SPApplication;
import cn.dalvetor.music.helper.ActivityUtils;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPCategory;
import cn.dalvetor.music.view.dialog.SPActionSheet;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

public class ShareActionSheetListener implements SPActionSheet.Listener<SPCategory> {

    @Override
    public void onItemClick(SPActionSheet dialog, int position, SPCategory data) {
        dialog.hide();

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareObject.url;
        int scene = 0;
        // The scene is chosen by comparing the item's icon resource, so an item with any other
        // icon falls into the timeline branch.
        if (data.iconDrawable == R.drawable.ics_wechat){
            scene = SendMessageToWX.Req.WXSceneSession;
        }else if (data.iconDrawable == R.drawable.ics_link){
            ClipboardManager cmb = (ClipboardManager) ActivityUtils.getTopActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(shareObject.name, shareObject.url);
            cmb.setPrimaryClip(clipData);

            SPUtils.showSuccess(R.string.copy_success);
            return;
        }else{
            scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareObject.name;
        msg.description = shareObject.description;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = scene;

        // Without a poster URL the message goes out at once, with no thumbnail.
        if (shareObject.posterUrl == null || shareObject.posterUrl.isEmpty()) {
            SPApplication.app().wechatApi.sendReq(req);
            return;
        }

        // The request is sent whether the poster loads or fails; only the thumbnail differs.
        shareTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                req.message.setThumbImage(bitmap);
                SPApplication.app().wechatApi.sendReq(req);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                SPApplication.app().wechatApi.sendReq(req);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        Picasso.get().load(shareObject.posterUrl).into(shareTarget);
    }

    ShareObject shareObject;
    /**
     * Static so the target stays strongly referenced while Picasso loads, since Picasso holds
     * targets only weakly; each new share replaces the previous target.
     */
    static Target shareTarget;

    public ShareActionSheetListener(ShareObject shareObject) {
        this.shareObject = shareObject;
    }

    public static class ShareObject{
        public String name;
        public String description;
        public String posterUrl;
        public String url;
    }
}
