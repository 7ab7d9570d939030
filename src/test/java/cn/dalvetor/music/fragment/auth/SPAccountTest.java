package cn.dalvetor.music.fragment.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.widget.PopupWindow;

import cn.dalvetor.music.R;
import cn.dalvetor.music.SPTestBase;
import cn.dalvetor.music.activity.SPHomeActivity;
import cn.dalvetor.music.fragment.SPSettingFragment;
import cn.dalvetor.music.fragment.SPTabFragment;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPLoginUtils;
import cn.dalvetor.music.helper.SPPlayerManager;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPCategory;
import cn.dalvetor.music.model.SPMessage;
import cn.dalvetor.music.model.SPSetting;
import cn.dalvetor.music.model.SPUser;
import cn.dalvetor.music.view.dialog.SPActionSheet;
import cn.dalvetor.music.view.dialog.SPAlertDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The signed-in account: the login-required sheet, logout and account deletion from settings, binding a
 * phone and WeChat, and the back key of SPHomeActivity (sheet, fullscreen player, screen stack, exit).
 */
public class SPAccountTest extends SPTestBase {

    private static SPCategory yes() {
        return SPCategory.makeButton(SPUtils.getString(R.string.yes));
    }

    private static SPActionSheet openSheet() {
        return (SPActionSheet) SPUtils.actionSheetList.get(SPUtils.actionSheetList.size() - 1);
    }

    @Test
    public void requireLoginOffersWechatWhenSignedOutAndRefreshesUserWhenSignedIn() throws Exception {
        SPUtils.setLocalData("read_privacy_3", 1);
        SPHomeActivity home = launchHome();
        assertTrue(SPLoginUtils.requireLogin(home, true, SPConstant.MessageType.LikeChange));
        SPActionSheet sheet = openSheet();
        sheet.onItemClick(0, null);
        assertFalse(SPUtils.actionSheetList.contains(sheet));

        storeSeededUser();
        assertFalse(SPLoginUtils.requireLogin(home));
        waitFor(() -> SPUtils.getLocalData("user") != null);
        assertEquals("听友小林", SPUtils.getLocalData("user", SPUser.class).nickname);
        assertTrue(EventBus.getDefault().getStickyEvent(SPMessage.class).type == SPConstant.MessageType.LoginSuccess);
    }

    @Test
    public void logoutFromSettingsReturnsToLogin() throws Exception {
        storeSeededUser();
        SPHomeActivity home = launchHome();
        SPSettingFragment settings = new SPSettingFragment();
        home.navigateTo(settings);
        waitFor(() -> SPUtils.getLocalData("user") != null);

        settings.onItemClick(0, SPCategory.makeButton(SPUtils.getString(R.string.logout)));
        openSheet().onItemClick(0, yes());
        waitFor(() -> top(home) instanceof SPLoginFragment);
        assertEquals(0, SPUtils.getUserId());
    }

    @Test
    public void deleteAccountAsksTwiceAndRemovesItOnTheServer() throws Exception {
        storeSeededUser();
        SPHomeActivity home = launchHome();
        SPSettingFragment settings = new SPSettingFragment();
        home.navigateTo(settings);
        waitFor(() -> top(home) == settings);

        settings.onItemClick(0, SPSetting.create("destroy").setName(R.string.destroy).setType(SPConstant.SettingType.Event));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((SPAlertDialog) popup.getContentView()).cancelButton.performClick();
        openSheet().onItemClick(0, yes());
        waitFor(() -> top(home) instanceof SPLoginFragment);
        assertNull(server.store.find("users", 1));
        assertEquals(0, SPUtils.getUserId());
    }

    @Test
    public void bindPhoneWithSmsCodeAndBindWechatWithItsCode() throws Exception {
        storeSeededUser();
        server.store.find("users", 1).remove("phone");
        SPHomeActivity home = launchHome();
        SPUtils.navigate(new SPPhoneLoginFragment(true));
        waitFor(() -> top(home) instanceof SPPhoneLoginFragment);
        SPPhoneLoginFragment phone = (SPPhoneLoginFragment) top(home);
        phone.phoneInputView.setText("13700000002");
        phone.getCodeButton.performClick();
        waitFor(() -> top(home) instanceof SPSmsLoginFragment);
        SPSmsLoginFragment sms = (SPSmsLoginFragment) top(home);
        sms.smsInputView.setText(server.store.list("sms_codes").get(0).get("code").getAsString());
        sms.loginBtn.performClick();
        waitFor(() -> top(home) instanceof SPTabFragment);
        assertEquals("13700000002", server.store.find("users", 1).get("phone").getAsString());

        // WeChat's reply to wechatLogin("bind"), as WXEntryActivity posts it
        EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.WechatAuthSuccess, "code", "B1ND", "state", "bind"));
        waitFor(() -> server.store.find("users", 1).has("openid") && !server.store.find("users", 1).get("openid").isJsonNull());
        assertEquals("wx-B1ND", server.store.find("users", 1).get("openid").getAsString());
        assertEquals(1, SPUtils.getUserId());
    }

    @Test
    public void backClosesSheetThenScreenThenExitsOnSecondPress() throws Exception {
        storeSeededUser();
        SPHomeActivity home = launchHome();
        SPSettingFragment settings = new SPSettingFragment();
        home.navigateTo(settings);
        waitFor(() -> top(home) == settings);
        SPActionSheet.create(home).confirm().show();

        home.onBackPressed();
        assertTrue(SPUtils.actionSheetList.isEmpty());
        assertTrue(top(home) == settings);

        SPPlayerManager player = SPPlayerManager.getMoviePlayer(home);
        player.playerMode = SPConstant.PlayerMode.FullScreen;
        home.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());
        assertTrue(top(home) == settings);
        player.playerMode = SPConstant.PlayerMode.Normal;

        home.onBackPressed();
        waitFor(() -> top(home) instanceof SPTabFragment);

        home.onBackPressed();
        assertEquals(SPUtils.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
