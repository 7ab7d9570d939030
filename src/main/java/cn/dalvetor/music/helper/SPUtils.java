package cn.dalvetor.music.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseActivity;
import cn.dalvetor.music.base.SPBaseFragment;
import cn.dalvetor.music.fragment.SPFavoriteFragment;
import cn.dalvetor.music.fragment.SPMoreFragment;
import cn.dalvetor.music.fragment.SPRankFragment;
import cn.dalvetor.music.fragment.SPWebViewFragment;
import cn.dalvetor.music.fragment.auth.SPPhoneLoginFragment;
import cn.dalvetor.music.general.SPApplication;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.model.SPApp;
import cn.dalvetor.music.model.SPBook;
import cn.dalvetor.music.model.SPCategory;
import cn.dalvetor.music.model.SPMoreModel;
import cn.dalvetor.music.model.SPMovie;
import cn.dalvetor.music.model.SPPlaylist;
import cn.dalvetor.music.model.SPViewModel;
import cn.dalvetor.music.view.common.SPUpdateDialog;
import cn.dalvetor.music.view.dialog.SPAlertDialog;
import cn.dalvetor.music.view.dialog.SPBaseDialog;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The SP screens' shared helpers: local data, strings, toasts, metrics, status bar, language, links, files.
 */
public class SPUtils {
    // the sheets on screen, newest last; back hides the first one
    public static ArrayList<SPBaseDialog> actionSheetList;
    // 1 = dark colours (local "dark_mode")
    public static int darkMode;
    // the next time a download progress event may be posted
    public static long lastProgressTime;

    public static Context getContext() {
        Activity top = ActivityUtils.getTopActivity();
        return top != null ? top : SPApplication.app();
    }

    // ---- local data: one preferences file, every value stored as a string (objects as JSON)

    private static SharedPreferences preferences() {
        return SPApplication.app().getSharedPreferences("sp_local", Context.MODE_PRIVATE);
    }

    public static void setLocalData(String key, Object value) {
        if (value == null) {
            deleteLocalData(key);
            return;
        }
        String text = value instanceof String || value instanceof Number || value instanceof Boolean
                ? String.valueOf(value) : SPApi.getGson().toJson(value);
        preferences().edit().putString(key, text).apply();
    }

    public static String getLocalData(String key) {
        return preferences().getString(key, null);
    }

