/*
 * Download screen with a two-segment control that swaps the container between the finished list
 * (index 0) and the in-progress tabs (any other index). Its toolbar switches between a back arrow
 * and cancel/select-all buttons for bulk management. Coordination with the fragments goes through
 * RxBus strings: it listens for "start_manage" to show the bulk buttons, and posts "end_manage"
 * and "select_all_manage". The subscription is disposed in onDestroy.
 */
package cn.dalvetor.music.ui.MyDownLoadActivity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.SegmentControlView;
import cn.dalvetor.music.ui.Base.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.Nullable;

public class UserDownloadActivity extends BaseActivity implements SegmentControlView.OnSegmentChangedListener {

    @Bind(R.id.download_segment)
    SegmentControlView downloadSegment;
    @Bind(R.id.download_toolbar_cancle)
    TextView downloadToolbarCancle;
    @Bind(R.id.download_toolbar_sellect_all)
    TextView downloadToolbarSellectAll;
    @Bind(R.id.normal_toolbar_left)
    ImageView normalToolbarLeft;
    @Bind(R.id.bottom_play_bar)
    FrameLayout bottomPlayBar;

    /**
     * Created by the field initializer, so it subscribes when the activity object is constructed,
     * before onCreate. observeOn moves each event to the main thread before the views are touched.
     */
    private Disposable mutilHandle = RxBus.getInstance().toObserverable(String.class)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    // Only "start_manage" changes the toolbar; all other strings on the bus are
                    // ignored.
                    switch (s) {
                        case "start_manage":
                            // 开启批量管理
                            downloadToolbarCancle.setVisibility(View.VISIBLE);
                            downloadToolbarSellectAll.setVisibility(View.VISIBLE);
                            normalToolbarLeft.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                }
            });

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_download_layout);
        ButterKnife.bind(this);

        initView();

    }

    private void initView() {
        // 设置文字
        downloadSegment.setTexts(new String[]{StringTools.getString(this, R.string.download_ok), StringTools.getString(this, R.string.download_doing)});
        // 设置字体
        downloadSegment.setTextTypeFace(Typeface.createFromAsset(getAssets(), "fonts/UKIJEkran.ttf"));
        // 展示碎片
        getSupportFragmentManager().beginTransaction().add(R.id.download_container, new DownLoadFinishedFragment()).commitAllowingStateLoss();
        // segment监听
        downloadSegment.setOnSegmentChangedListener(this);
    }

    @Override
    public void onSegmentChanged(int newSelectedIndex) {
        if (newSelectedIndex == 0) {
            // Each switch creates a new fragment instance instead of reusing the previous one.
            getSupportFragmentManager().beginTransaction().replace(R.id.download_container, new DownLoadFinishedFragment()).commitAllowingStateLoss();
        } else {
            // Leaves bulk management and posts "end_manage" before showing the in-progress tabs.
            cancleMutilHandle();

            // Unlike the other transactions, this one uses commit, which throws
            // IllegalStateException if called after the activity state is saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.download_container, new DownLoadingFragment()).commit();
        }
    }

    @OnClick(R.id.download_toolbar_cancle)
    public void cancleMutilHandle() {

        // 停止选择元素
        downloadToolbarCancle.setVisibility(View.GONE);
        downloadToolbarSellectAll.setVisibility(View.GONE);
        normalToolbarLeft.setVisibility(View.VISIBLE);
        // Subscribers receive this string to stop selecting items.
        RxBus.getInstance().post("end_manage");

    }

    @OnClick(R.id.download_toolbar_sellect_all)
    public void selectAllHandle() {

        // 全选
        RxBus.getInstance().post("select_all_manage");

    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        // Posts "end_manage" before finishing, so subscribers leave selection mode.
        cancleMutilHandle();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Posts "end_manage" again on destroy; the dispose below then stops this activity's own
        // consumer from receiving bus events.
        cancleMutilHandle();

        if (mutilHandle != null && !mutilHandle.isDisposed()) {
            mutilHandle.dispose();
        }
    }
}
