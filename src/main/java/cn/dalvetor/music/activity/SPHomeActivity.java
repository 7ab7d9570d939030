/*
 * Main screen that chooses between the tab screen and the login screen at start-up, using the
 * stored user id and a privacy-acceptance flag. It registers a bluetooth receiver and an EventBus
 * subscriber for its whole life, and both are released in onDestroy. EventBus messages drive
 * WeChat login or account binding, VIP checks with result toasts, and a floating TV-control
 * button. Back presses are resolved in a fixed order: locked player, open action sheet, fullscreen
 * player, top fragment, then double-press-to-exit. Push links from launch or new intents,
 * including a Xiaomi push payload when present, are opened two seconds later.
 */
package cn.dalvetor.music.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseActivity;
import cn.dalvetor.music.base.SPBaseFragment;
import cn.dalvetor.music.base.SPImageButton;
import cn.dalvetor.music.fragment.SPTabFragment;
import cn.dalvetor.music.fragment.auth.SPLoginFragment;
import cn.dalvetor.music.general.SPApplication;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPBluetoothStateBroadcastReceive;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPLoginUtils;
import cn.dalvetor.music.helper.SPPlayerManager;
import cn.dalvetor.music.helper.SPTVUtils;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPMessage;
import cn.dalvetor.music.model.SPPushMessage;
import cn.dalvetor.music.model.SPResponse;
import cn.dalvetor.music.model.SPUser;
import cn.dalvetor.music.service.SPPushUtils;
import cn.dalvetor.music.view.common.SPLoading;

