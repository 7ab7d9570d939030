package cn.dalvetor.music.fragment.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dalvetor.music.SPTestBase;
import cn.dalvetor.music.activity.SPHomeActivity;
import cn.dalvetor.music.fragment.SPTabFragment;
import cn.dalvetor.music.general.SPApplication;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPUser;
import cn.dalvetor.music.wxapi.WXEntryActivity;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-in through the login screen that SPHomeActivity opens: the launch gate, language and privacy
 * consent, phone login and WeChat login against the stand-in server.
 */
public class SPSignInTest extends SPTestBase {

    @Test
    public void launchShowsLoginForNewUserAndTabsForStoredConsentedUser() {
        SPHomeActivity first = launchHome();
        assertTrue(top(first) instanceof SPLoginFragment);

        storeSeededUser();
        SPHomeActivity second = launchHome();
        assertTrue(top(second) instanceof SPTabFragment);
        assertSame(second.tabFragment, top(second));
    }

    @Test
    public void languagePickerStoresLangMirrorsForUyghurAndPrivacyConsentGatesLogin() throws Exception {
        SPHomeActivity home = launchHome();
        SPLoginFragment login = (SPLoginFragment) top(home);
        assertEquals(View.VISIBLE, login.langContainer.getVisibility());
        assertEquals(View.GONE, login.loginContainer.getVisibility());
        waitFor(() -> login.dialog != null && login.dialog.isAttachedToWindow());

        login.ugBtn.performClick();
        assertEquals("0", SPUtils.getLocalData("lang"));
        assertTrue(home.isFinishing());
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(SPHomeActivity.class.getName(), restart.getComponent().getClassName());

        SPHomeActivity again = launchHome();
        SPLoginFragment relaunched = (SPLoginFragment) top(again);
        assertEquals(View.VISIBLE, relaunched.loginContainer.getVisibility());
        // Uyghur reads right to left: the language button (right in Chinese) stands on the left
        assertTrue(relaunched.langBtn.getRight() < again.view.getWidth() / 2);
        assertEquals(View.VISIBLE, relaunched.loginBtn.getVisibility());
        relaunched.loginBtn.performClick();
        assertNull(SPApplication.app().wechatApi);
        assertSame(relaunched, top(again));

        relaunched.checkBox.setChecked(true);
        assertEquals(1, SPUtils.getLocalDataAsInt("read_privacy_3"));
        assertEquals(View.VISIBLE, relaunched.phoneLoginBtn.getVisibility());
        relaunched.phoneLoginBtn.performClick();
        waitFor(() -> top(again) instanceof SPPhoneLoginFragment);
    }

    @Test
    public void phoneLoginWithSmsCodeRejectsWrongCodeOpensTabsAndAsksVip() throws Exception {
        vip(server.store.find("users", 5002));
        SPUtils.setLocalData("lang", 1);
        SPUtils.setLocalData("read_privacy_3", 1);
        SPHomeActivity home = launchHome();
        ((SPLoginFragment) top(home)).phoneLoginBtn.performClick();
        waitFor(() -> top(home) instanceof SPPhoneLoginFragment);

        SPPhoneLoginFragment phone = (SPPhoneLoginFragment) top(home);
        phone.phoneInputView.setText("13800005002");
        phone.getCodeButton.performClick();
        waitFor(() -> top(home) instanceof SPSmsLoginFragment);
        String code = server.store.list("sms_codes").get(0).get("code").getAsString();

        SPSmsLoginFragment sms = (SPSmsLoginFragment) top(home);
        sms.smsInputView.setText(code.equals("0000") ? "1111" : "0000");
        sms.loginBtn.performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, SPUtils.getUserId());

        IWXAPI consented = SPApplication.app().wechatApi;
        sms.smsInputView.setText(code);
        sms.loginBtn.performClick();
        waitFor(() -> top(home) instanceof SPTabFragment);
        assertEquals(5002, SPUtils.getUserId());
        assertEquals(server.store.find("users", 5002).get("app_token").getAsString(), SPUtils.getLocalData("app_token"));
        // as after WeChat's sign-in: the VIP state is asked and WeChat set up again
        waitFor(SPUtils::isVip);
        assertNotSame(consented, SPApplication.app().wechatApi);
    }

    @Test
    public void wechatLoginWithTheCodeWechatHandsBack() throws Exception {
        SPUtils.setLocalData("lang", 0);
        SPUtils.setLocalData("read_privacy_3", 1);
        SPHomeActivity home = launchHome();
        assertNotNull(SPApplication.app().wechatApi);

        // WeChat answers the app's sign-in request by starting its WXEntryActivity with the reply
        SendAuth.Resp reply = new SendAuth.Resp();
        reply.errCode = 0;
        reply.code = "C0DE42";
        reply.state = "login";
        Bundle bundle = new Bundle();
        reply.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = home.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = bundle;
        MMessageActV2.send(home, args);
        Intent delivered = shadowOf(home).getNextStartedActivity();
        delivered.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        launch(Robolectric.buildActivity(WXEntryActivity.class, delivered));

        waitFor(() -> top(home) instanceof SPTabFragment);
        SPUser user = SPUtils.getLocalData("user", SPUser.class);
        assertEquals("wx-C0DE42", server.store.find("users", user.id).get("openid").getAsString());
        assertEquals(user.id, SPUtils.getUserId());
        assertNull(server.store.find("users", user.id).get("phone"));
    }
}
