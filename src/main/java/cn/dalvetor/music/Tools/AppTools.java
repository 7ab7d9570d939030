package cn.dalvetor.music.Tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.MutilMessage;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.SApp;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.Widgets.MaterialDialog;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.mvp.UserActivites.VipInfoModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.Home.AlbumDetailActivity;
import cn.dalvetor.music.ui.SongListActivity.SongListActivity;
import cn.dalvetor.music.ui.UserActivites.MyVipActivity;
import cn.dalvetor.music.ui.UserActivites.UserBuyActivity;
import cn.dalvetor.music.ui.UserActivites.UserLogin_v3.WeiXinLoginActivity;

/**
 * The older screens' shared steps: login state and the login screen, network checks, toasts,
 * copying, starting playback of a list, and the buy and VIP prompts.
 */
public class AppTools {

    public static UserModel getUser(Context context) {
        String json = PreferManager.getInstance(context).getUserInfo();
        return StringTools.isNull(json) ? null : GsonUtil.getBean(json, UserModel.class);
    }

    public static boolean isLogin(Context context) {
        return getUser(context) != null;
    }

    public static void toLogin(Context context) {
        Intent intent = new Intent(context, WeiXinLoginActivity.class);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** True when the user is not logged in: then the login screen is opened. */
    public static boolean checkLogin(Context context) {
        if (isLogin(context)) return false;
        toLogin(context);
        return true;
    }

    public static String getUserId(Context context) {
        UserModel user = getUser(context);
        return user == null ? "" : user.getData().getIdu();
    }

    public static boolean getUserVipFlag() {
        UserModel user = getUser(SApp.getContexts());
        return user != null && user.getData().getIs_vip() > 0;
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** True when the network is up; otherwise says so. */
    public static boolean checkNetwork(Context context) {
        if (NetworkUtils.isNetworkAvailable(context)) return true;
        Toast.makeText(context, R.string.error_info_1, Toast.LENGTH_SHORT).show();
        return false;
    }

    /** True when none of the app's activities is in front. */
    public static boolean isBackground(Context context) {
        if (context == null) return true;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** The app's version code, as text. */
    public static String getAppVersion(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            return "0";
        }
    }

    public static void copy(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, R.string.copy_s, Toast.LENGTH_SHORT).show();
    }

    /** A toast of a string resource; kind 1 success … 6 error (all plain toasts). */
    public static void showToast(int text, int duration, int kind) {
        Toast.makeText(SApp.getContexts(), text, duration).show();
    }

    /**
     * Plays the list from the tapped item: the player keeps only the items with art (list screens
     * put an empty item under their header), so the index is counted among those.
     * type: "1" programs, "2" songs.
     */
    public static void playSomeAudio(BaseActivity context, List<SongListModel.DataBean> data, int position, String type) {
        // the rows that the player keeps, those with art (a list's header row is an empty bean); index counts them before position
        ArrayList<SongListModel.DataBean> queue = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i) == null || StringTools.isNull(data.get(i).getArt())) continue;
            if (i < position) index++;
            queue.add(data.get(i));
        }
        PreferManager.getInstance(context).setPlayType(type);
        RxBus.getInstance().post(new MutilMessage(1540, queue, index));
    }

    public static void navigateToVipActivity(Context context) {
        context.startActivity(new Intent(context, MyVipActivity.class));
    }

    public static void navigateToBuyActivity(Context context, SongListModel.DataBean dataBean, String buyType) {
        VipInfoModel.DataBean.ProductsBean product = new VipInfoModel.DataBean.ProductsBean();
        product.setTitle(dataBean.getTitle());
        product.setTotalFee(String.valueOf(dataBean.getPrice()));
        product.setProduct_id(String.valueOf(dataBean.getId()));
        Intent intent = new Intent(context, UserBuyActivity.class);
        intent.putExtra(UserBuyActivity.BUY_TYPE, buyType);
        intent.putExtra(UserBuyActivity.PRODUCT_INFO, product);
        // each screen waits for the purchase under its own request code: a playlist 2100, an album 1111, a video 9100
        int request = context instanceof SongListActivity ? 2100 : context instanceof AlbumDetailActivity ? 1111 : 9100;
        if (context instanceof Activity) ((Activity) context).startActivityForResult(intent, request);
        else context.startActivity(intent);
    }

    public static void showBuySongDialog(Context context, SongListModel.DataBean dataBean) {
        showBuyDialog(context, dataBean, "2");
    }

    public static void showBuyProgramDialog(Context context, SongListModel.DataBean dataBean) {
        showBuyDialog(context, dataBean, "3");
    }

    public static void showBuyVideoDialog(Context context, SongListModel.DataBean dataBean) {
        showBuyDialog(context, dataBean, "9");
    }

    public static void showBuyVipDialog(final Context context) {
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.setMessage(context.getString(R.string.vip_only));
        dialog.setPositiveButton(context.getString(R.string.go_vip), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                navigateToVipActivity(context);
            }
        });
        dialog.setNegativeButton(context.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private static void showBuyDialog(final Context context, final SongListModel.DataBean dataBean, final String buyType) {
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.setMessage(context.getString(R.string.need_buy));
        dialog.setPositiveButton(context.getString(R.string.go_buy), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                navigateToBuyActivity(context, dataBean, buyType);
            }
        });
        dialog.setNegativeButton(context.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
