/*
 * Gates features behind login and drives the WeChat sign-in and privacy-consent flows.
 * requireLogin stores the caller's follow-up message in the static nextMessage. It then either
 * reports that no user is signed in, optionally offering a WeChat login sheet, or refreshes the
 * stored user from the server and broadcasts a sticky LoginSuccess event. wechatLogin sends the
 * auth request through the application's WeChat API. readPrivacy shows a modal consent dialog
 * whose choice is either saved locally or ends the top activity.
 */
package cn.dalvetor.music.helper;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;

import cn.dalvetor.music.R;
import cn.dalvetor.music.general.SPApplication;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.model.SPCategory;
import cn.dalvetor.music.model.SPMessage;
import cn.dalvetor.music.model.SPUser;
import cn.dalvetor.music.view.dialog.SPActionSheet;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SPLoginUtils {
    /**
     * Overwritten on every requireLogin call, and set to null by the shorter overloads, so it
     * holds the message of the latest call.
     */
    public static SPConstant.MessageType nextMessage;

    public static boolean requireLogin(Context context) {
        return requireLogin(context, false);
    }

    public static boolean requireLogin(Context context, boolean needReturn) {
        return requireLogin(context, needReturn, null);
    }

    /**
     * Returns true when the stored user id is 0, meaning the caller must stop. Returns false for a
     * signed-in user; that user's profile refresh runs asynchronously and may finish after the
     * caller has continued.
     */
    public static boolean requireLogin(Context context, boolean needReturn, SPConstant.MessageType message) {
        nextMessage = message;
        if (SPUtils.getUserId() == 0) {
            // Without needReturn nothing is shown, and the caller learns of the missing login only
            // from the true result.
            if (needReturn) {
                ArrayList<SPCategory> actionSheetCategories = new ArrayList<>();
                actionSheetCategories.add(SPCategory.makeButton(SPUtils.getString(R.string.wechat_login))
                        .setBackgroundColor(SPColor.wechat)
                        .setTextColor(SPColor.white)
                        .setPadding(10)
                        .setMarginHorizontal(15));

                //Add a space view
                actionSheetCategories.add(SPCategory.makeSpace(30));

                SPActionSheet.create(context)
                        .setTitle(R.string.choose_login_type)
                        .setData(actionSheetCategories)
                        .onClick(new SPActionSheet.Listener() {
                            @Override
                            public void onItemClick(SPActionSheet actionSheet, int position, Object object) {
                                // Position is ignored, so tapping any row, the spacer included,
                                // starts WeChat login with state "login".
                                actionSheet.hide();
                                wechatLogin("login");
                            }
                        })
                        .show();
            }
            return true;
        } else {
            // Refreshes the cached user, id and token from the server. Because the event is posted
            // as sticky, subscribers that register later still receive LoginSuccess.
            SPApi.post(SPUser.class, "user@user.one")
                    .addParam("id", SPUtils.getUserId())
                    .onOne(user -> {
                        SPUtils.setLocalData("user", user);
                        SPUtils.setLocalData("user_id", user.id + "");
                        SPUtils.setLocalData("app_token", user.app_token);
                        EventBus.getDefault().postSticky(new SPMessage(SPConstant.MessageType.LoginSuccess));
                    });
        }

        return false;
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button: decline (the positive
     * button) finishes the top activity, and accept (the negative button) stores read_privacy_3 =
     * 1.
     */
    public static MaterialDialog readPrivacy(Context context) {
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .positiveColor(SPColor.text2)
                .negativeColor(SPColor.primary)
                .typeface(SPUtils.font(), SPUtils.font())
                .content(SPUtils.getClickableHtml(SPUtils.getString(R.string.privacy_content_dialog)))
                .contentColor(SPColor.text)
                .positiveText(R.string.decline)
                .onPositive((d, action) -> {
                    d.dismiss();
                    ActivityUtils.getTopActivity().finish();
                })
                .negativeText(R.string.accept)
                .onNegative((d, action) -> {
                    SPUtils.setLocalData("read_privacy_3", 1);
                })
                .build();

        dialog.getContentView().setLinkTextColor(SPColor.primary);
        dialog.getContentView().setTextSize(SPUtils.sp2px(6.00f));
        dialog.setCancelable(false);
        dialog.getContentView().setAutoLinkMask(Linkify.WEB_URLS);
        dialog.getContentView().setMovementMethod(LinkMovementMethod.getInstance());
        // The content is set again after the auto-link mask and LinkMovementMethod are applied,
        // because the mask only takes effect on setText; this makes the web links in the text
        // tappable.
        dialog.getContentView().setText(SPUtils.getClickableHtml(SPUtils.getString(R.string.privacy_content_dialog)));
        dialog.show();

        return dialog;
    }

    public static void wechatLogin(String type) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state value comes back in the WeChat auth response, so the response handler can tell
        // which flow started the request.
        req.state = type;
        SPApplication.app().wechatApi.sendReq(req);
    }
}
