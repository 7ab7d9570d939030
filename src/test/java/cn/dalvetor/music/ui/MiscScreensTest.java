package cn.dalvetor.music.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.dalvetor.music.R;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.UserMessage.MessageModel;
import cn.dalvetor.music.ui.UserActivites.MyMessage.MessageDetailActivity;
import cn.dalvetor.music.ui.UserActivites.MyMessage.MyMessageActivity;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older screens' messages, purchases, settings, web page and push, opened as the drawer opens them. */
@RunWith(RobolectricTestRunner.class)
public class MiscScreensTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        OldScreens.resetSettings();
        server = StubServer.start();
        System.setProperty("music.api", server.baseUrl());
        PreferManager.getInstance(RuntimeEnvironment.getApplication())
                .setUserInfo("{\"rc\":1,\"data\":{\"idu\":\"10000\",\"nickname\":\"Mehriban\",\"avatar\":\"\"}}");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the screen that a drawer entry of the home screen starts. */
    private <T extends Activity> T fromDrawer(int menu, Class<T> screen) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        OldScreens.click(home.findViewById(menu));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private JsonObject notification(long id) {
        return server.store.find("old_notifications", id);
    }

    @Test
    public void messagesPageMarkAllReadAndOpenOneByType() throws Exception {
        MyMessageActivity messages = fromDrawer(R.id.menu_my_msg, MyMessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.home_fg_find_list);
        OldScreens.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.act_no_read_msg).getVisibility());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.act_no_read_msg).getVisibility());

        messages.onRefresh(com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection.BOTTOM);
        OldScreens.waitFor(() -> list.getAdapter().getItemCount() == 11);

        // a system message (type 6) opens its detail, and is marked read on the server
        OldScreens.click(row(list, 10));
        Intent detail = shadowOf(messages).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Check in daily", ((MessageModel.Data.DataBean) detail.getSerializableExtra(MessageDetailActivity.MESSAGE_INFO)).getRefrence_title());
        OldScreens.waitFor(() -> notification(10011).get("read").getAsBoolean());
        assertTrue(notification(10011).get("read").getAsBoolean());
        assertFalse(notification(10001).get("read").getAsBoolean());

        OldScreens.click(messages.findViewById(R.id.act_message_read));
        OldScreens.waitFor(() -> row(list, 0).findViewById(R.id.act_no_read_msg).getVisibility() == View.GONE);
        assertTrue(notification(10001).get("read").getAsBoolean() && notification(10002).get("read").getAsBoolean());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.act_no_read_msg).getVisibility());
    }
}
