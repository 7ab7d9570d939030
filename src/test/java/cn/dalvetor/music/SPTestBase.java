package cn.dalvetor.music;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.dalvetor.music.activity.SPHomeActivity;
import cn.dalvetor.music.helper.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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