import com.blankj.utilcode.util.RomUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SPHomeActivity extends SPBaseActivity
{
    public SPTabFragment tabFragment;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        // Emptying the saved fragment state before super.onCreate leaves the fragment manager
        // nothing to restore, so the fragment stack is built fresh by the navigation below instead
        // of being rebuilt on top of the restored fragments.
        if(savedInstanceState != null)
        {
            savedInstanceState.putParcelable("android:support:fragments", null);
        }

        registerBluetoothReceiver();

        // The dark-mode setting is loaded into the shared static before setTheme and
        // super.onCreate.
        SPUtils.darkMode = SPUtils.getLocalDataAsInt("dark_mode");
        SPUtils.updateLocal(this);

        // The theme must be set before super.onCreate, because the base onCreate creates the root
        // layout and calls setContentView.
        setTheme(R.style.Main);
        super.onCreate(savedInstanceState);

        getWindow().setNavigationBarColor(SPColor.white);

        EventBus.getDefault().register(this);

        // Both a positive stored user id and read_privacy_3 == 1 are needed for the tab screen.
        // Otherwise login is shown, and initSdk then runs from login() only after a successful
        // WeChat login.
        if(SPUtils.getUserId() > 0 && SPUtils.getLocalDataAsInt("read_privacy_3") == 1)
        {
            tabFragment = new SPTabFragment();
            navigateTo(tabFragment);
            initSdk();
        }
        else
        {
            navigateTo(new SPLoginFragment());
        }

        // Handled on first launch too, so a push that started the app still opens its link.
        handlePush(getIntent());
    }

    /**
     * Runs once the user is known: a quiet VIP refresh, crash reporting, the WeChat API kept on
     * the application object for later auth and pay calls, and push registration.
     */
    public void initSdk()
    {
        checkVip(false);

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        SPApplication.app().wechatApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        SPApplication.app().wechatApi.registerApp("YOUR_WECHAT_APP_ID");

        // 初始化推送
        SPPushUtils.initPush(SPApplication.app());
    }

    /**
     * Created once and set back to null after unregistering, so unregisterBluetoothReceiver does
     * nothing on a second call.
     */
    private SPBluetoothStateBroadcastReceive bluetoothStateBroadcastReceive;
    private void registerBluetoothReceiver()
    {
        if (bluetoothStateBroadcastReceive == null)
        {
            bluetoothStateBroadcastReceive = new SPBluetoothStateBroadcastReceive();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        intentFilter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        intentFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        intentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        intentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");
        registerReceiver(bluetoothStateBroadcastReceive, intentFilter);
    }

    private void unregisterBluetoothReceiver()
    {
        if (bluetoothStateBroadcastReceive != null)
        {
            unregisterReceiver(bluetoothStateBroadcastReceive);
            bluetoothStateBroadcastReceive = null;
        }
    }

    @Override protected void onStart()
    {
        super.onStart();
    }

    @Override protected void onStop()
    {
        super.onStop();
    }

    /**
     * Applied before the base class restores state, so restored views are built after the local
     * settings are reapplied.
     */
    @Override protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        SPUtils.updateLocal(this);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        unregisterBluetoothReceiver();
    }

    /**
     * Time of the last "press again" hint. It starts at 0, so the first press in a session always
     * only shows the hint.
     */
    long mExitTime;
    @Override public void onBackPressed()
    {
        // While the player is locked, the back key is swallowed entirely.
        if(SPPlayerManager.getMoviePlayer(this).locked)
        {
            return;
        }

        // Only the first open action sheet is closed per press.
        if(SPUtils.actionSheetList != null && SPUtils.actionSheetList.size() > 0)
        {
            SPUtils.actionSheetList.get(0).hide();
            return;
        }

        if(SPPlayerManager.getMoviePlayer(this).playerMode == SPConstant.PlayerMode.FullScreen)
        {
            // Leaving fullscreen is done by forcing portrait. The resulting configuration change
            // reaches the player through SPBaseActivity.onConfigurationChanged.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        try{
            if(fragments.size() > 1)
            {
                // The top fragment may consume the press by returning true; otherwise one fragment
                // is popped. If the cast or callback throws, the error is logged and the code
                // falls through to the exit logic.
                SPBaseFragment fragment = (SPBaseFragment) fragments.get(fragments.size() - 1);
                if(!fragment.onBackPressed())
                {
                    navigateBack(1);
                }
                return;
            }
        }catch (Exception e){ SPUtils.remoteLog(e.getLocalizedMessage(), "HomeActivity-98"); }

        long t = System.currentTimeMillis();
        // Example: a press at t=10000 ms shows the hint and stores 10000. A press at 11500 is
        // within 2000 ms and exits. A press at 13000 instead shows the hint again and stores
        // 13000.
        if(t - mExitTime >= 2000)
        {
            SPUtils.showInfo(R.string.press_again_to_exit);
            mExitTime = t;
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Message types not listed in this switch are ignored here.
     */
    @Subscribe public void onSPMessage(SPMessage message)
    {
        switch (message.type)
        {
            case WechatAuthSuccess: login(message); break;
            case WechatAuthCancel: SPUtils.showError(R.string.wechat_auth_cancel); break;
            case PurchaseVipSuccess: checkVip(true); break;
            case PurchaseSuccess: SPUtils.showSuccess(R.string.purchase_success); break;
            case UpdateVipState: checkVip(false); break;
            case PayCancel: SPUtils.showError(R.string.pay_cancel); break;
            case AudioPlayerSwitch: switchAirplayController(); break;
        }
    }

    /**
     * Keeps one floating 50dp TV button while a TV connection exists, and removes it when the
     * connection ends. The PopupWindow is kept in the SPTVUtils singleton, so repeated switch
     * messages neither duplicate nor leak it.
     */
    public void switchAirplayController()
    {
        if (SPTVUtils.getInstance().connected)
        {
            if (SPTVUtils.getInstance().tvBtn == null)
            {
                SPImageButton tvBtn = new SPImageButton(this, R.drawable.ic_tv);
                tvBtn.setOnClickListener(view -> SPTVUtils.getInstance().openControlFragment());
                tvBtn.setBackgroundColor(SPColor.black);
                PopupWindow tvPopupWindow = new PopupWindow(tvBtn, SPUtils.dp2px(50), SPUtils.dp2px(50));
                SPDPLayout.init(tvBtn).widthMatchParent().heightMatchParent().radius(25).padding(10);
                // Anchored on the base root layout, 30dp from the start edge and 120dp from the
                // bottom.
                tvPopupWindow.showAtLocation(view, Gravity.START | Gravity.BOTTOM, SPUtils.dp2px(30), SPUtils.dp2px(120));
                SPTVUtils.getInstance().tvBtn = tvPopupWindow;
            }
        }
        else
        {
            if (SPTVUtils.getInstance().tvBtn != null)
            {
                SPTVUtils.getInstance().tvBtn.dismiss();
                SPTVUtils.getInstance().tvBtn = null;
            }
        }
    }

    /**
     * Finishes WeChat authorization. A "bind" state attaches WeChat to the current account;
     * anything else logs in with the returned code.
     */
    public void login(SPMessage message)
    {
        if(view != null)
        {
            // Posted to the root view so the loading overlay is shown on its UI thread.
            view.post(() -> SPLoading.getInstance(this).show());
        }
        if(message.info.get("state") != null)
        {
            String state = (String)message.info.get("state");
            if(state != null && state.equals("bind"))
            {
                SPApi.post(Boolean.class, "user@user.bind-wechat")
                        .addParam("code", message.info.get("code"))
                        .onOne(bindSuccess -> {
                            if(bindSuccess)
                            {
                                SPUtils.showSuccess(R.string.wechat_bind_success);
                            }
                            // BindWechat is posted sticky whether or not the bind succeeded, so a
                            // screen registering later still receives it.
                            EventBus.getDefault().postSticky(new SPMessage(SPConstant.MessageType.BindWechat));
                            view.post(() -> SPLoading.getInstance(this).hide());
                        })
                        .onComplete((SPResponse response) -> {
                            // A negative rc marks a failed request, and the server message is
                            // shown.
                            if(response.rc < 0)
                            {
                                SPUtils.showError(response.msg);
                            }
                        });
                return;
            }
        }

        SPApi.post(SPUser.class, "wechat@main.app-login")
                .addParam("code", message.info.get("code"))
                .onOne(user -> {
                    // The user id is stored as a string; getUserId in onCreate later reads it to
                    // skip the login screen.
                    SPUtils.setLocalData("user", user);
                    SPUtils.setLocalData("user_id", "" + user.id);
                    SPUtils.setLocalData("app_token", user.app_token);

                    EventBus.getDefault().postSticky(new SPMessage(SPConstant.MessageType.LoginSuccess));

                    // A message type saved by SPLoginUtils before login is re-posted, so the
                    // action that asked for login continues.
                    if (SPLoginUtils.nextMessage != null) EventBus.getDefault().post(new SPMessage(SPLoginUtils.nextMessage));

                    checkVip(false);

                    tabFragment = new SPTabFragment();
                    // Replaces the login fragment rather than stacking on it, so back cannot
                    // return to login.
                    redirectTo(tabFragment);

                    initSdk();
                })
                .onComplete((SPResponse response) -> {
                    try {
                        // Hiding the overlay runs whatever the outcome, and any exception from it
                        // is ignored.
                        SPLoading.getInstance(this).hide();
                    } catch (Exception ignored) { }
                });
    }

    /**
     * Stores "1" or "0" under is_vip. showResult is true only after a VIP purchase, so only then
     * is the result toasted.
     */
    public void checkVip(Boolean showResult)
    {
        SPApi.post(Boolean.class, "vip@user.is-vip")
                .onOne(isVip -> {
                    if(isVip)
                    {
                        if(showResult) SPUtils.showSuccess(R.string.you_are_vip);
                        SPUtils.setLocalData("is_vip", "1");
                    }
                    else
                    {
                        if(showResult) SPUtils.showError(R.string.pay_not_success);
                        SPUtils.setLocalData("is_vip", "0");
                    }
                });
    }

    @Override protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // An intent delivered to this running instance may also carry a push link.
        handlePush(intent);
    }

    public void handlePush(Intent intent)
    {
        if(intent == null)
        {
            return;
        }
        String pushUrl = intent.getStringExtra("push_url");

        // On Xiaomi devices, a push payload under "key_message" overrides push_url with the
        // pushUrl from its JSON content.
        if(RomUtils.isXiaomi() && intent.getExtras() != null)
        {
            MiPushMessage miPushMessage = (MiPushMessage) intent.getExtras().get("key_message");
            if(miPushMessage != null)
            {
                SPPushMessage pushMessage = SPApi.getGson().fromJson(miPushMessage.getContent(), SPPushMessage.class);
                pushUrl = pushMessage.pushUrl;
            }
        }

        if(pushUrl != null)
        {
            try
            {
                // pushUrl is reassigned above, so the lambda needs this effectively final copy.
                String url = pushUrl;
                // The Handler belongs to the calling thread's looper, and the link is opened 2000
                // ms later.
                new Handler().postDelayed(() -> SPUtils.handleUrl(url), 2000);
            }
            catch (Exception ignored) { }
        }
    }
}
