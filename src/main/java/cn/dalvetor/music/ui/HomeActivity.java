/*
 * Runs the app's main screen: a three-page pager with a tab bar, a side drawer of account entries,
 * a bottom play bar and a sleep-timer countdown. onCreate binds views, takes drawer side and tab
 * mirroring from stored language settings, builds pager and presenter in initView, then checks for
 * a new version. onResume reloads the stored user and asks HomePresenter for integral, balance,
 * unread count and profile, which come back through the IHomeView callbacks. Three RxBus
 * subscriptions react to playback and page codes. start, stop and playStop share the sleep timer
 * through stored start time and minutes, an alarm and a Timer.
 */
package cn.dalvetor.music.ui;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.dalvetor.music.NewVersion.DownloadApk;
import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.MutilMessage;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Service.MediaService;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Tools.TimeTools;
import cn.dalvetor.music.Widgets.AlarmDialog;
import cn.dalvetor.music.Widgets.MaterialDialog;
import cn.dalvetor.music.Widgets.RTLViewPager;
import cn.dalvetor.music.adapter.CommonPagerAdapter;
import cn.dalvetor.music.data.DB.DbHelper;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.HomeAct.HomePresenter;
import cn.dalvetor.music.mvp.HomeAct.IHomeView;
import cn.dalvetor.music.mvp.HomeAct.UserIntegralModel;
import cn.dalvetor.music.mvp.MvpActivity;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.UserActivites.NoReadMsgModel;
import cn.dalvetor.music.mvp.UserActivites.UserBuyInfoModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.mvp.UserActivites.UserMyBanlanceModel;
import cn.dalvetor.music.ui.Home.FmFragment;
import cn.dalvetor.music.ui.HomeFragment.FindFragments.FindRecomendFragment;
import cn.dalvetor.music.ui.HomeFragment.MyFragment;
import cn.dalvetor.music.ui.SearchAcitvity.SearchActivity;
import cn.dalvetor.music.ui.UserActivites.MyBalanceActivity;
import cn.dalvetor.music.ui.UserActivites.MyIntegralActivity;
import cn.dalvetor.music.ui.UserActivites.MyMessage.MyMessageActivity;
import cn.dalvetor.music.ui.UserActivites.MyPublished.MyPublishedActivity;
import cn.dalvetor.music.ui.UserActivites.MyVipActivity;
import cn.dalvetor.music.ui.UserActivites.SettingActivity;
import cn.dalvetor.music.ui.UserActivites.UserInfoTwoActivity;
import cn.dalvetor.music.ui.UserActivites.UserLogin_v3.WeiXinLoginActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * 首页
 */

public class HomeActivity extends MvpActivity implements ViewPager.OnPageChangeListener, IHomeView, AlarmDialog.OnStartAlarmListener {

