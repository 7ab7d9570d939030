package cn.dalvetor.music;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.dalvetor.music.activity.SPHomeActivity;
import cn.dalvetor.music.helper.SPUtils;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.Store;
import server.StubServer;

/**
 * The SP screens' tests: the stand-in server started and the app pointed at it, as the start command does;
 * activities started the way the program starts them and destroyed after.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SPTestBase {
    protected StubServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        System.setProperty("music.api", server.baseUrl());
    }

    @After
    public void stopAll() {
        for (ActivityController<?> controller : controllers) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        server.stop();
        EventBus.getDefault().removeAllStickyEvents();
        SPUtils.actionSheetList = null;
    }

    protected <T extends Activity> T launch(ActivityController<T> controller) {
        controllers.add(controller);
        T activity = controller.setup().get();
        // SPBaseActivity commits fragments added before onStart 200 ms later
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        return activity;
    }

    protected SPHomeActivity launchHome() {
        return launch(Robolectric.buildActivity(SPHomeActivity.class));
    }

    /** Signs in as the seeded user (id 1) who has agreed to the privacy terms. */
    protected static void storeSeededUser() {
        SPUtils.setLocalData("user_id", 1);
        SPUtils.setLocalData("app_token", "seed-token-1");
        SPUtils.setLocalData("read_privacy_3", 1);
        SPUtils.setLocalData("lang", 1);
    }

    // What only a payment gives, set by tests alone: the stand-in server holds no paid state of its own making.

    /** The user row (an SP screens' "users" or an older screens' "members" row) VIP for a month from today. */
    public static JsonObject vip(JsonObject user) {
        user.addProperty("vip_expired_date", LocalDate.now().plusDays(30).toString());
        return user;
    }

    /** The balance (hundredths) of an older screens' member (by idu). */
    public static void balance(Store store, String idu, int balance) {
        store.where("members", m -> idu.equals(m.get("idu").getAsString())).get(0).addProperty("balance", balance);
    }

    /** An item an older screens' member (by idu) bought: old_purchases' product type (1 VIP product, 2 song, 3 program, 4 video, 5 album, 6 video album) and id. */
    public static void bought(Store store, String idu, int type, String id) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", idu);
        row.addProperty("product_type", type);
        row.addProperty("product_id", id);
        store.insert("old_purchases", row);
    }

    /** Runs the main looper (its clock 50 ms a step) until the condition holds; replies arrive on other threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return;
            assertTrue("condition not met within 20 s", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    protected static Fragment top(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }
}
