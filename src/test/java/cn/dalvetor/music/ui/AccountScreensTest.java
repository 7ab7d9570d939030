package cn.dalvetor.music.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import cn.dalvetor.music.Constant;
import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.UserActivites.AlterNumActivity;
import cn.dalvetor.music.ui.UserActivites.AreaCodeActivity;
import cn.dalvetor.music.ui.UserActivites.LoginActivity;
import cn.dalvetor.music.ui.UserActivites.RegisterActivity;
import cn.dalvetor.music.ui.UserActivites.ResetPsdActivity;
import cn.dalvetor.music.ui.UserActivites.UserInfoOneActivity;
import cn.dalvetor.music.ui.UserActivites.UserInfoTwoActivity;
import cn.dalvetor.music.ui.UserActivites.UserLogin_v3.BindPhoneActivity;
import cn.dalvetor.music.ui.UserActivites.UserLogin_v3.WeiXinLoginActivity;
import cn.dalvetor.music.wxapi.WXEntryActivity;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older screens' sign-in, registration and profile against the stand-in server's members. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        OldScreens.resetSettings();
        server = StubServer.start();
        System.setProperty("music.api", server.baseUrl());
        // the user has let the app read SMS, use the camera, write to storage and know where the device is
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // WeChat is installed, signed as its SDK checks, so the app's authorisation requests go to it
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) ReflectionHelpers.getStaticField(
                Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static UserModel stored() {
        return GsonUtil.getBean(PreferManager.getInstance(RuntimeEnvironment.getApplication()).getUserInfo(), UserModel.class);
    }

    private JsonObject member(String key, String value) {
        List<JsonObject> found = server.store.where("members", m -> m.has(key) && !m.get(key).isJsonNull() && m.get(key).getAsString().equals(value));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The code the SMS stand-in sent to a phone (what the user reads on it). */
    private String codeSentTo(String phone) throws InterruptedException {
        OldScreens.waitFor(() -> !server.store.where("old_sms_codes", c -> phone.equals(c.get("phone").getAsString())).isEmpty());
        List<JsonObject> sent = server.store.where("old_sms_codes", c -> phone.equals(c.get("phone").getAsString()));
        return sent.get(sent.size() - 1).get("code").getAsString();
    }

    /** The state of the authorisation request the app started toward WeChat. */
    private static String stateSentToWechat(Activity from) {
        return shadowOf(from).getNextStartedActivity().getStringExtra("_wxapi_sendauth_req_state");
    }

    /** WeChat answers the app's authorisation request by starting the app's WXEntryActivity with the reply. */
    private static void wechatReplies(Activity from, String code) {
        wechatReplies(from, code, stateSentToWechat(from));
    }

    private static void wechatReplies(Activity from, String code, String state) {
        SendAuth.Resp reply = new SendAuth.Resp();
        reply.errCode = 0;
        reply.code = code;
        reply.state = state;
        Bundle bundle = new Bundle();
        reply.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = from.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = bundle;
        MMessageActV2.send(from, args);
        Intent delivered = shadowOf(from).getNextStartedActivity();
        delivered.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Robolectric.buildActivity(WXEntryActivity.class, delivered).setup();
    }

    @Test
    public void wechatLoginStoresTheMemberTheCodeStandsFor() throws Exception {
        WeiXinLoginActivity login = Robolectric.buildActivity(WeiXinLoginActivity.class).setup().get();
        // only apps signed like this one may send the code: its receiver asks senders for the app's signature permission
        assertEquals(List.of(Constant.INNER_BROADCAST), shadowOf(login.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.intentFilter.hasAction("weixin_code_action")).map(w -> w.broadcastPermission).toList());
        OldScreens.click(login.findViewById(R.id.weixin_login));
        wechatReplies(login, "WX8101");
        OldScreens.waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals(member("openid", "wx-WX8101").get("idu").getAsString(), stored().getData().getIdu());
    }

    @Test
    public void wechatLoginTakesOnlyTheReplyToItsOwnRequest() throws Exception {
        WeiXinLoginActivity login = Robolectric.buildActivity(WeiXinLoginActivity.class).setup().get();
        OldScreens.click(login.findViewById(R.id.weixin_login));
        String state = stateSentToWechat(login);
        wechatReplies(login, "WX8106", state + "0");
        assertNull(stored());
        wechatReplies(login, "WX8107", state);
        OldScreens.waitFor(login::isFinishing);
        assertEquals(member("openid", "wx-WX8107").get("idu").getAsString(), stored().getData().getIdu());
        assertNull(member("openid", "wx-WX8106"));
    }

    /** The platform's geocoder on a device in Kashgar. */
    @Implements(Geocoder.class)
    public static class KashgarGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address here = new Address(java.util.Locale.ENGLISH);
            here.setCountryName("China");
            here.setAdminArea("Xinjiang");
            here.setLocality("Kashgar");
            return List.of(here);
        }
    }

    @Test
    @Config(shadows = KashgarGeocoder.class)
    public void phoneLoginTakesTheCodeSentAndTheNewMemberSavesTheProfileWithTheDevicesArea() throws Exception {
        cn.dalvetor.music.ui.UserActivites.UserLogin_v3.LoginActivity login =
                Robolectric.buildActivity(cn.dalvetor.music.ui.UserActivites.UserLogin_v3.LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.act_alter_num_phone)).setText("13900008102");
        OldScreens.click(login.findViewById(R.id.act_alter_num_get_code));
        String code = codeSentTo("13900008102");

        ((EditText) login.findViewById(R.id.act_alter_num_code)).setText(code.equals("9999") ? "1111" : "9999");
        OldScreens.click(login.findViewById(R.id.act_alter_num_submit));
        OldScreens.waitFor(() -> ShadowToast.showedToast(login.getString(R.string.weixin_login_f)));
        assertTrue(ShadowToast.showedToast(login.getString(R.string.weixin_login_f)));
        assertTrue(PreferManager.getInstance(login).getUserInfo().isEmpty());

        ((EditText) login.findViewById(R.id.act_alter_num_code)).setText(code);
        OldScreens.click(login.findViewById(R.id.act_alter_num_submit));
        OldScreens.waitFor(login::isFinishing);
        assertEquals("13900008102", stored().getData().getPhone());

        OldScreens.click(login.findViewById(R.id.act_user_prototol_link));
        assertTrue(OldScreens.webPage(login).contains("Terms of use"));

        // the drawer's profile: the area where the device is, and only a new name
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.47);
        fix.setLongitude(75.99);
        shadowOf((LocationManager) login.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        UserInfoTwoActivity profile = Robolectric.buildActivity(UserInfoTwoActivity.class).setup().get();
        TextView area = profile.findViewById(R.id.act_edit_info_area);
        OldScreens.waitFor(() -> "China Xinjiang Kashgar".contentEquals(area.getText()));
        assertEquals("China Xinjiang Kashgar", area.getText().toString());
        ((EditText) profile.findViewById(R.id.act_edit_info_nickname)).setText("Ayjamal");
        OldScreens.click(profile.findViewById(R.id.normal_toolbar_right));
        OldScreens.waitFor(profile::isFinishing);
        assertEquals("Ayjamal", member("phone", "13900008102").get("nickname").getAsString());
        assertEquals("Kashgar", member("phone", "13900008102").get("city").getAsString());
    }

    @Test
    public void passwordLoginWithTheAreaPickedFromTheCountryList() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        OldScreens.click(login.findViewById(R.id.act_login_choice_area_code));
        AreaCodeActivity area = Robolectric.buildActivity(AreaCodeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        RecyclerView list = area.findViewById(R.id.home_fg_find_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        RecyclerView countries = area.findViewById(R.id.act_area_all_list);
        assertEquals("中国香港", ((TextView) countries.getChildAt(1).findViewById(R.id.act_area_choice_item_list_name)).getText().toString());
        OldScreens.click(countries.getChildAt(1));
        TextView areaCode = login.findViewById(R.id.act_login_choice_area_code);
        OldScreens.waitFor(() -> areaCode.getText().toString().equals("852"));
        assertTrue(area.isFinishing());
        assertEquals("852", areaCode.getText().toString());

        ((EditText) login.findViewById(R.id.act_phone_login_num)).setText("13900008001");
        ((EditText) login.findViewById(R.id.act_phone_login_psd)).setText("wrong12");
        OldScreens.click(login.findViewById(R.id.act_phone_login_submit));
        OldScreens.waitFor(() -> ShadowToast.showedToast(login.getString(R.string.login_err_1)));
        assertTrue(ShadowToast.showedToast(login.getString(R.string.login_err_1)));

        ((EditText) login.findViewById(R.id.act_phone_login_psd)).setText("secret1");
        OldScreens.click(login.findViewById(R.id.act_phone_login_submit));
        OldScreens.waitFor(login::isFinishing);
        assertEquals(0x213, shadowOf(login).getResultCode());
        assertEquals("8001", stored().getData().getIdu());
    }

    /** The platform's geocoder on a device in Hong Kong. */
    @Implements(Geocoder.class)
    public static class HongKongGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address here = new Address(java.util.Locale.CHINA);
            here.setCountryName("中国香港");
            return List.of(here);
        }
    }

    @Test
    @Config(shadows = HongKongGeocoder.class)
    public void theAreaListHeadsWithTheLocatedCountryThatItsClickGives() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.28);
        fix.setLongitude(114.16);
        shadowOf((LocationManager) login.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        OldScreens.click(login.findViewById(R.id.act_login_choice_area_code));
        AreaCodeActivity area = Robolectric.buildActivity(AreaCodeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        RecyclerView list = area.findViewById(R.id.home_fg_find_list);
        OldScreens.waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 4000);
            return "中国香港".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.act_area_choice_item_text)).getText());
        });
        assertEquals("852", ((TextView) list.getChildAt(0).findViewById(R.id.act_area_choice_item_code)).getText().toString().replace("+", ""));
        OldScreens.click(list.getChildAt(0).findViewById(R.id.act_area_choice_item_head));
        TextView areaCode = login.findViewById(R.id.act_login_choice_area_code);
        OldScreens.waitFor(() -> areaCode.getText().toString().equals("852"));
        assertEquals("852", areaCode.getText().toString());
    }

    @Test
    public void registrationWithTheSmsCodeOpensTheProfile() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        OldScreens.click(register.findViewById(R.id.act_user_prototol_link));
        assertTrue(OldScreens.webPage(register).contains("Licence"));
        ((EditText) register.findViewById(R.id.act_register_num)).setText("13900008103");
        OldScreens.click(register.findViewById(R.id.act_register_get_code));
        String code = codeSentTo("13900008103");
        ((EditText) register.findViewById(R.id.act_register_psd)).setText("newpass1");
        ((EditText) register.findViewById(R.id.act_register_code)).setText(code);
        OldScreens.click(register.findViewById(R.id.act_register_submit));
        OldScreens.waitFor(register::isFinishing);

        assertEquals(UserInfoOneActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertEquals(member("phone", "13900008103").get("idu").getAsString(), stored().getData().getIdu());
    }

    @Test
    public void registrationThatCannotReachTheServerGivesTheFormBack() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.act_register_num)).setText("13900008107");
        ((EditText) register.findViewById(R.id.act_register_psd)).setText("newpass1");
        ((EditText) register.findViewById(R.id.act_register_code)).setText("123456");
        System.setProperty("music.api", "http://127.0.0.1:1/"); // the server can't be reached
        OldScreens.click(register.findViewById(R.id.act_register_submit));
        OldScreens.waitFor(() -> register.mLoadingView.getVisibility() == android.view.View.GONE);
        assertEquals(android.view.View.GONE, register.mLoadingView.getVisibility());
    }

    @Test
    public void profileSavesGenderAndNameAndBindsWechat() throws Exception {
        PreferManager.getInstance(RuntimeEnvironment.getApplication()).setUserInfo(
                GsonUtil.toJsonString(GsonUtil.getBean("{\"rc\":1,\"data\":" + server.store.find("members", 8001) + "}", UserModel.class)));
        UserInfoTwoActivity profile = Robolectric.buildActivity(UserInfoTwoActivity.class).setup().get();

        OldScreens.click(profile.findViewById(R.id.has_bind_weixin));
        OldScreens.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
        wechatReplies(profile, "WX8104");
        OldScreens.waitFor(() -> member("openid", "wx-WX8104") != null);
        assertEquals("8001", member("openid", "wx-WX8104").get("idu").getAsString());

        ((EditText) profile.findViewById(R.id.act_edit_info_nickname)).setText("Dilnur K");
        OldScreens.click(profile.findViewById(R.id.act_edit_info_choice_gender));
        OldScreens.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_gender_man));
        OldScreens.click(profile.findViewById(R.id.normal_toolbar_right));
        OldScreens.waitFor(profile::isFinishing);
        assertEquals("1", server.store.find("members", 8001).get("gender").getAsString());
        assertEquals("Dilnur K", stored().getData().getNickname());
    }

    @Test
    public void olderWechatLoginWithoutAPhoneBindsOneOnTheRegisterScreen() throws Exception {
        cn.dalvetor.music.ui.UserActivites.WeiXinLoginActivity login =
                Robolectric.buildActivity(cn.dalvetor.music.ui.UserActivites.WeiXinLoginActivity.class).setup().get();
        OldScreens.click(login.findViewById(R.id.weixin_login));
        wechatReplies(login, "WX8105");
        Intent bindIntent = startedForResult(login, i -> is(i, RegisterActivity.class));
        assertTrue(bindIntent.getBooleanExtra("bind_phone", false));

        RegisterActivity bind = Robolectric.buildActivity(RegisterActivity.class, bindIntent).setup().get();
        ((EditText) bind.findViewById(R.id.act_register_num)).setText("13900008105");
        OldScreens.click(bind.findViewById(R.id.act_register_get_code));
        String code = codeSentTo("13900008105");
        ((EditText) bind.findViewById(R.id.act_register_psd)).setText("newpass1");
        ((EditText) bind.findViewById(R.id.act_register_code)).setText(code);
        OldScreens.click(bind.findViewById(R.id.act_register_submit));
        OldScreens.waitFor(bind::isFinishing);
        assertEquals(0x342, shadowOf(bind).getResultCode());
        assertEquals("13900008105", member("openid", "wx-WX8105").get("phone").getAsString());
        assertEquals("13900008105", stored().getData().getPhone());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        AlterNumActivity alter = Robolectric.buildActivity(AlterNumActivity.class).setup().get();
        ((EditText) alter.findViewById(R.id.act_alter_num_phone)).setText("13900008001");
        OldScreens.click(alter.findViewById(R.id.act_alter_num_get_code));
        String code = codeSentTo("13900008001");
        ((EditText) alter.findViewById(R.id.act_alter_num_code)).setText(code);
        OldScreens.click(alter.findViewById(R.id.act_alter_num_submit));

        ResetPsdActivity reset = Robolectric.buildActivity(ResetPsdActivity.class, startedForResult(alter, i -> is(i, ResetPsdActivity.class))).setup().get();
        ((EditText) reset.findViewById(R.id.act_reset_psd_password)).setText("fresh123");
        OldScreens.click(reset.findViewById(R.id.act_reset_psd_submit));
        OldScreens.waitFor(reset::isFinishing);
        assertEquals(0x89, shadowOf(reset).getResultCode());
        assertEquals(TokenTools.MD5("fresh123"), server.store.find("members", 8001).get("password").getAsString());
    }

    @Test
    public void aMemberWithoutAnAvatarSavesANewName() throws Exception {
        JsonObject member = server.store.insert("members", GsonUtil.getBean("{\"idu\":\"8107\",\"nickname\":\"WeChat user\",\"avatar\":\"\",\"gender\":\"0\"}", JsonObject.class));
        PreferManager.getInstance(RuntimeEnvironment.getApplication()).setUserInfo("{\"rc\":1,\"data\":" + member + "}");
        UserInfoTwoActivity profile = Robolectric.buildActivity(UserInfoTwoActivity.class).setup().get();
        ((EditText) profile.findViewById(R.id.act_edit_info_nickname)).setText("Mahmut");
        OldScreens.click(profile.findViewById(R.id.normal_toolbar_right));
        OldScreens.waitFor(profile::isFinishing);
        assertEquals("Mahmut", member("idu", "8107").get("nickname").getAsString());
    }

    @Test
    public void boundPhoneLeadsToTheProfileWithAnUploadedAvatar() throws Exception {
        JsonObject wechatUser = server.store.insert("members", GsonUtil.getBean("{\"idu\":\"8106\",\"nickname\":\"WeChat user\",\"avatar\":\"\",\"gender\":\"0\",\"openid\":\"wx-8106\"}", JsonObject.class));
        PreferManager.getInstance(RuntimeEnvironment.getApplication()).setUserInfo("{\"rc\":1,\"data\":" + wechatUser + "}");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.act_register_num)).setText("13900008106");
        OldScreens.click(bind.findViewById(R.id.act_register_get_code));
        ((EditText) bind.findViewById(R.id.act_register_code)).setText(codeSentTo("13900008106"));
        OldScreens.click(bind.findViewById(R.id.act_register_submit));
        Intent profileIntent = startedForResult(bind, i -> is(i, UserInfoOneActivity.class));
        assertEquals("13900008106", wechatUser.get("phone").getAsString());

        UserInfoOneActivity profile = Robolectric.buildActivity(UserInfoOneActivity.class, profileIntent).setup().get();
        OldScreens.click(profile.findViewById(R.id.act_useinfo_one_choice_icon));
        OldScreens.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.get_image));
        Intent gallery = startedForResult(profile, i -> Intent.ACTION_PICK.equals(i.getAction()));
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "jpg", picked);
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = startedForResult(profile, i -> "com.android.camera.action.CROP".equals(i.getAction()));
        Files.copy(picked.toPath(), new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);

        ((EditText) profile.findViewById(R.id.act_userinfo_one_name)).setText("Mahire");
        // the upload host keeps the file; the screen takes the key it answers
        OldScreens.waitFor(() -> uploadKey(profile).startsWith("8106"));
        OldScreens.click(profile.findViewById(R.id.act_useinfo_one_submit));
        OldScreens.waitFor(profile::isFinishing);
        assertEquals("Mahire", wechatUser.get("nickname").getAsString());
        assertEquals(uploadKey(profile), wechatUser.get("avatar").getAsString());
        // the upload host serves the file under its key avatars/<avatar>
        try (InputStream in = new URL(server.baseUrl() + "uploads/avatars_" + uploadKey(profile)).openStream()) {
            assertEquals(picked.length(), in.readAllBytes().length);
        }
    }

    /** The next activity started (for a result) that fits, waiting for it; other starts are passed over. */
    private static Intent startedForResult(Activity from, Predicate<Intent> fits) throws InterruptedException {
        Intent[] found = new Intent[1];
        OldScreens.waitFor(() -> {
            ShadowActivity.IntentForResult next;
            while (found[0] == null && (next = shadowOf(from).getNextStartedActivityForResult()) != null) {
                if (fits.test(next.intent)) found[0] = next.intent;
            }
            return found[0] != null;
        });
        assertNotNull(found[0]);
        return found[0];
    }

    private static boolean is(Intent intent, Class<?> activity) {
        return intent.getComponent() != null && intent.getComponent().getClassName().equals(activity.getName());
    }

    private static String uploadKey(UserInfoOneActivity profile) {
        try {
            Field key = UserInfoOneActivity.class.getDeclaredField("uploadKey");
            key.setAccessible(true);
            return String.valueOf(key.get(profile));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