    /**
     * These fields are filled by the binder from activity_home. They stay null until
     * ButterKnife.bind runs in onCreate, and each id must exist in that layout.
     */
    @Bind(R.id.home_drawer)
    DrawerLayout homeDrawer;
    @Bind(R.id.home_viewpager)
    RTLViewPager homeViewpager;
    @Bind(R.id.home_bar_find)
    TextView homeBarFind;
    @Bind(R.id.home_bar_fm)
    TextView homeBarFm;
    @Bind(R.id.home_bar_me)
    TextView homeBarMe;
    @Bind(R.id.menu_login)
    TextView menuLogin;
    @Bind(R.id.menu_has_login)
    LinearLayout menuHasLogin;
    @Bind(R.id.menu_icon)
    ImageView menuIcon;
    @Bind(R.id.menu_nickname)
    TextView menuNickname;
    @Bind(R.id.home_bottom_play_bar)
    FrameLayout homeBottomPlayBar;
    @Bind(R.id.menu_my_courage)
    LinearLayout menuMyCourage;
    @Bind(R.id.menu_my_play_clock)
    LinearLayout menuMyPlayClock;
    @Bind(R.id.menu_setup)
    TextView menuSetup;
    @Bind(R.id.menu_exit_app)
    TextView menuExitApp;
    @Bind(R.id.menu_user_check_in)
    ImageView menuUserCheckIn;
    @Bind(R.id.menu_my_integral)
    TextView menuMyIntegral;
    @Bind(R.id.menu_user_balance)
    TextView menuUserBalance;
    @Bind(R.id.play_time)
    TextView playTime;
    @Bind(R.id.home_menu_new_msg)
    View homeMenuNewMsg;
    private CommonPagerAdapter adapter;
    private BottomPlayBar bottomPlayBar;
    private HomePresenter mPresenter;
    private AlarmManager alarmMgr;
    private PendingIntent pendIntent;
    /**
     * Gravity side the drawer opens from, set in onCreate from the stored language type.
     * toggleMenu uses it for every open, close and state check.
     */
    private int direction;
    /**
     * True means tab indexes are mirrored: Find maps to page 2 and Me to page 0. switchs and
     * onPageSelected both read it.
     */
    private boolean isRtl = false;
    /**
     * Set when the user confirms exit, so that the 1543 bus message finishes the activity only in
     * that case.
     */
    private boolean isExit = false;
    /**
     * Download URL of the last offered update, kept so the permission callback can start the
     * download after access is granted.
     */
    private String newLink = "";
    /**
     * Service intent used to build pendIntent; stop also checks it as a sign that initAlarm has
     * run.
     */
    private Intent intent;
    private UserModel userModel;
    /**
     * Countdown timer. A cancelled Timer cannot be reused, so playStop always creates a new one.
     */
    private Timer timer;
    private UserIntegralModel userintegral;
    private UserMyBanlanceModel userMyBanlanceModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        // Language type 1 gives a left-to-right layout with the drawer at START. Any other value
        // mirrors the tabs and puts the drawer at END.
        if (PreferManager.getInstance(this).getLangType() == 1L) {
            direction = Gravity.START;
            this.isRtl = false;
        } else {
            direction = Gravity.END;
            this.isRtl = true;
        }
        // initView creates mPresenter, so it must run before the version request below.
        initView();
        ChangeFonts((ViewGroup) getWindow().getDecorView());
        mPresenter.getNewVersion();
    }

    /**
     * The countdown stops while the screen is hidden. onResume restarts it from the stored start
     * time, so the shown value stays correct.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null)
            timer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cached user JSON is parsed before a fresh profile is requested. setUserInfo writes
        // the reply back to preferences, and the next resume reads it.
        if (!StringTools.isNull(PreferManager.getInstance(this).getUserInfo())) {
            userModel = GsonUtil.getBean(PreferManager.getInstance(this).getUserInfo(), UserModel.class);
            updateUserInfo();
        }
        if (userModel == null) {
            menuLogin.setVisibility(View.VISIBLE);
            menuHasLogin.setVisibility(View.GONE);
        } else {
            if (userModel.getData() != null) {
                menuLogin.setVisibility(View.GONE);
                menuHasLogin.setVisibility(View.VISIBLE);

                // Logged-in header: nickname and avatar first, then three presenter requests whose
                // results arrive in setUserintegral, setUserBanlance and getNoReadMsgNum.
                menuNickname.setText(userModel.getData().getNickname());
                String imgPath = ImageTools.getImagePath(userModel.getData().getAvatar(), "avatars", "m");
                ImageTools.setCircleImage(this, menuIcon,imgPath);
                //获取信息
                mPresenter.userIntegral(userModel.getData().getIdu());
                mPresenter.userBanlance(userModel.getData().getIdu());
                mPresenter.getUserNoReadMsgNum(userModel.getData().getIdu());
                // Registers the user id as the push alias for this device. The callback only logs,
                // with result code 0 meaning success.
                JPushInterface.setAlias(getBaseContext(), userModel.getData().getIdu() + "", new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {
                        if (i == 0) {
                            Log.e("绑定别名", "绑定别名成功！");
                        } else {
                            Log.e("绑定别名", s);
                        }
                    }
                });
            }
        }
        // The play bar is shown only when the local song list has entries. Bus messages can reveal
        // it later while this screen is open.
        if (DbHelper.selectSongList() != null && DbHelper.selectSongList().size() > 0) {
            homeBottomPlayBar.setVisibility(View.VISIBLE);
        } else {
            homeBottomPlayBar.setVisibility(View.GONE);
        }
        // Rebuilds the sleep countdown that onPause cancelled.
        playStop();
    }

    /**
     * 定时停止播放的倒计时显示
     */
    private void playStop() {
        // Cancels any running countdown first, so repeated calls from onResume and start never
        // leave two timers updating playTime.
        if (timer != null)
            timer.cancel();
        // A stored duration of 0 means no sleep timer is set.
        if (PreferManager.getInstance(this).getStopPlayDurition() != 0) {
            final long start = PreferManager.getInstance(this).getStopPlayStart();
            // Stored minutes are turned into milliseconds: 30 becomes 30 * 60 * 1000 = 1,800,000.
            final long durition = PreferManager.getInstance(this).getStopPlayDurition() * 60 * 1000;
            playTime.setVisibility(View.VISIBLE);
            timer = new Timer();
            // The task fires immediately and then once every second.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {

                    // The task runs on the Timer's own thread, so the text change is posted to the
                    // UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Remaining time uses the same elapsed-realtime clock as the stored
                            // start. With start 5,000,000, duration 1,800,000 and now 6,000,000, s
                            // is 800,000 ms.
                            long s = start + durition - SystemClock.elapsedRealtime();
                            if (s > 0) {
                                playTime.setText(TimeTools.getTime((int) s));
                            } else {
                                // At zero the countdown stops and the stored duration is cleared,
                                // so later resumes hide playTime. The alarm set in start delivers
                                // the stop intent to the service on its own.
                                timer.cancel();
                                PreferManager.getInstance(HomeActivity.this).setStopPlayDurition(0);
                            }
                        }

                    });
                }
            }, 0, 1000);

        } else {
            playTime.setVisibility(View.GONE);
        }
    }

    @Override
    public BasePresenter bindPresenter() {
        return null;
    }

    /**
     * 侧滑栏控制
     */
    @OnClick(R.id.home_bar_menu)
    public void toggleMenu() {
        // Opens or closes the drawer on the side chosen in onCreate.
        if (homeDrawer.isDrawerOpen(direction))
            homeDrawer.closeDrawer(direction);
        else
            homeDrawer.openDrawer(direction);
    }

    /**
     * 页面切换
     *
     * @param view
     */
    @OnClick({R.id.home_bar_find, R.id.home_bar_fm, R.id.home_bar_me})
    public void switchs(View view) {

        // Taps jump without animation. FM is page 1 in both directions, while the other two tabs
        // swap pages when isRtl is set.
        switch (view.getId()) {
            case R.id.home_bar_find:
                if (isRtl)
                    homeViewpager.setCurrentItem(2, false);
                else
                    homeViewpager.setCurrentItem(0, false);
                break;
            case R.id.home_bar_fm:
                homeViewpager.setCurrentItem(1, false);
                break;
            case R.id.home_bar_me:
                if (isRtl)
                    homeViewpager.setCurrentItem(0, false);
                else
                    homeViewpager.setCurrentItem(2, false);
                break;
        }

    }

    @OnClick(R.id.home_bar_serach)
    public void search() {
        startActivity(new Intent(this, SearchActivity.class));
    }

    @OnClick(R.id.menu_login)
    public void login() {
        startActivity(new Intent(this, WeiXinLoginActivity.class));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Shows the tab matching the selected page at full opacity and dims the others to 0.6,
        // using the same mirrored mapping as switchs.
        switch (position) {
            case 0:
                if (isRtl) {
                    homeBarFind.setAlpha(0.6f);
                    homeBarFm.setAlpha(0.6f);
                    homeBarMe.setAlpha(1.0f);
                } else {
                    homeBarFind.setAlpha(1.0f);
                    homeBarFm.setAlpha(0.6f);
                    homeBarMe.setAlpha(0.6f);
                }
                break;
            case 1:
                homeBarFind.setAlpha(0.6f);
                homeBarFm.setAlpha(1.0f);
                homeBarMe.setAlpha(0.6f);
                break;
            case 2:
                if (isRtl) {
                    homeBarFind.setAlpha(1.0f);
                    homeBarFm.setAlpha(0.6f);
                    homeBarMe.setAlpha(0.6f);
                } else {
                    homeBarFind.setAlpha(0.6f);
                    homeBarFm.setAlpha(0.6f);
                    homeBarMe.setAlpha(1.0f);
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void initView() {
        // The presenter must exist before onCreate calls getNewVersion and before onResume sends
        // its requests.
        mPresenter = new HomePresenter(this);
        homeBarFm.setAlpha(0.6f);
        homeBarMe.setAlpha(0.6f);
        // A limit of 3 with three pages keeps every fragment alive while switching.
        this.homeViewpager.setOffscreenPageLimit(3);
        setUpViewPager();
        bottomPlayBar = BottomPlayBar.addTo(this, R.id.home_bottom_play_bar);
        Date date = new Date();
        // The check-in key joins the Date year offset, the zero-based month and the day of month
        // as digits. When it matches the key stored by setCheckin, the icon shows as already
        // signed.
        if (("" + date.getYear() + date.getMonth() + date.getDate()).equals(PreferManager.getInstance(this).getUserCheckInTime()))
            menuUserCheckIn.setImageResource(R.drawable.ic_menu_sign_select);
    }

    /**
     * 设置
     */
    @OnClick(R.id.menu_setup)
    public void setup() {
        // Opened for a result, so that onActivityResult can close this screen when settings
        // returns code 222.
        startActivityForResult(new Intent(this, SettingActivity.class), 123);
    }

    /**
     * 签到
     */
    @OnClick(R.id.menu_user_check_in)
    public void userCheckIn() {
        // Check-in needs a login and a loaded user. With a login but no model yet, the tap does
        // nothing.
        if (AppTools.isLogin(this)) {
            if (userModel != null)
                mPresenter.userCheckIn(userModel.getData().getIdu() + "");
        } else {
            AppTools.toLogin(this);
        }
    }

    /**
     * 我的消息
     */
    @OnClick(R.id.menu_my_msg)
    public void menuMsg() {
        // This entry and the next four share one pattern: open the page when logged in, otherwise
        // send the user to login.
        if (AppTools.isLogin(this)) {
            startActivity(new Intent(this, MyMessageActivity.class));
        } else {
            AppTools.toLogin(this);
        }
    }

    /**
     * 发布
     */
    @OnClick(R.id.menu_my_buy)
    public void menuBuy() {
        if (AppTools.isLogin(this)) {
            startActivity(new Intent(this, MyPublishedActivity.class));
        } else {
            AppTools.toLogin(this);
        }
    }

    /**
     * vip
     */
    @OnClick(R.id.menu_my_vip)
    public void menuVip() {
        if (AppTools.isLogin(this)) {
            startActivity(new Intent(this, MyVipActivity.class));
        } else {
            AppTools.toLogin(this);
        }
    }

    /**
     * 账户余额
     */
    @OnClick(R.id.menu_my_account)
    public void menuAccount() {
        if (AppTools.isLogin(this)) {
            startActivity(new Intent(this, MyBalanceActivity.class));
        } else {
            AppTools.toLogin(this);
        }
    }

    /**
     * 等级，积分
     */
    @OnClick(R.id.menu_my_courage)
    public void menuLevelValue() {
        if (AppTools.isLogin(this)) {
            startActivity(new Intent(this, MyIntegralActivity.class));
        } else {
            AppTools.toLogin(this);
        }
    }

    /**
     * 编辑
     */
    @OnClick({R.id.menu_icon, R.id.menu_edit_info})
    public void editInfo() {
        startActivity(new Intent(this, UserInfoTwoActivity.class));
    }

    /**
     * 闹铃
     */
    @OnClick(R.id.menu_my_play_clock)
    public void menuClockPLay() {
        // initAlarm must run before the dialog can call start or stop, which use alarmMgr and
        // pendIntent. The dialog receives the stored minutes.
        initAlarm();
        AlarmDialog dialog = new AlarmDialog(this, R.style.Dialog, (int) PreferManager.getInstance(this).getStopPlayDurition());
        dialog.show();
    }

    /**
     * 退出
     */
    @OnClick(R.id.menu_exit_app)
    public void menuExitApp() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setMessage(StringTools.getString(this, R.string.is_exit))
                .setPositiveButton(StringTools.getString(this, R.string.exit_now), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                        // Code 1543 is also received by BarControl, which hides the play bar.
                        RxBus.getInstance().post(1543);
                        // Broadcast on the play_id action with play id "0" and the exit flag set.
                        Intent intent = new Intent("play_id");
                        intent.putExtra("play_id_data", "0");
                        intent.putExtra("exit_app", true);
                        sendBroadcast(intent);
                        isExit = true;
                        PreferManager.getInstance(HomeActivity.this).setAdShowTime(0);
                        PreferManager.getInstance(HomeActivity.this).savePlayStatus("");
                        finish();
                    }
                }).setNegativeButton(StringTools.getString(this, R.string.act_my_like_cancle), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.setCanceledOnTouchOutside(true);
        mMaterialDialog.show();
    }

    /**
     * 初始化viewpager
     */
    private void setUpViewPager() {
        boolean isRtlOriented;
        // The pager direction comes from a separate setting, the language string, where "2" turns
        // mirroring on.
        if (!StringTools.isNull(PreferManager.getInstance(this).getLang()) && PreferManager.getInstance(this).getLang().equals("2"))
            isRtlOriented = true;
        else
            isRtlOriented = false;
        // Fragments are added in Find, FM, Me order. The adapter and setRtlOriented receive the
        // same flag.
        adapter = new CommonPagerAdapter(getSupportFragmentManager(), isRtlOriented);
        adapter.addFragment(new FindRecomendFragment(), StringTools.getString(this, R.string.home_title_search));
        adapter.addFragment(new FmFragment(), StringTools.getString(this, R.string.home_title_fm));
        adapter.addFragment(new MyFragment(), StringTools.getString(this, R.string.home_title_my));
        this.homeViewpager.setAdapter(adapter);
        homeViewpager.setRtlOriented(isRtlOriented);
        this.homeViewpager.addOnPageChangeListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the home screen instead of finishing, so this activity and its state stay
        // alive in the background.
        Intent home = new Intent(Intent.ACTION_MAIN);

        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        home.addCategory(Intent.CATEGORY_HOME);

        startActivity(home);
    }

    @Override
    protected void onDestroy() {
        // Disposes the three bus subscriptions created as field initializers and cancels the
        // countdown, so none of them updates views after destruction.
        super.onDestroy();
        if (listControl != null && !listControl.isDisposed())
            listControl.dispose();
        if (BarControl != null && !BarControl.isDisposed())
            BarControl.dispose();
        if (timer != null)
            timer.cancel();
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
    }

    @Override
    public void setCheckin(DelResultModel delResultModel) {
        if (delResultModel != null) {
            // rc 0 shows the no-user message, -1 means already checked in, and any other value is
            // a fresh check-in. Only the last case stores the day key that initView compares on
            // the next launch.
            if (delResultModel.getRc() == 0) {
                showToast(StringTools.getString(this, R.string.user_no));
            } else if (delResultModel.getRc() == -1) {
                showToast(StringTools.getString(this, R.string.has_checked));
                menuUserCheckIn.setImageResource(R.drawable.ic_menu_sign_select);
            } else {
                showToast(StringTools.getString(this, R.string.checked_success));
                menuUserCheckIn.setImageResource(R.drawable.ic_menu_sign_select);
                Date date = new Date();
                PreferManager.getInstance(this).setUserCheckInTime("" + date.getYear() + date.getMonth() + date.getDate());
            }
        } else {
            showToast(StringTools.getString(this, R.string.checked_failed));
        }
    }

    @Override
    public void setUserintegral(UserIntegralModel userintegral) {
        if (userintegral != null) {
            this.userintegral = userintegral;
            // Shows the integral number followed by the localized suffix.
            menuMyIntegral.setText(userintegral.getData().getIntegral() + StringTools.getString(this, R.string.menu_intergal_));
        }
    }

    @Override
    public void setUserBanlance(UserMyBanlanceModel userBanlance) {
        if (userBanlance != null) {
            userMyBanlanceModel = userBanlance;
            if (userBanlance.getData().getBalance() > 0) {
                // Balance is held in the smallest unit and shown divided by 100, so 1250 shows as
                // ￥12.5. Zero or a negative balance shows nothing.
                menuUserBalance.setText("￥" + userBanlance.getData().getBalance() / 100d);
            } else {
                menuUserBalance.setText("");
            }
        }
    }

    /**
     * 获得消息状态
     *
     * @param noReadMsgModel
     */
    @Override
    public void getNoReadMsgNum(NoReadMsgModel noReadMsgModel) {
        if (noReadMsgModel != null) {
            // The new-message dot shows for any positive count and hides when the result is null.
            if (noReadMsgModel.getData().getCount() > 0)
                homeMenuNewMsg.setVisibility(View.VISIBLE);
            else
                homeMenuNewMsg.setVisibility(View.GONE);
        } else {
            homeMenuNewMsg.setVisibility(View.GONE);
        }
    }

    /**
     * 获得新版本
     *
     * @param delResultModel
     */
    @Override
    public void getNewVersion(DelResultModel delResultModel) {
        // The update dialog is only built when the server returned a non-empty download URL.
        if (delResultModel != null)
            if (!StringTools.isNull(delResultModel.getData().getUrl()))
                showUpdateView(delResultModel);
    }


    /**
     * 更新view
     *
     * @param delResultModel
     */
    private void showUpdateView(DelResultModel delResultModel) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        // The dialog content is inflated with the dialog's own context, and fonts are applied to
        // it.
        View contentView = View.inflate(mMaterialDialog.getmContext(), R.layout.dialog_new_verion_layout, null);
        mMaterialDialog.setContentView(contentView);
        ChangeFonts((ViewGroup) contentView);
        TextView content = (TextView) contentView.findViewById(R.id.update_content);
        final TextView btn1 = (TextView) contentView.findViewById(R.id.update_now);
        final TextView btn2 = (TextView) contentView.findViewById(R.id.update_no);

        content.setText(delResultModel.getData().getDescription() + "");
        newLink = delResultModel.getData().getUrl();
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.update_now:
                        // From Lollipop on, storage write permission is checked first. Without it,
                        // a request with code 300 defers the download to
                        // onRequestPermissionsResult.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(HomeActivity.this, new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 300);
                            } else {
                                downloadApk(newLink);
                            }
                        } else {
                            downloadApk(newLink);
                        }
                        break;
                    case R.id.update_no:
                        mMaterialDialog.dismiss();
                        break;
                }
            }
        };
        btn1.setOnClickListener(clickListener);
        btn2.setOnClickListener(clickListener);
        // The dialog is shown only when the installed version, parsed as an integer, is below
        // new_version. A non-numeric version string throws here. The listeners are attached either
        // way.
        if (Integer.valueOf(AppTools.getAppVersion(this)) < delResultModel.getData().getNew_version())
            mMaterialDialog.show();
    }

    /**
     * 更新用户轮廓信息
     *
     * @param userInfo
     */
    @Override
    public void setUserInfo(UserModel userInfo) {
        if (userInfo != null) {
            // Stores the fresh profile as JSON, which onResume parses the next time it runs.
            PreferManager.getInstance(this).setUserInfo(GsonUtil.toJsonString(userInfo));
        }
    }

    /**
     * 用户购买状态
     *
     * @param userBuyInfoModel
     */
    @Override
    public void userBuy(UserBuyInfoModel userBuyInfoModel) {

    }

    /**
     * 下载最新版
     *
     * @param url
     */
    private void downloadApk(String url) {
        showToast(getString(R.string.downlaoad_doing));
        // A toast announces the download first, then DownloadApk performs it.
        DownloadApk downloadApk = new DownloadApk(this);
        downloadApk.downLoadNewApk(url);
    }


    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void noData() {

    }

    private void initAlarm() {
        alarmMgr = (AlarmManager) this.getSystemService(ALARM_SERVICE);
        // The service intent carries the "stop" extra, which the alarm delivers to MediaService
        // when it fires.
        intent = new Intent(this.getApplicationContext(), MediaService.class);
        intent.putExtra("stop", "stop");
        // Request code 0 and the same intent give an equivalent PendingIntent on every call, so
        // stop can cancel an alarm set through an earlier one.
        pendIntent = PendingIntent.getService(this, 0, intent, 0);
    }

    /**
     * 开始定时器
     */
    @Override
    public void start(int timeType) {
        // Each listed choice cancels the previous timer and alarm, sets a one-shot
        // ELAPSED_REALTIME alarm that many minutes ahead and stores the minutes. For example, 45
        // gives now + 2,700,000 ms. Any other value matches no case, so the stored minutes stay as
        // they were.
        switch (timeType) {
            case 10:
                stop();
                long triggerAtTime10 = SystemClock.elapsedRealtime() + 10 * 60 * 1000;
                alarmMgr.set(AlarmManager.ELAPSED_REALTIME, triggerAtTime10, pendIntent);
                PreferManager.getInstance(this).setStopPlayDurition(10);
                break;
            case 20:
                stop();
                long triggerAtTime20 = SystemClock.elapsedRealtime() + 20 * 60 * 1000;
                alarmMgr.set(AlarmManager.ELAPSED_REALTIME, triggerAtTime20, pendIntent);
                PreferManager.getInstance(this).setStopPlayDurition(20);
                break;
            case 30:
                stop();
                long triggerAtTime30 = SystemClock.elapsedRealtime() + 30 * 60 * 1000;
                alarmMgr.set(AlarmManager.ELAPSED_REALTIME, triggerAtTime30, pendIntent);
                PreferManager.getInstance(this).setStopPlayDurition(30);
                break;
            case 45:
                stop();
                long triggerAtTime45 = SystemClock.elapsedRealtime() + 45 * 60 * 1000;
                alarmMgr.set(AlarmManager.ELAPSED_REALTIME, triggerAtTime45, pendIntent);
                PreferManager.getInstance(this).setStopPlayDurition(45);
                break;
            case 60:
                stop();
                long triggerAtTime60 = SystemClock.elapsedRealtime() + 60 * 60 * 1000;
                alarmMgr.set(AlarmManager.ELAPSED_REALTIME, triggerAtTime60, pendIntent);
                PreferManager.getInstance(this).setStopPlayDurition(60);
                break;
            case 90:
                stop();
                long triggerAtTime90 = SystemClock.elapsedRealtime() + 90 * 60 * 1000;
                alarmMgr.set(AlarmManager.ELAPSED_REALTIME, triggerAtTime90, pendIntent);
                PreferManager.getInstance(this).setStopPlayDurition(90);
                break;
            // Choosing 0 stores no duration, so playStop below hides the countdown.
            case 0:
                stop();
                PreferManager.getInstance(this).setStopPlayDurition(0);
                break;
        }
        // The start time is saved after the switch and uses the same elapsed-realtime base as the
        // alarm, so the countdown in playStop reaches zero when the alarm fires.
        PreferManager.getInstance(this).setStopPlayStart(SystemClock.elapsedRealtime());
        playStop();
    }

    /**
     * 结束定时器
     */
    @Override
    public void stop() {
        // Cancels the countdown and hides its text. The alarm is cancelled only if initAlarm has
        // run.
        if (timer != null)
            timer.cancel();
        playTime.setVisibility(View.GONE);
        if (alarmMgr != null && intent != null && pendIntent != null)
            alarmMgr.cancel(pendIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 222 closes this screen whatever the request code was. Settings is opened
        // with request 123.
        if (resultCode == 222) {
            finish();
        }
    }

    /**
     * 同意权限
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 300: {
                // Request 300 comes from the update dialog. On grant the saved newLink is
                // downloaded; on denial nothing happens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    downloadApk(newLink);
                break;
            }
        }
    }

    /**
     * 播放状态改变
     */
    private Disposable BarControl = RxBus.getInstance().toObserverable(Integer.class)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Integer>() {
                // Bus integers are throttled to the first one per second. 1536 shows the play bar;
                // 1543 hides it and finishes the activity when the user chose exit. The
                // subscription starts when the activity object is built and is disposed in
                // onDestroy.
                @Override
                public void accept(Integer integer) throws Exception {
                    switch (integer) {
                        case 1536:
                            if (homeBottomPlayBar.getVisibility() == View.GONE)
                                homeBottomPlayBar.setVisibility(View.VISIBLE);
                            break;
                        case 1543:
                            homeBottomPlayBar.setVisibility(View.GONE);
                            if (isExit)
                                finish();
                            break;
                    }
                }
            });
    /**
     * MutilMessage codes 1536, 1540 and 1541 reveal a hidden play bar. throttleLast keeps only the
     * latest message per second, so a quick burst acts once.
     */
    private Disposable listControl = RxBus.getInstance().toObserverable(MutilMessage.class)
            .throttleLast(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<MutilMessage>() {
                @Override
                public void accept(MutilMessage integer) throws Exception {
                    switch (integer.getCode()) {
                        case 1536:
                        case 1540:
                        case 1541:
                            if (homeBottomPlayBar.getVisibility() == View.GONE)
                                homeBottomPlayBar.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            });
    /**
     * A second, unthrottled Integer subscription switches to the FM page with animation on 22100.
     * Errors go to the empty handler instead of RxJava's global error handler.
     */
    private Disposable disposable = RxBus.getInstance().toObserverable(Integer.class)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    if (integer == 22100) {
                        homeViewpager.setCurrentItem(1, true);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {

                }
            });

    /**
     * 更新user信息
     */
    private void updateUserInfo() {
        // Asks for a fresh profile only when the parsed user has data; the answer arrives in
        // setUserInfo.
        if (userModel != null && userModel.getData() != null)
            mPresenter.getUserInfo(userModel.getData().getIdu());
    }
}
