package cn.dalvetor.music.view.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import cn.dalvetor.music.SPTestBase;
import cn.dalvetor.music.activity.SPHomeActivity;
import cn.dalvetor.music.fragment.SPTabFragment;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.helper.SPVipUtil;
import cn.dalvetor.music.model.SPMessage;
import cn.dalvetor.music.model.SPVipRule;
import cn.dalvetor.music.view.dialog.SPActionSheet;
import cn.dalvetor.music.view.dialog.SPAlertDialog;
import cn.dalvetor.music.view.dialog.SPCommentDialogTest;
import cn.dalvetor.music.wxapi.WXPayEntryActivity;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import server.CommentVipRoutes;

/**
 * The VIP offer (SPVipUtil.showVipRule) and buying a rule through WeChat pay: the stand-in WeChat answers
 * "cancelled", so nothing is paid; a paid answer comes only from this test, after the server has been told
 * the order is paid, and the app then shows VIP. Buying needs WeChat bound.
 */
public class SPVipPurchaseTest extends SPTestBase {

    private static SPActionSheet sheet() {
        return (SPActionSheet) SPUtils.actionSheetList.get(SPUtils.actionSheetList.size() - 1);
    }

    private static void chooseFirstRule() throws Exception {
        waitFor(() -> SPUtils.actionSheetList != null && !SPUtils.actionSheetList.isEmpty());
        SPActionSheet sheet = sheet();
        sheet.onItemClick(0, sheet.recyclerView.adapter.getData().get(0));
    }

    /** WeChat's answer to the app after a payment, delivered as WeChat delivers it (only tests pay). */
    private void payAnswer(SPHomeActivity home, String prepayId, String extData) {
        PayResp answer = new PayResp();
        answer.errCode = 0;
        answer.prepayId = prepayId;
        answer.extData = extData;
        Bundle bundle = new Bundle();
        answer.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = home.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = bundle;
        MMessageActV2.send(home, args);
        Intent delivered = shadowOf(home).getNextStartedActivity();
        delivered.putExtra("wx_token_key", args.token);
        launch(Robolectric.buildActivity(WXPayEntryActivity.class, delivered));
    }

    @Test
    public void vipRulesShowPricesAndBuyingOneIsCancelledByWechatUntilATestPays() throws Exception {
        // the listener has just signed in through WeChat (account wx-listener-5002), which sets WeChat up anew
        SPUtils.setLocalData("lang", 1);
        SPUtils.setLocalData("read_privacy_3", 1);
        SPHomeActivity home = launchHome();
        EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.WechatAuthSuccess, "code", "listener-5002", "state", "login"));
        waitFor(() -> top(home) instanceof SPTabFragment);
        SPVipUtil.create(home).showVipRule();
        waitFor(() -> SPUtils.actionSheetList != null && !SPUtils.actionSheetList.isEmpty()
                && sheet().recyclerView.adapter.getData().size() == 2);
        SPActionSheet sheet = sheet();
        sheet.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        sheet.recyclerView.layout(0, 0, 1080, 2000);
        SPVipRuleItem first = (SPVipRuleItem) sheet.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("18¥", first.price.getText().toString());
        assertEquals("原价 ¥30", first.originPrice.getText().toString());

        chooseFirstRule();
        waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> orders = server.store.where("payments", o -> o.get("user_id").getAsLong() == 5002);
        assertEquals(1, orders.size());
        assertEquals("vip@rule", orders.get(0).get("model").getAsString());
        assertEquals(0, orders.get(0).get("state").getAsInt());
        assertEquals(1800, orders.get(0).get("amount").getAsInt());
        assertEquals("0", SPUtils.getLocalData("is_vip"));

        String prepayId = orders.get(0).get("prepay_id").getAsString();
        CommentVipRoutes.paid(server.store, prepayId);
        payAnswer(home, prepayId, new SPVipRule().getModelName());
        waitFor(() -> "你已是会员".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", SPUtils.getLocalData("is_vip"));

        payAnswer(home, "wx-episode", "movie@episode");
        waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));

        // the month lasts the rule's 30 days; once they are over the app hears the listener is VIP no more
        JsonObject buyer = server.store.find("users", 5002);
        assertEquals(LocalDate.now().plusDays(30).toString(), buyer.get("vip_expired_date").getAsString());
        buyer.addProperty("vip_expired_date", LocalDate.now().minusDays(1).toString());
        home.checkVip(false);
        waitFor(() -> "0".equals(SPUtils.getLocalData("is_vip")));
    }

    @Test
    public void buyingWithoutWechatBoundAsksToBindItAndMakesNoOrder() throws Exception {
        SPCommentDialogTest.storeListener();
        server.store.find("users", 5002).add("openid", null);
        SPHomeActivity home = launchHome();
        SPVipUtil.create(home).showVipRule();
        chooseFirstRule();
        waitFor(() -> popup() instanceof SPAlertDialog);
        assertTrue(((SPAlertDialog) popup()).contentView.getText().toString().contains("绑定微信"));
        assertTrue(server.store.where("payments", o -> o.get("user_id").getAsLong() == 5002).isEmpty());
    }

    private static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window == null ? null : window.getContentView();
    }
}
