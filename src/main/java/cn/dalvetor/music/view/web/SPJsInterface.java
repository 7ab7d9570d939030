/*
 * Exposes share and image-download actions to page JavaScript in a WebView. JavaScript calls these
 * on a background thread, so each action that touches the UI is posted to the main thread, and the
 * method returns a string right away. downloadImage asks for storage permission first and then
 * calls saveImage. saveImage loads the bitmap with Picasso into a Target and writes it to the
 * device gallery.
 */
package cn.dalvetor.music.view.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.dalvetor.music.R;
import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPPermission;
import cn.dalvetor.music.helper.SPShareHelper;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.view.common.SPLoading;
import cn.dalvetor.music.view.dialog.SPActionSheet;

import com.blankj.utilcode.util.ThreadUtils;
import com.just.agentweb.AgentWeb;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import es.dmoral.toasty.Toasty;

import java.util.HashSet;
import java.util.Set;

public class SPJsInterface {

    private Context context;

    private AgentWeb agent;

    /**
     * Picasso holds Targets only weakly, so this set keeps each pending one alive until its load
     * succeeds or fails.
     */
    private final Set<Target> pendingTargets = new HashSet<>();

    public SPJsInterface(AgentWeb agent, Context context) {
        this.agent = agent;
        this.context = context;
    }

    @JavascriptInterface
    public String share(String params) {
        // Gson returns null for a null or empty string, which is reported back as "false".
        SPShareHelper.ShareObject shareObject = SPApi.getGson().fromJson(params, SPShareHelper.ShareObject.class);
        if (shareObject == null) return "false";
        ThreadUtils.runOnUiThread(() -> {
            // The two label ids and the two icon ids line up by position.
            SPActionSheet.create(context)
                    .share(new int[]{
                                    R.string.wechat_moment,
                                    R.string.wechat,

                            },
                            new int[]{
                                    R.drawable.ics_moment,
                                    R.drawable.ics_wechat
                            })
                    .onClick(new SPShareHelper(shareObject))
                    .show();
        });
        // Returns as soon as the sheet is scheduled, not after the user picks an option.
        return "true";
    }

    @JavascriptInterface
    public String downloadImage(String url) {
        ThreadUtils.runOnUiThread(() -> {
            SPPermission.getInstance()
                    .onAccept(() -> saveImage(url))
                    .onReject(() -> Toasty.error(context, R.string.photo_download_permission, Toast.LENGTH_LONG).show())
                    .request("android.permission.WRITE_EXTERNAL_STORAGE");
        });
        // Returns at once, whatever the permission result or whether the save succeeds.
        return "true";
    }

    private void saveImage(String url) {
        // The loading indicator is hidden in both the success and failure callbacks.
        SPLoading.getInstance(context).show();
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Removes itself first so the set does not grow with finished loads.
                pendingTargets.remove(this);
                SPLoading.getInstance(context).hide();
                // Uses the current Unix time in seconds as the image description.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Subat", "" + System.currentTimeMillis() / 1000);
                SPUtils.showSuccess(R.string.image_save_success);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                pendingTargets.remove(this);
                SPLoading.getInstance(context).hide();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        pendingTargets.add(target);
        Picasso.get().load(url).into(target);
    }
}
