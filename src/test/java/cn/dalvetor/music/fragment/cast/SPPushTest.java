package cn.dalvetor.music.fragment.cast;

import cn.dalvetor.music.SPTestBase;
import cn.dalvetor.music.activity.SPHomeActivity;
import cn.dalvetor.music.fragment.SPWebViewFragment;
import cn.dalvetor.music.fragment.player.SPMoviePlayerFragment;
import cn.dalvetor.music.general.SPApplication;
import cn.dalvetor.music.service.SPMIPushReceiver;
import cn.dalvetor.music.service.SPPushUtils;

import android.content.Intent;

import com.blankj.utilcode.util.RomUtils;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

/**
 * Push messages: SPHomeActivity registers the device with the phone maker's push service (SPPushUtils through the
 * Xiaomi, OPPO and vivo stand-ins) and the server (push@push.register); a clicked push opens its URL.
 */
public class SPPushTest extends SPTestBase {

    /** RomUtils keeps the phone maker it found first. */
    private static void phoneBy(String maker) {
        ShadowBuild.setManufacturer(maker);
        ShadowBuild.setBrand(maker);
        ReflectionHelpers.setStaticField(RomUtils.class, "bean", null);
    }

    @After
    public void forgetMaker() {
        ReflectionHelpers.setStaticField(RomUtils.class, "bean", null);
    }

    private boolean registered(String brand) {
        return !server.store.where("push_registrations", d -> brand.equals(d.get("brand").getAsString())
                && d.get("user_id").getAsInt() == 1 && !d.get("register_id").getAsString().isEmpty()).isEmpty();
    }

    @Test
    public void theDeviceIsRegisteredWithTheServer() throws Exception {
        storeSeededUser();
        phoneBy("Xiaomi");
        launchHome();
        waitFor(() -> registered("xiaomi"));
        for (String maker : new String[]{"OPPO", "vivo"}) {
            phoneBy(maker);
            SPPushUtils.initPush(SPApplication.app());
            waitFor(() -> registered(maker.toLowerCase()));
        }
    }

    @Test
    public void aClickedPushOpensItsUrl() throws Exception {
        storeSeededUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPHomeActivity.class)
                .putExtra("push_url", "subat://app/movie?id=1005");
        SPHomeActivity home = launch(Robolectric.buildActivity(SPHomeActivity.class, intent));
        waitFor(() -> top(home) instanceof SPMoviePlayerFragment);

        new SPMIPushReceiver().onNotificationMessageClicked(home,
                new MiPushMessage("{\"push_url\":\"" + server.baseUrl() + "blog/post?id=189\"}"));
        waitFor(() -> top(home) instanceof SPWebViewFragment);
    }
}
