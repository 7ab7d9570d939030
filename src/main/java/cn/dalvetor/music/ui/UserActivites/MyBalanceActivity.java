/*
 * Shows the signed-in user's balance and a paged list of balance records in a RecyclerView that
 * can be pulled to refresh from either end. onCreate binds the views; initView then reads the
 * stored user, creates MyBalancePresenter and calls getData, which asks the presenter for one page
 * of records and for the balance. The presenter answers through setMyBalanceInfo, which fills
 * mData, and setUserBanlance, which formats the balance and builds MyBanlanceAdapter from mData
 * with a head layout and an item layout. The page field is shared by onRefresh and
 * setMyBalanceInfo, which uses it to decide whether to reset the list.
 */
package cn.dalvetor.music.ui.UserActivites;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.adapter.MyBanlanceAdapter;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.UserActivites.IMyBalanceView;
import cn.dalvetor.music.mvp.UserActivites.MyBalanceInfoModel;
import cn.dalvetor.music.mvp.UserActivites.MyBalancePresenter;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.mvp.UserActivites.UserMyBanlanceModel;
import cn.dalvetor.music.ui.Base.BaseActivity;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

public class MyBalanceActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener, IMyBalanceView, View.OnClickListener {
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.act_my_integral_swip)
    SwipyRefreshLayout actMyIntegralSwip;
    /**
     * Index 0 holds an empty DataBean, added in initView and again after each reset, ahead of the
     * loaded records; the adapter is also given a head layout.
     */
    private ArrayList<MyBalanceInfoModel.Data.DataBean> mData = new ArrayList<>();
    private UserMyBanlanceModel userMyBanlanceModel;

    /**
     * 1-based page of records to request. A top pull resets it to 1 and a bottom pull adds one.
     */
    private int page = 1;
    private MyBalancePresenter myBalancePresenter;
    private UserModel userModel;
    private MyBanlanceAdapter mAdapter;
    /**
     * Balance as text, set by setUserBanlance. It stays null until a non-null balance arrives, and
     * it is forwarded to WithDrawActivity.
     */
    private String value;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mybanlance_layout);
        ButterKnife.bind(this);
        initView();
        // Fonts are applied to the whole window's view tree once the layout is set.
        this.ChangeFonts((ViewGroup) getWindow().getDecorView());
    }

    private void initView() {
        normalToolbarTitle.setText(StringTools.getString(this, R.string.menu_recharge));
        actMyIntegralSwip.setColorSchemeResources(R.color.primary_blue);
        actMyIntegralSwip.setOnRefreshListener(this);
        actMyIntegralSwip.setDirection(SwipyRefreshLayoutDirection.BOTH);
        // A null result means no user info is stored; getData then sends the user to login instead
        // of requesting anything.
        userModel = GsonUtil.getBean(PreferManager.getInstance(this).getUserInfo(), UserModel.class);
        mData.add(new MyBalanceInfoModel.Data.DataBean());
        myBalancePresenter = new MyBalancePresenter(MyBalanceActivity.this);
        getData();
    }

    private void getData() {
        if (userModel != null) {
            showLoadingView();
            // The page number is sent as a string, so page 3 becomes "3". Both requests run on
            // every refresh, so the balance and the adapter are rebuilt each time as well.
            myBalancePresenter.getBanlanceInfo(userModel.getData().getIdu(), page + "");
            myBalancePresenter.userBanlance(userModel.getData().getIdu());
        } else {
            // Here no loading view is shown and no request is made.
            AppTools.toLogin(MyBalanceActivity.this);
        }
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The swipe spinner is hidden at once; showLoadingView inside getData shows progress
        // instead.
        actMyIntegralSwip.setRefreshing(false);
        // Example: on page 2, a bottom pull requests page 3. A top pull from any page goes back to
        // page 1, and the list is reset when that page arrives.
        page = direction == SwipyRefreshLayoutDirection.TOP ? 1 : page + 1;
        getData();
    }

    @Override
    public void setMyBalanceInfo(MyBalanceInfoModel myBalanceInfo) {
        // A first page replaces the list and restores the empty entry at index 0; later pages
        // append.
        if (page == 1) {
            mData.clear();
            mData.add(new MyBalanceInfoModel.Data.DataBean());
        }
        if (myBalanceInfo != null) {
            // An empty page still falls through: addAll adds nothing, and the toast tells the user
            // the list has ended.
            if (myBalanceInfo.getData().getData().size() <= 0) {
                this.showToast(StringTools.getString(this, R.string.list_no_more));
            }
            mData.addAll(myBalanceInfo.getData().getData());
            // The adapter is created only in setUserBanlance. If this page arrives first, its
            // records wait in mData until that adapter is built from it.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            this.showToast(StringTools.getString(this, R.string.error_info_1));
        }
        this.stopLoadingView();
    }

    @Override
    public void setUserBanlance(UserMyBanlanceModel userBanlance) {
        if (userBanlance != null) {
            userMyBanlanceModel = userBanlance;
            // Dividing by 100.00 gives a double, so a stored 1234 becomes "12.34" and 1200 becomes
            // "12.0".
            value = userBanlance.getData().getBalance() / 100.00 + "";
        }
        // Passing this as the last argument hands the activity to the adapter as a click listener,
        // handled in onClick. value is passed even if it is still null.
        mAdapter = new MyBanlanceAdapter(this, mData,
                R.layout.act_my_balance_head, R.layout.my_integral_list_item, value, this);
        homeFgFindList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        homeFgFindList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        stopLoadingView();
    }

    @Override
    public void onClick(View v) {
        // Only the withdraw and recharge ids lead anywhere; a click on any other view is ignored.
        switch (v.getId()) {
            case R.id.act_my_balance_withdraw:
                Intent intent = new Intent(this, WithDrawActivity.class);
                // WithDrawActivity receives the formatted balance string, or null if no balance
                // has loaded.
                intent.putExtra("balance_value", value);
                this.startActivity(intent);
                break;
            case R.id.act_my_balance_recharge:
                this.startActivity(new Intent(this, ReChargeActivity.class));
                break;
        }
    }

}
