package cn.dalvetor.music.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.dalvetor.music.R;
import cn.dalvetor.music.SPTestBase;
import cn.dalvetor.music.activity.SPHomeActivity;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPBaseModel;
import cn.dalvetor.music.model.SPCategory;
import cn.dalvetor.music.model.SPSetting;
import cn.dalvetor.music.view.common.SPUpdateDialog;
import cn.dalvetor.music.view.dialog.SPActionSheet;
import cn.dalvetor.music.view.web.SPJsInterface;

import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.Observable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The My tab (tab 2 of SPHomeActivity with a signed-in user): its card and rows, the orders, the settings,
 * the site's pages and the update dialog, against the stand-in server.
 */
public class SPUserFragmentTest extends SPTestBase {

    private SPHomeActivity home;

    /** Starts SPHomeActivity as a signed-in user would (local user stored at sign-in) and opens tab 2. */
    private SPUserFragment openMyTab() throws Exception {
        storeSeededUser();
        SPUtils.setLocalData("user", server.store.find("users", 1));
        home = launchHome();
        waitFor(() -> top(home) instanceof SPTabFragment);
        // the Discover feed comes first; its config block (review, copyright) is stored
        waitFor(() -> SPUtils.getLocalData("config") != null);
        SPTabFragment tabs = (SPTabFragment) top(home);
        tabs.userButton.performClick();
        SPUserFragment my = (SPUserFragment) tabs.fragmentList.get(2);
        waitFor(() -> my.view != null && texts(my.view).contains("听友小林"));
        return my;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static List<String> names(SPUserFragment my) {
        List<String> out = new ArrayList<>();
        for (Object row : my.recyclerView.adapter.getData()) out.add(((SPBaseModel) row).name);
        return out;
    }

    /** Taps the row of the screen's list whose name (or setting key) is given, as the row does. */
    private static void tap(SPRecyclerView list, SPRecyclerView.Listener<SPBaseModel> screen, String name) {
        List<?> data = list.adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            SPBaseModel row = (SPBaseModel) data.get(i);
            if (name.equals(row.name) || row instanceof SPSetting && name.equals(((SPSetting) row).key)) {
                screen.onItemClick(i, row);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static SPActionSheet openSheet() {
        return (SPActionSheet) SPUtils.actionSheetList.get(SPUtils.actionSheetList.size() - 1);
    }

    private SPSettingFragment openSettings(SPUserFragment my) throws Exception {
        tap(my.recyclerView, my, SPUtils.getString(R.string.setting));
        waitFor(() -> top(home) instanceof SPSettingFragment);
        return (SPSettingFragment) top(home);
    }

    @Test
    public void myTabShowsTheUserTheBindRowOpensFavouritesAndCopiesTheFooter() throws Exception {
        SPUserFragment my = openMyTab();
        assertTrue(texts(my.view).contains("ID：1"));
        // the seeded user has a phone but no WeChat bound
        waitFor(() -> names(my).contains(SPUtils.getString(R.string.bind_wechat)));
        assertFalse(names(my).contains(SPUtils.getString(R.string.bind_phone)));

        List<?> rows = my.recyclerView.adapter.getData();
        SPBaseModel footer = (SPBaseModel) rows.get(rows.size() - 1);
        my.onItemClick(rows.size() - 1, footer);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(footer.name, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(footer.name.endsWith(" v1.0"));

        // favourites: the user's liked movies, books and songs (movies and books as the feed's config says
        // the app is not in review), the movies first
        my.onItemClick(0, SPCategory.create(SPUtils.getString(R.string.favorited)));
        waitFor(() -> top(home) instanceof SPMoreTabFragment);
        SPMoreTabFragment liked = (SPMoreTabFragment) top(home);
        assertEquals(SPUtils.getString(R.string.favorited), liked.topBar.titleLabel.getText().toString());
        waitFor(() -> texts(liked.view).contains("星际远航"));
        assertTrue(texts(liked.view).containsAll(List.of(SPUtils.getString(R.string.movie), SPUtils.getString(R.string.vbook), SPUtils.getString(R.string.song), "开心农场")));
        assertFalse(texts(liked.view).contains("城市追踪"));
    }

    @Test
    public void ordersListTheUsersPaidOrders() throws Exception {
        for (long id : new long[]{2001, 2002}) server.store.find("payments", id).addProperty("state", 1);   // paid, as only a test makes them
        SPUserFragment my = openMyTab();
        tap(my.recyclerView, my, SPUtils.getString(R.string.order_list));
        waitFor(() -> top(home) instanceof SPMoreFragment && texts(((SPMoreFragment) top(home)).view).contains("月度会员"));
        List<String> shown = texts(((SPMoreFragment) top(home)).view);
        assertTrue(shown.contains("有声书 · 全本购买"));
        assertTrue(shown.contains("+18.0"));
        assertTrue(shown.contains(SPUtils.getString(R.string.order_in_process)));
        // a failed order (state -1) is not listed
        assertFalse(shown.contains("年度会员"));
    }

    @Test
    public void settingsStoreOptionsRestartForDarkModeAndOpenThePrivacyPage() throws Exception {
        SPSettingFragment settings = openSettings(openMyTab());
        tap(settings.recyclerView, settings, "play_on_cellular");
        openSheet().onItemClick(1, SPCategory.create(SPUtils.getString(R.string.no)));
        assertEquals(1, SPUtils.getLocalDataAsInt("play_on_cellular"));
        ShadowToast.reset();

        tap(settings.recyclerView, settings, "dark_mode");
        openSheet().onItemClick(1, SPCategory.create(SPUtils.getString(R.string.opend)));
        assertEquals(1, SPUtils.getLocalDataAsInt("dark_mode"));
        assertTrue(home.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SPHomeActivity.class.getName(), restart.getComponent().getClassName());

        tap(settings.recyclerView, settings, "privacy");
        waitFor(() -> top(home) instanceof SPWebViewFragment);
        WebView web = ((SPWebViewFragment) top(home)).mAgentWeb.getWebCreator().getWebView();
        assertEquals(server.baseUrl() + "blog/post?id=388&lang=zh", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void webPageIsServedWithTheUserHeadersShowsItsTitleAndSharesThroughSPApp() throws Exception {
        SPUserFragment my = openMyTab();
        tap(my.recyclerView, my, SPUtils.getString(R.string.stuff));
        waitFor(() -> top(home) instanceof SPWebViewFragment);
        SPWebViewFragment page = (SPWebViewFragment) top(home);
        WebView web = page.mAgentWeb.getWebCreator().getWebView();
        ShadowWebView shadow = shadowOf(web);
        String url = shadow.getLastLoadedUrl();
        assertTrue(url.startsWith(server.baseUrl() + "blog/post?id=189"));
        Map<String, String> headers = shadow.getLastAdditionalHttpHeaders();
        assertEquals("1", headers.get("user-id"));

        // what the page's web view receives from the server for these headers
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        headers.forEach(connection::setRequestProperty);
        String html = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(connection.getContentType().startsWith("text/html"));
        assertTrue(html.contains("<title>帮助与客服</title>"));
        assertTrue(html.contains("听友小林"));

        shadow.getWebChromeClient().onReceivedTitle(web, "帮助与客服");
        assertEquals("帮助与客服", page.topBar.titleLabel.getText().toString());

        // the page's share button: SPApp.share(JSON.stringify({...}))
        String json = html.replaceAll("(?s).*SPApp\\.share\\(JSON\\.stringify\\((\\{.*?\\})\\)\\).*", "$1");
        SPJsInterface app = (SPJsInterface) shadow.getJavascriptInterface("SPApp");
        assertEquals("true", app.share(json));
        waitFor(() -> SPUtils.actionSheetList != null && !SPUtils.actionSheetList.isEmpty());
        List<?> buttons = openSheet().recyclerView.adapter.getData();
        SPCategory moment = (SPCategory) buttons.get(0);
        assertEquals(SPUtils.getString(R.string.wechat_moment), moment.name);
        assertEquals(R.drawable.ics_moment, moment.iconDrawable);

        // the page's save button: SPApp.downloadImage(url) asks for storage; once it is allowed, the image is saved
        assertEquals("true", app.downloadImage(server.baseUrl() + "img/blog/189.png"));
        waitFor(() -> shadowOf(home).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.WRITE_EXTERNAL_STORAGE), List.of(asked.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> SPUtils.getString(R.string.image_save_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void updateCheckOffersANewerVersionDownloadsAndInstallsItElseSaysUpToDate() throws Exception {
        JsonObject newer = new JsonObject();
        newer.addProperty("version", "2.0");
        newer.addProperty("filename", "music-2.0.apk");
        newer.addProperty("description", "新增夜间模式");
        server.store.insert("app_versions", newer);
        // put off an hour ago, so the startup check stays quiet
        long putOff = System.currentTimeMillis() / 1000 - 3600;
        SPUtils.setLocalData("update_time", putOff);
        SPSettingFragment settings = openSettings(openMyTab());

        tap(settings.recyclerView, settings, "update");
        SPUpdateDialog dialog = SPUpdateDialog.getInstance(home);
        waitFor(dialog::isAttachedToWindow);
        assertTrue(texts(dialog).contains("2.0"));
        assertTrue(texts(dialog).contains("新增夜间模式"));

        // "later" (a tap beside the card) stores the time; the startup check keeps quiet for a day
        dialog.performClick();
        assertFalse(dialog.isAttachedToWindow());
        assertTrue(SPUtils.getLocalDataAsInt("update_time") > putOff);
        boolean[] checked = {false};
        Observable.create(emitter -> SPUtils.checkUpdate(home, false, emitter)).subscribe(done -> checked[0] = true);
        waitFor(() -> checked[0]);
        assertFalse(dialog.isAttachedToWindow());

        // asked from settings, it is offered again: download, then the installer
        tap(settings.recyclerView, settings, "update");
        waitFor(dialog::isAttachedToWindow);
        TextView download = null;
        for (View v : dialog.getTouchables()) {
            if (v instanceof TextView && SPUtils.getString(R.string.download).contentEquals(((TextView) v).getText())) download = (TextView) v;
        }
        download.performClick();
        File apk = new File(SPUtils.storagePath("Apk") + "main.apk");
        waitFor(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return started != null && Intent.ACTION_VIEW.equals(started.getAction());
        });
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(256 * 1024, apk.length());

        // a version below the app's (1.0) is not offered
        newer.addProperty("version", "0.9");
        tap(settings.recyclerView, settings, "update");
        waitFor(() -> SPUtils.getString(R.string.no_new_version).equals(ShadowToast.getTextOfLatestToast()));
    }
}
