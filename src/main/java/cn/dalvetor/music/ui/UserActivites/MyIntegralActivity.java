/*
 * Shows the signed-in user's points total and a paged history of point records, with
 * pull-to-refresh at both ends. initView sets up the toolbar and swipe layout, creates
 * MyIntegralPresenter and a CommonAdapter over mData, requests the total once, then calls getData
 * for the current page. The presenter answers through setUserintegral, which fills the total and
 * keeps the model for the help page, and through setMyInteralInfo, which resets or extends mData.
 * CommonAdapter calls back into onBindView to cache each row's views and into onShowItem to fill
 * them from mData by position.
 */
package cn.dalvetor.music.ui.UserActivites;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.HomeAct.UserIntegralModel;
import cn.dalvetor.music.mvp.UserActivites.IMyIntegralView;
import cn.dalvetor.music.mvp.UserActivites.MyIntegralInfoModel;
import cn.dalvetor.music.mvp.UserActivites.MyIntegralPresenter;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.WebActivity;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

public class MyIntegralActivity extends BaseActivity implements IMyIntegralView, SwipyRefreshLayout.OnRefreshListener, CommonAdapter.ICommonAdapter {
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.act_my_integral_swip)
    SwipyRefreshLayout actMyIntegralSwip;
    @Bind(R.id.normal_toolbar_right)
    ImageView normalToolbarRight;
    @Bind(R.id.act_my_integral_value)
    TextView actMyIntegralValue;

    /**
     * Backing list for CommonAdapter; onShowItem reads its rows by position.
     */
    private ArrayList<MyIntegralInfoModel.Data.DataBean> mData = new ArrayList<>();

    private MyIntegralPresenter myIntegralPresenter;
    /**
     * 1-based page sent to the presenter. A top pull sets it to 1 and a bottom pull adds one.
     */
    private int page = 1;
    private UserModel userModel;
    /**
     * Last points model received, possibly null; info() reads its help URL.
     */
    private UserIntegralModel userintegral;
    private CommonAdapter<MyIntegralInfoModel.Data.DataBean> commonAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_myintegral_layout);
        ButterKnife.bind(this);
        initView();
        this.ChangeFonts((ViewGroup) getWindow().getDecorView());
    }

    private void initView() {
        // The loading view is shown before anything else. It is stopped in setMyInteralInfo, or in
        // getData's branch for a missing user.
        showLoadingView();
        normalToolbarTitle.setText(StringTools.getString(this, R.string.menu_intergal));
        normalToolbarRight.setImageResource(R.drawable.ic_menu_integral_help);
        normalToolbarRight.setVisibility(View.VISIBLE);
        actMyIntegralSwip.setColorSchemeResources(R.color.primary_blue);
        actMyIntegralSwip.setOnRefreshListener(this);
        actMyIntegralSwip.setDirection(SwipyRefreshLayoutDirection.BOTH);
        myIntegralPresenter = new MyIntegralPresenter(this);
        userModel = GsonUtil.getBean(PreferManager.getInstance(this).getUserInfo(), UserModel.class);
        // The adapter is attached before any request is made, so the responses only need
        // notifyDataSetChanged.
        commonAdapter = new CommonAdapter<>(mData, R.layout.my_integral_list_item, this);
        homeFgFindList.setLayoutManager(new LinearLayoutManager(this));
        homeFgFindList.setAdapter(commonAdapter);
        // The total is requested only here, not on refresh. Without a user this is skipped, and
        // getData reports it.
        if (userModel != null) {
            myIntegralPresenter.userIntegral(userModel.getData().getIdu());
        }
        getData();
    }

    private void getData() {
        if (userModel != null) {
            // The page goes out as a string, so page 2 is sent as "2".
            myIntegralPresenter.getMyIntegralInfo(userModel.getData().getIdu(), page + "");
        } else {
            // Nothing is requested without a stored user, so the loading view is stopped here
            // instead of in setMyInteralInfo.
            this.showToast("未登录");
            stopLoadingView();
        }

    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        this.finish();
    }


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        actMyIntegralSwip.setRefreshing(false);
        // ++page and page + 1 give the same value here, because the result is assigned back to
        // page. From page 2, a bottom pull requests page 3.
        page = direction == SwipyRefreshLayoutDirection.TOP ? 1 : ++page;
        getData();
    }

    @Override
    public void setMyInteralInfo(MyIntegralInfoModel myInteralInfo) {
        // It is stopped first, so every response, including an empty or null one, ends the loading
        // view.
        stopLoadingView();
        // The first load or a top pull replaces the list; later pages append to it.
        if (page == 1) {
            mData.clear();
        }
        if (myInteralInfo != null) {
            // An empty page shows the end-of-list toast and adds no rows.
            if (myInteralInfo.getData().getData().size() <= 0) {
                this.showToast(StringTools.getString(this, R.string.list_no_more));
            }
            mData.addAll(myInteralInfo.getData().getData());
            commonAdapter.notifyDataSetChanged();
        } else {
            this.showToast(StringTools.getString(this, R.string.data_error));
        }
    }

    @Override
    public void setUserintegral(UserIntegralModel userintegral) {
        this.userintegral = userintegral;
        // The model is stored even when it is null or has no data, so info() repeats this check.
        if (userintegral!=null&&userintegral.getData()!=null){
            actMyIntegralValue.setText(String.valueOf(userintegral.getData().getIntegral()));
        }
    }

    @OnClick(R.id.normal_toolbar_right)
    public void info() {
        // The help page opens only after a points model with data has arrived; before that, a
        // toast is shown.
        if (userintegral!=null&&userintegral.getData()!=null){
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("web_title", StringTools.getString(this, R.string.my_intergal_tip));
            intent.putExtra("web_url", userintegral.getData().getInfo_url());
            startActivity(intent);
        }else {
            this.showToast(StringTools.getString(this, R.string.error_info_1));
        }
    }

    @Override
    public void onBindView(View rootView, SparseArray<View> views, CommonAdapter.ViewHolder viewHolder) {
        // Each row's three TextViews are looked up once and cached by id in views; onShowItem
        // fetches the same ids with holder.getView.
        views.put(R.id.integral_info_list_name, rootView.findViewById(R.id.integral_info_list_name));
        views.put(R.id.integral_info_list_time, rootView.findViewById(R.id.integral_info_list_time));
        views.put(R.id.integral_info_list_value, rootView.findViewById(R.id.integral_info_list_value));
        // Fonts are applied per row, because rows are inflated after the window-wide ChangeFonts
        // call in onCreate.
        this.ChangeFonts((ViewGroup) rootView);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int position) {
        TextView name = (TextView) holder.getView(R.id.integral_info_list_name);
        TextView time = (TextView) holder.getView(R.id.integral_info_list_time);
        TextView vale = (TextView) holder.getView(R.id.integral_info_list_value);
        MyIntegralInfoModel.Data.DataBean dataBean = mData.get(position);
        if (dataBean != null) {
            name.setText(dataBean.getTitle());
            time.setText(dataBean.getUpdated_at());
            vale.setText(dataBean.getAmount());
        }
    }

    @Override
    public void onItemClick(View rootView, View v, int item) {

    }
}