    public static <T> T getLocalData(String key, Class<T> type) {
        String text = getLocalData(key);
        if (text == null) return null;
        try {
            return SPApi.getGson().fromJson(text, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static int getLocalDataAsInt(String key) {
        try {
            return Integer.parseInt(getLocalData(key));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static void deleteLocalData(String key) {
        preferences().edit().remove(key).apply();
    }

    public static int getUserId() {
        return getLocalDataAsInt("user_id");
    }

    public static boolean isVip() {
        return getLocalDataAsInt("is_vip") == 1;
    }

    /** The stored search keywords (local "search_history", comma-joined, newest first) as history rows. */
    public static ArrayList<SPViewModel> searchHistoryList() {
        ArrayList<SPViewModel> rows = new ArrayList<>();
        String history = getLocalData("search_history");
        if (history == null) return rows;
        for (String keyword : history.split(",")) {
            if (keyword.isEmpty() || rows.size() >= 5) continue;
            SPCategory category = new SPCategory();
            category.name = keyword;
            category.viewType = 1053;
            category.viewColumn = 1;
            rows.add(category);
        }
        return rows;
    }

    // ---- strings and resources

    public static String getString(int id) {
        return getContext().getString(id);
    }

    public static String getFormatString(int id, Object... args) {
        return String.format(getString(id), args);
    }

    public static CharSequence getClickableHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(getContext(), getThemeId(id));
    }

    /** The dark-mode variant (name + "_night") of a drawable when dark mode is on and one exists. */
    public static int getThemeId(int id) {
        if (darkMode != 1 || id == 0) return id;
        Resources res = SPApplication.app().getResources();
        int night = res.getIdentifier(res.getResourceEntryName(id) + "_night", "drawable", SPApplication.app().getPackageName());
        return night != 0 ? night : id;
    }

    public static Typeface font() {
        return SPFont.getTypeface("subat_main", SPApplication.app());
    }

    public static String getLimitedString(String text, int length, String suffix) {
        if (text == null || text.length() <= length) return text;
        return text.substring(0, length) + suffix;
    }

    /** Cuts the given characters from both ends. */
    public static String trim(String text, String chars) {
        int start = 0, end = text.length();
        while (start < end && chars.indexOf(text.charAt(start)) >= 0) start++;
        while (end > start && chars.indexOf(text.charAt(end - 1)) >= 0) end--;
        return text.substring(start, end);
    }

    /** Milliseconds as m:ss, or h:mm:ss from an hour on. */
    public static String stringForTime(int ms) {
        int total = Math.max(0, ms / 1000);
        int h = total / 3600, m = total / 60 % 60, s = total % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static String getTimeFormatText(int ms) {
        return stringForTime(ms);
    }

    public static String bytes2String(long bytes) {
        if (bytes < 1024) return bytes + "B";
        if (bytes < 1024 * 1024) return String.format(Locale.US, "%.1fKB", bytes / 1024f);
        if (bytes < 1024L * 1024 * 1024) return String.format(Locale.US, "%.1fMB", bytes / 1024f / 1024f);
        return String.format(Locale.US, "%.2fGB", bytes / 1024f / 1024f / 1024f);
    }

    // ---- toasts

    private static void toast(CharSequence text) {
        if (text == null) return;
        Toast.makeText(SPApplication.app(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showSuccess(int id) {
        toast(getString(id));
    }

    public static void showSuccess(int id, boolean longer) {
        Toast.makeText(SPApplication.app(), getString(id), longer ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showError(int id) {
        toast(getString(id));
    }

    public static void showError(String text) {
        toast(text);
    }

    public static void showInfo(int id) {
        toast(getString(id));
    }

    // ---- metrics

    public static int dp2px(float dp) {
        return (int) (dp * SPApplication.app().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float px2dp(float px) {
        return px / SPApplication.app().getResources().getDisplayMetrics().density;
    }

    public static int sp2px(float sp) {
        return (int) (sp * SPApplication.app().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = (context != null ? context : SPApplication.app()).getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? (int) px2dp(res.getDimensionPixelSize(id)) : 24;
    }

    /** Screen width in dp. */
    public static float getScreenWitdh() {
        return px2dp(getScreenPxWidth());
    }

    public static int getScreenPxWidth() {
        return SPApplication.app().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenPxHeight() {
        return SPApplication.app().getResources().getDisplayMetrics().heightPixels;
    }

    /** As a float: its callers divide it by the width to tell portrait (ratio above 1) from landscape. */
    public static float screenHeightPx() {
        return getScreenPxHeight();
    }

    public static boolean rtl() {
        return "0".equals(getLocalData("lang"));
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    // ---- status bar and activities

    private static Window window() {
        Activity top = ActivityUtils.getTopActivity();
        return top != null ? top.getWindow() : null;
    }

    /** Dark status bar icons (for light backgrounds). */
    public static void darkStatusBar() {
        lightStatusBar(false);
    }

    /** Light status bar icons when light is true (for dark backgrounds). */
    public static void lightStatusBar(boolean light) {
        Window window = window();
        if (window == null) return;
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        boolean dark = !light && darkMode != 1;
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void hideStatusBar() {
        Window window = window();
        if (window != null) window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void restoreStatusBar(SPConstant.StatusBarState state) {
        Window window = window();
        if (window == null) return;
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        lightStatusBar(state == SPConstant.StatusBarState.FourceLight || darkMode == 1);
    }

    public static void setStatusBarFullTransparent() {
        Window window = window();
        if (window == null) return;
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** local "lang": 0 Uyghur, 1 Chinese. */
    public static Locale getLocal(int lang) {
        return lang == 0 ? new Locale("ug", "CN") : Locale.SIMPLIFIED_CHINESE;
    }

    /** Applies the chosen language (when one is stored) to the context's resources. */
    public static void updateLocal(Context context) {
        if (context == null || getLocalData("lang") == null) return;
        Locale locale = getLocal(getLocalDataAsInt("lang"));
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        if (locale.equals(config.locale)) return;
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    public static void restartActivity(Class<? extends Activity> type) {
        Activity top = ActivityUtils.getTopActivity();
        Context context = getContext();
        Intent intent = new Intent(context, type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (top != null) top.finish();
        context.startActivity(intent);
        // SPColor reads the day or night colours once per process: the new activity starts in a new one
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** Starts the activity with each value as a JSON string extra (read by SPBaseActivity.getSPExtraData). */
    public static void startActivity(Class<? extends Activity> type, HashMap<String, Object> extras) {
        Context context = getContext();
        Intent intent = new Intent(context, type);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null) {
            for (Map.Entry<String, Object> e : extras.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue() instanceof String ? (String) e.getValue() : SPApi.getGson().toJson(e.getValue()));
            }
        }
        context.startActivity(intent);
    }

    public static boolean checkServiceRunning(Class<?> service) {
        ActivityManager manager = (ActivityManager) SPApplication.app().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(info.service.getClassName())) return true;
        }
        return false;
    }

    // ---- navigation and flows

    private static SPBaseActivity navigator() {
        Activity top = ActivityUtils.getTopActivity();
        return top instanceof SPBaseActivity ? (SPBaseActivity) top : null;
    }

    public static void navigate(SPBaseFragment fragment) {
        SPBaseActivity navigator = navigator();
        if (navigator != null) navigator.navigateTo(fragment);
    }

    public static void onViewModelClick(int position, SPViewModel viewModel) {
        SPBaseActivity navigator = navigator();
        if (navigator != null) navigator.onItemClick(position, viewModel);
    }

    /**
     * Opens a link of a banner, category or section: a web address in the web view, else the path names the
     * screen ("/movie/movie?id=", "/vbook/book?id=&content_type=", "/music/playlist?id=", "/movie/rank",
     * "/vbook/favorite") or, with an "api" (or "moreApi") parameter, a more list ("name", "viewType",
     * "viewColumn", its filter bar's "filter", "filterField", "filterSelected" and "order").
     */
    public static void handleUri(Uri uri) {
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            SPWebViewFragment fragment = new SPWebViewFragment();
            fragment.setParam("url", uri.toString());
            navigate(fragment);
            return;
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        int id = parseInt(uri.getQueryParameter("id"), 0);
        SPViewModel model = null;
        if (path.endsWith("movie") && id > 0) {
            model = new SPMovie();
            model.viewType = 1009;
        } else if (path.endsWith("book") && id > 0) {
            SPBook book = new SPBook();
            book.content_type = parseInt(uri.getQueryParameter("content_type"), 1);
            model = book;
            model.viewType = 1006;
        } else if (path.endsWith("playlist") && id > 0) {
            model = new SPPlaylist();
            model.viewType = 1041;
        } else if (path.endsWith("rank") || path.endsWith("favorite")) {
            navigate(path.endsWith("rank") ? new SPRankFragment() : new SPFavoriteFragment());
            return;
        }
        if (model != null) {
            model.id = id;
            model.name = uri.getQueryParameter("name");
            onViewModelClick(0, model);
            return;
        }
        String api = uri.getQueryParameter("api") != null ? uri.getQueryParameter("api") : uri.getQueryParameter("moreApi");
        if (api != null) {
            SPMoreModel more = new SPMoreModel();
            more.moreApi = api;
            more.name = uri.getQueryParameter("name");
            more.moreViewType = parseInt(uri.getQueryParameter("viewType"), 1009);
            more.moreViewColumn = parseInt(uri.getQueryParameter("viewColumn"), 3);
            more.filter = uri.getQueryParameter("filter");
            more.filterField = uri.getQueryParameter("filterField");
            more.filterSelected = uri.getQueryParameter("filterSelected");
            more.order = uri.getQueryParameter("order");
            SPMoreFragment fragment = new SPMoreFragment();
            fragment.setParam("more", more);
            navigate(fragment);
        }
    }

    public static void handleUrl(String url) {
        if (url != null) handleUri(Uri.parse(url));
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The customer-service page of the site. */
    public static void openStuffPage() {
        handleUrl(SPApplication.app().apiBase() + "blog/post?id=189&user_id=" + getUserId());
    }

    /** Asks the server for a newer version; shows the update dialog (or, when asked, that there is none), then emits. */
    public static void checkUpdate(Context screen, boolean showResult, ObservableEmitter<? super Boolean> emitter) {
        // the screen may be gone by the time the delayed check runs
        Context context = screen != null ? screen : getContext();
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        SPApi.post(SPApp.class, "subat@main.check-update")
                .addParam("version", version)
                .onOne(app -> {
                    // a version put off with "later" (update_time) is offered again by the startup check a day on
                    long later = parseInt(getLocalData("update_time"), 0);
                    if (app != null && app.filename != null && (showResult || System.currentTimeMillis() / 1000 - later > 86400)) {
                        SPUpdateDialog.getInstance(context).setApp(app).show();
                    } else if (showResult) {
                        showInfo(R.string.no_new_version);
                    }
                })
                .onComplete(response -> {
                    if (emitter != null) emitter.onNext(response.rc == 1);
                });
    }

    /** Asks once whether the account still needs a phone ("phone") or WeChat ("wechat") bound, then emits. */
    public static void bindAlert(Context context, String type, ObservableEmitter<? super Boolean> emitter) {
        SPApi.post(Boolean.class, "user@user.require-" + type)
                .onOne(required -> {
                    if (required != null && required) {
                        showBindDialog(type, type.equals("phone") ? R.string.bind_phone_alert : R.string.bind_wechat_alert);
                    }
                })
                .onComplete(response -> {
                    if (emitter != null) emitter.onNext(response.rc == 1);
                });
    }

    /** Asks to bind a phone ("phone") or WeChat ("wechat") with the message; confirming opens that flow. */
    public static void showBindDialog(String type, int message) {
        SPAlertDialog.create(getContext())
                .setContentView(message)
                .setConfirmButton(type.equals("phone") ? R.string.bind_phone : R.string.bind_wechat)
                .setCancelButton(R.string.cancel)
                .setOnAction((dialog, action) -> {
                    dialog.hide();
                    if (action == R.string.bind_phone) {
                        navigate(new SPPhoneLoginFragment(true));
                    } else if (action == R.string.bind_wechat) {
                        SPLoginUtils.wechatLogin("bind");
                    }
                })
                .show();
    }

    public static void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) SPApplication.app().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        showSuccess(R.string.copy_success);
    }

    public static void remoteLog(String message, String tag) {
        android.util.Log.e("SP-" + tag, String.valueOf(message));
    }

    // ---- files and network

    /** The app's folder of that kind ("Images", "Audios", "Videos", "Apk"), created, with a trailing separator. */
    public static String storagePath(String kind) {
        File base = SPApplication.app().getExternalFilesDir(null);
        if (base == null) base = SPApplication.app().getFilesDir();
        File dir = new File(base, kind);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getMd5String(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean fileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static int getTimestamp() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static boolean networkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) SPApplication.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether a proxy is set for the Wi-Fi connection. */
    public static boolean isWifiProxy(Context context) {
        String host = System.getProperty("http.proxyHost");
        return host != null && !host.isEmpty();
    }
}
