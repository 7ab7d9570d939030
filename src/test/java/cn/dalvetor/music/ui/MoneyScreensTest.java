package cn.dalvetor.music.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.ui.UserActivites.MyBalanceActivity;
import cn.dalvetor.music.ui.UserActivites.MyIntegralActivity;
import cn.dalvetor.music.ui.UserActivites.MyVipActivity;
import cn.dalvetor.music.ui.UserActivites.ReChargeActivity;
import cn.dalvetor.music.ui.UserActivites.UserBuyActivity;
import cn.dalvetor.music.ui.UserActivites.WithDrawActivity;
import server.StubServer;

import static cn.dalvetor.music.SPTestBase.balance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Balance, integral, VIP, buying, recharge and withdraw of the older screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MoneyScreensTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        OldScreens.resetSettings();
        server = StubServer.start();
        System.setProperty("music.api", server.baseUrl());
        balance(server.store, "11001", 3000);
        balance(server.store, "11002", 100);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void signIn(String idu) {
        PreferManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .setUserInfo("{\"rc\":1,\"data\":{\"idu\":\"" + idu + "\",\"nickname\":\"M\"}}");
    }

    private JsonObject member(String idu) {
        return server.store.where("members", m -> m.get("idu").getAsString().equals(idu)).get(0);
    }

    private List<JsonObject> orders(String idu) {
        return server.store.where("old_orders", o -> o.get("user_id").getAsString().equals(idu));
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static String toast(Activity screen, int id) {
        return StringTools.getString(screen, id);
    }

    @Test
    public void balanceShowsTheHistoryAndLeadsToWithdrawAndRecharge() throws Exception {
        signIn("11001");
        MyBalanceActivity balance = start(MyBalanceActivity.class, new Intent());
        RecyclerView list = balance.findViewById(R.id.home_fg_find_list);
        OldScreens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(1 + 2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals("30.0", ((TextView) list.findViewById(R.id.act_my_integral_value)).getText().toString().replaceAll("[^0-9.]", ""));
        OldScreens.click(list.findViewById(R.id.act_my_balance_withdraw));
        Intent next = shadowOf(balance).getNextStartedActivity();
        assertEquals(WithDrawActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("30.0", next.getStringExtra(WithDrawActivity.BALANCE_VALUE));
        OldScreens.click(list.findViewById(R.id.act_my_balance_recharge));
        assertEquals(ReChargeActivity.class.getName(), shadowOf(balance).getNextStartedActivity().getComponent().getClassName());

        // the next page (none) adds no row
        balance.onRefresh(com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection.BOTTOM);
        String noMore = toast(balance, R.string.list_no_more);
        OldScreens.waitFor(() -> noMore.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1 + 2, list.getAdapter().getItemCount());
    }

    @Test
    public void integralShowsThePointsAndTheirHistory() throws Exception {
        signIn("11001");
        MyIntegralActivity integral = start(MyIntegralActivity.class, new Intent());
        RecyclerView list = integral.findViewById(R.id.home_fg_find_list);
        OldScreens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        TextView points = integral.findViewById(R.id.act_my_integral_value);
        OldScreens.waitFor(() -> points.getText().toString().equals("80"));
        assertEquals("80", points.getText().toString());
        assertTrue(list.getAdapter().getItemCount() >= 2);
        OldScreens.click(integral.findViewById(R.id.normal_toolbar_right));
        assertTrue(OldScreens.webPage(integral).contains("Points"));
    }

    @Test
    public void integralHelpWithoutTheServersPointsSaysSoInsteadOfOpening() throws Exception {
        signIn("99999"); // no such member: user/integral answers without data
        MyIntegralActivity integral = start(MyIntegralActivity.class, new Intent());
        java.lang.reflect.Field answer = MyIntegralActivity.class.getDeclaredField("userintegral");
        answer.setAccessible(true);
        OldScreens.waitFor(() -> {
            try {
                return answer.get(integral) != null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        OldScreens.click(integral.findViewById(R.id.normal_toolbar_right));
        assertEquals(toast(integral, R.string.error_info_1), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(integral).getNextStartedActivity());
    }

    @Test
    public void vipProductPaidFromTheBalanceMakesTheMemberVip() throws Exception {
        signIn("11001");
        MyVipActivity vip = start(MyVipActivity.class, new Intent());
        OldScreens.waitFor(() -> {
            try {
                java.lang.reflect.Field f = MyVipActivity.class.getDeclaredField("vipInfoModel");
                f.setAccessible(true);
                return f.get(vip) != null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        OldScreens.click(vip.findViewById(R.id.act_my_vip_buy));
        PopupWindow window = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView month = window.getContentView().findViewById(R.id.bottom_buy_vip_normal);
        assertEquals("VIP, one month", month.getText().toString());
        OldScreens.click(month);
        Intent buyIntent = shadowOf(vip).getNextStartedActivity();
        assertEquals("1", buyIntent.getStringExtra(UserBuyActivity.BUY_TYPE));

        UserBuyActivity buy = start(UserBuyActivity.class, buyIntent);
        TextView fee = buy.findViewById(R.id.act_buy_value);
        assertEquals("￥15.0", fee.getText().toString());
        OldScreens.click(buy.findViewById(R.id.act_buy_by_balance));
        OldScreens.click(buy.findViewById(R.id.act_buy_ok));
        OldScreens.waitFor(buy::isFinishing);
        assertEquals(UserBuyActivity.BUY_SUSSESS, shadowOf(buy).getResultCode());
        assertEquals(1500, member("11001").get("balance").getAsInt());
        assertEquals(1, orders("11001").get(0).get("paid").getAsInt());
        assertEquals(1, server.store.where("old_purchases", p -> p.get("user_id").getAsString().equals("11001")
                && p.get("product_type").getAsInt() == 1 && p.get("product_id").getAsString().equals("11011")).size());

        MyVipActivity again = start(MyVipActivity.class, new Intent());
        TextView state = again.findViewById(R.id.act_my_vip_is);
        OldScreens.waitFor(() -> state.getText().toString().contains(java.time.LocalDate.now().plusDays(30).toString()));
        assertTrue(state.getText().toString().contains(java.time.LocalDate.now().plusDays(30).toString()));
    }

    private UserBuyActivity buySong(String payRow) throws Exception {
        signIn("11002");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), UserBuyActivity.class);
        cn.dalvetor.music.mvp.UserActivites.VipInfoModel.DataBean.ProductsBean song = new cn.dalvetor.music.mvp.UserActivites.VipInfoModel.DataBean.ProductsBean();
        song.setTitle("Tarim sands");
        song.setTotalFee("200");
        song.setProduct_id("7004");
        intent.putExtra(UserBuyActivity.PRODUCT_INFO, song);
        intent.putExtra(UserBuyActivity.BUY_TYPE, "2");
        UserBuyActivity buy = start(UserBuyActivity.class, intent);
        OldScreens.click(buy.findViewById(payRow.equals("balance") ? R.id.act_buy_by_balance : R.id.act_buy_by_weixin));
        OldScreens.click(buy.findViewById(R.id.act_buy_ok));
        return buy;
    }

    @Test
    public void aSongTheBalanceDoesNotCoverIsRefusedAndStaysUnbought() throws Exception {
        UserBuyActivity buy = buySong("balance");
        String refused = toast(buy, R.string.user_buy_f);
        OldScreens.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertFalse(buy.isFinishing());
        assertEquals(100, member("11002").get("balance").getAsInt());
        assertEquals(0, orders("11002").get(0).get("paid").getAsInt());
        assertTrue(server.store.where("old_purchases", p -> p.get("user_id").getAsString().equals("11002")).isEmpty());
    }

    @Test
    public void weChatPayGoesToBeeCloudWhichLeavesTheOrderUnpaid() throws Exception {
        UserBuyActivity buy = buySong("weixin");
        String failed = toast(buy, R.string.rechare_value_f);
        OldScreens.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertFalse(buy.isFinishing());
        assertEquals(0, orders("11002").get(0).get("paid").getAsInt());
        assertEquals(200, orders("11002").get(0).get("total_fee").getAsInt());
    }

    @Test
    public void rechargeMakesAnOrderThatBeeCloudLeavesUnpaid() throws Exception {
        signIn("11001");
        ReChargeActivity recharge = start(ReChargeActivity.class, new Intent());
        ((EditText) recharge.findViewById(R.id.act_recharge_value)).setText("20");
        OldScreens.click(recharge.findViewById(R.id.act_recharge_btn_ok));
        String failed = toast(recharge, R.string.rechare_value_f);
        OldScreens.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        JsonObject order = orders("11001").get(0);
        assertEquals(2000, order.get("total_fee").getAsInt());
        assertEquals(0, order.get("paid").getAsInt());
        assertEquals(3000, member("11001").get("balance").getAsInt());
    }

    private WithDrawActivity withdraw(String idu, String balance, String amount) throws Exception {
        signIn(idu);
        WithDrawActivity withdraw = start(WithDrawActivity.class, new Intent().putExtra(WithDrawActivity.BALANCE_VALUE, balance));
        OldScreens.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        ((EditText) withdraw.findViewById(R.id.act_withdraw_value)).setText(amount);
        OldScreens.click(withdraw.findViewById(R.id.act_withdraw_ok));
        return withdraw;
    }

    @Test
    public void withdrawWithinTheBalanceToABoundWeChat() throws Exception {
        withdraw("11001", "30.0", "10");
        OldScreens.waitFor(() -> member("11001").get("balance").getAsInt() != 3000);
        assertEquals(2000, member("11001").get("balance").getAsInt());
        OldScreens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Withdrawal of 10.0 sent to WeChat", ShadowToast.getTextOfLatestToast());

        // a cents amount goes as its exact hundredths (0.29 * 100 is 28.999… as a double)
        withdraw("11001", "20.0", "0.29");
        OldScreens.waitFor(() -> member("11001").get("balance").getAsInt() != 2000);
        assertEquals(2000 - 29, member("11001").get("balance").getAsInt());
    }

    @Test
    public void withdrawIsRefusedPastTheBalanceOrWithoutWeChat() throws Exception {
        WithDrawActivity tooMuch = withdraw("11001", "30.0", "31");
        assertEquals(toast(tooMuch, R.string.withdraw_tips1), ShadowToast.getTextOfLatestToast());
        tooMuch.finish();

        WithDrawActivity unbound = withdraw("11002", "1.0", "1");
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
        OldScreens.waitFor(() -> "WeChat is not bound".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("WeChat is not bound", ShadowToast.getTextOfLatestToast());
        assertEquals(100, member("11002").get("balance").getAsInt());
        unbound.finish();

        // a server error reaches the screen: its word, and the spinner goes
        server.route("/order/withdraw", r -> {
            throw new IllegalStateException("down");
        });
        WithDrawActivity failed = withdraw("11001", "30.0", "10");
        OldScreens.waitFor(() -> toast(failed, R.string.withdraw_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(toast(failed, R.string.withdraw_error), ShadowToast.getTextOfLatestToast());
        assertEquals(android.view.View.GONE, ((android.view.View) org.robolectric.util.ReflectionHelpers.getField(failed, "mLoadingView")).getVisibility());
        assertEquals(3000, member("11001").get("balance").getAsInt());
        failed.finish();

        // offline, the same
        ShadowToast.reset();
        shadowOf((android.net.ConnectivityManager) failed.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WithDrawActivity offline = withdraw("11001", "30.0", "10");
        assertEquals(toast(offline, R.string.withdraw_error), ShadowToast.getTextOfLatestToast());
        assertEquals(android.view.View.GONE, ((android.view.View) org.robolectric.util.ReflectionHelpers.getField(offline, "mLoadingView")).getVisibility());
    }
}
