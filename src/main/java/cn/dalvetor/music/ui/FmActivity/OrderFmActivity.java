/*
 * Lists the user's subscribed radio stations in a three-column grid, with pull-to-refresh at the
 * top and load-more at the bottom. initView reads the stored user and asks the presenter for page
 * 0, and setNewOrderFm merges each returned page into mData. Tapping a station's button asks the
 * presenter to toggle the subscription, keeping the index in position so userOderFm can update
 * that item; other taps open the station's detail. onRefresh moves the page counter, and
 * setNewOrderFm rolls it back when a page comes back empty or fails.
 */
package cn.dalvetor.music.ui.FmActivity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.Fm.FmOrderAllModel;
import cn.dalvetor.music.mvp.Fm.IOrderFmActView;
import cn.dalvetor.music.mvp.Fm.OrderFmActPrenster;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.Base.BaseActivity;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

/******************************************
 * 功能说明:已订阅电台
 ******************************************/
public class OrderFmActivity extends BaseActivity implements CommonAdapter.ICommonAdapter, IOrderFmActView, SwipyRefreshLayout.OnRefreshListener {


    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.act_recomd_fm_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.act_fm_recomd_swipe)
    SwipyRefreshLayout actFmRecomdSwipe;
    /**
     * This raw adapter reads mData; onShowItem and the result callbacks all index into that same
     * list.
     */
    private CommonAdapter mAdapter;

    /**
     * This is the zero-based page sent to the presenter as a string. Page 0 means replace the
     * list, and higher pages append.
     */
    private int page = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recomd_fm_layout);
        ButterKnife.bind(this);
        initView();
        ChangeFonts((ViewGroup) getWindow().getDecorView());
    }

    private OrderFmActPrenster orderFmActPrenster;
    //用户实体类
    private UserModel userModel;
    //订阅的列表索引
    private int position;
    //电台数据
    private ArrayList<FmOrderAllModel.Data.DataBean> mData = new ArrayList<>();
    //字体类
    private Typeface typeface;

    /**
     * 功能描述：初始化View
     */
    private void initView() {
        typeface = FontTools.getFont(this);
        normalToolbarTitle.setText(StringTools.getString(this, R.string.ic_fg_fm_order));
        orderFmActPrenster = new OrderFmActPrenster(this);
        // The user is parsed from JSON stored in preferences. When that gives null, no request is
        // made and loading stops at once, and onRefresh later only ends the spinner.
        userModel = GsonUtil.getBean(PreferManager.getInstance(this).getUserInfo(), UserModel.class);
        showLoadingView();
        if (userModel != null)
            orderFmActPrenster.getAllOrderFm(userModel.getData().getIdu(), page + "");
        else {
            stopLoadingView();
        }
        mAdapter = new CommonAdapter<>(mData, R.layout.act_order_list_item, this);
        homeFgFindList.setLayoutManager(new GridLayoutManager(this, 3));
        homeFgFindList.setAdapter(mAdapter);
        actFmRecomdSwipe.setColorSchemeResources(R.color.primary_blue);
        actFmRecomdSwipe.setOnRefreshListener(this);
        // BOTH lets the list be pulled from the top to reload and from the bottom to load the next
        // page, and onRefresh tells the two apart.
        actFmRecomdSwipe.setDirection(SwipyRefreshLayoutDirection.BOTH);
    }

    //返回
    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    @Override
    public void onBindView(View rootView, SparseArray<View> views, CommonAdapter.ViewHolder viewHolder) {

        // The whole cell, the icon and the order button all forward clicks to the holder, so
        // onItemClick gets the tapped view and switches on its id.
        rootView.setOnClickListener(viewHolder);
        views.put(R.id.grid_item_iv, rootView.findViewById(R.id.grid_item_iv));
        views.put(R.id.grid_item_tv, rootView.findViewById(R.id.grid_item_tv));
        //订阅按钮
        TextView order = (TextView) rootView.findViewById(R.id.grid_item_order);
        views.put(R.id.grid_item_order, order);
        //图片按钮
        ImageView icon = (ImageView) rootView.findViewById(R.id.grid_item_iv);
        order.setOnClickListener(viewHolder);
        icon.setOnClickListener(viewHolder);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int position) {
        ImageView icon = (ImageView) holder.getView(R.id.grid_item_iv);
        TextView name = (TextView) holder.getView(R.id.grid_item_tv);
        TextView order = (TextView) holder.getView(R.id.grid_item_order);

        order.setVisibility(View.VISIBLE);
        ImageTools.setRoundImage(this, icon, ImageTools.getImagePath(mData.get(position).getImage(), "radio", "m"), 10);
        name.setText(mData.get(position).getName());
        //显示订阅图标
        if (mData.get(position).getSubscribed() == 1) {
            order.setTextColor(getResources().getColor(R.color.primary_blue));
            order.setText(StringTools.getString(this, R.string.ic_fg_fm_order_txt_2));
            order.setBackgroundResource(R.drawable.act_recomnd_fm_btn_select);
        } else {
            order.setTextColor(getResources().getColor(R.color.text_white));
            order.setText(StringTools.getString(this, R.string.ic_fg_fm_order_txt_1));
            order.setBackgroundResource(R.drawable.act_recomnd_fm_btn_default);
        }
        name.setTypeface(typeface);
        order.setTypeface(typeface);
    }

    @Override
    public void onItemClick(View rootView, View v, int item) {
        switch (v.getId()) {
            case R.id.grid_item_order:
                // The tapped index is kept because userOderFm receives only the result, not which
                // item it concerns.
                position = item;
                orderFmActPrenster.userOrderFm(userModel.getData().getIdu(), mData.get(item).getId());
                break;
            default:
                //进入电台详情界面
                Intent intent = new Intent(this, FmDetailActivity.class);
                intent.putExtra("fm_id", mData.get(item).getId());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void noData() {
        // Ends both the loading view and the spinner, leaving mData and page unchanged.
        stopLoadingView();
        actFmRecomdSwipe.setRefreshing(false);
    }

    @Override
    public void setNewOrderFm(FmOrderAllModel fmOrderAllModel) {
        stopLoadingView();
        actFmRecomdSwipe.setRefreshing(false);
        // A null result only ends the loading view and the spinner; page keeps its value.
        if (fmOrderAllModel != null) {
            if (fmOrderAllModel.getRc() == 1) {
                // On page 0 the old items are cleared before adding, so a top refresh replaces the
                // list instead of appending to it.
                if (page == 0) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                }
                // An empty page shows the no-more toast and adds nothing to mData.
                if (fmOrderAllModel.getData().getData().size() > 0) {
                    mData.addAll(fmOrderAllModel.getData().getData());
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Rolls back so the next bottom pull asks for the same page again. For
                    // example, page 2 is pulled to 3, the result is empty, and page goes back to
                    // 2.
                    if (page > 0) page--;
                    showToast(StringTools.getString(this, R.string.list_no_more));
                }
            } else {
                // A non-1 rc also undoes the increment and shows a generic error.
                if (page > 0) page--;
                showToast(StringTools.getString(this, R.string.error_info_1));
            }
        }
    }

    @Override
    public void userOderFm(DelResultModel delResultModel) {
        if (delResultModel != null) {
            // rc 1 marks the remembered item subscribed and rc 2 marks it unsubscribed, each with
            // a redraw. Any other rc shows an error and leaves the item as it was.
            if (delResultModel.getRc() == 1) {
                mData.get(position).setSubscribed(1);
                showToast(StringTools.getString(this, R.string.order_success));
                mAdapter.notifyDataSetChanged();
            } else if (delResultModel.getRc() == 2) {
                showToast(StringTools.getString(this, R.string.order_cancle));
                mData.get(position).setSubscribed(0);
                mAdapter.notifyDataSetChanged();
            } else {
                showToast(StringTools.getString(this, R.string.error_info_1));
            }
        }
    }

    /**
     * 功能描述：加载更多与刷新
     *
     * @param direction 刷新方向
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // TOP resets to page 0, which setNewOrderFm treats as a replace. Any other direction
        // advances one page to append.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 0;
        } else {
            page++;
        }
        if (userModel != null)
            orderFmActPrenster.getAllOrderFm(userModel.getData().getIdu(), page + "");
        else
            actFmRecomdSwipe.setRefreshing(false);
    }
}
