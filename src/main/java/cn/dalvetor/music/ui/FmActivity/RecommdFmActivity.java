/*
 * Shows a pageable list of recommended FM stations and lets the user subscribe to one. initView
 * asks RecommdFmActPresenter for page 1, passing the stored user's id or an empty string. It then
 * attaches a CommonAdapter that calls back into onBindView, onShowItem and onItemClick. Replies
 * arrive in setMoreRecomdFm and userOrderFm, which change mData and refresh the adapter. Pulling
 * at either end of the swipe layout changes page and requests again.
 */
package cn.dalvetor.music.ui.FmActivity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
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
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.Fm.FmRecomdAllModel;
import cn.dalvetor.music.mvp.Fm.IRecommdFmView;
import cn.dalvetor.music.mvp.Fm.RecommdFmActPresenter;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.Base.BaseActivity;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class RecommdFmActivity extends BaseActivity implements CommonAdapter.ICommonAdapter,IRecommdFmView, SwipyRefreshLayout.OnRefreshListener{
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.act_recomd_fm_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.act_fm_recomd_swipe)
    SwipyRefreshLayout actFmRecomdSwipe;

    private CommonAdapter mAdapter;
    /**
     * Row of the last subscribe tap, set before the request goes out; userOrderFm reads it when
     * the reply arrives to know which row to update.
     */
    private int position;
    private RecommdFmActPresenter recommdFmActPresenter;

    /**
     * Shared with mAdapter. Pages are appended to it here; a first-page reply replaces its contents.
     */
    private ArrayList<FmRecomdAllModel.Data.DataBean> mData = new ArrayList<>();

    /**
     * Loaded once in initView and applied to each text view of every row in onShowItem.
     */
    private Typeface typeface;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recomd_fm_layout);
        // Must run before initView, which uses the three bound view fields.
        ButterKnife.bind(this);
        initView();
        ChangeFonts((ViewGroup) this.getWindow().getDecorView());
    }

    /**
     * The first load asks for page 1. Bottom pulls increment it and top pulls reset it to 1.
     */
    private int page = 1;
    /**
     * Parsed once in initView from the stored user JSON; null is treated as logged out, so
     * requests send an empty id and a subscribe tap opens login instead.
     */
    private UserModel userModel;

    //初始化
    private void initView() {
        typeface = FontTools.getFont(this);
        normalToolbarTitle.setText(StringTools.getString(this, R.string.ic_fg_fm_recomd));
        recommdFmActPresenter = new RecommdFmActPresenter(this);
        userModel = GsonUtil.getBean(PreferManager.getInstance(RecommdFmActivity.this).getUserInfo(), UserModel.class);
        if (userModel != null) {
            recommdFmActPresenter.getMoreRecomdFm(userModel.getData().getIdu(), "" + page);
        } else {
            recommdFmActPresenter.getMoreRecomdFm("", "" + page);
        }
        // The adapter is given mData itself, so later changes to the list show once a notify call
        // is made.
        mAdapter = new CommonAdapter(mData, R.layout.fm_fg_list_normal, this);
        homeFgFindList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        homeFgFindList.setAdapter(mAdapter);
        actFmRecomdSwipe.setColorSchemeResources(R.color.primary_blue);
        actFmRecomdSwipe.setOnRefreshListener(this);
        // BOTH enables pulls at the top and the bottom, and both are routed to onRefresh.
        actFmRecomdSwipe.setDirection(SwipyRefreshLayoutDirection.BOTH);

    }
    //绑定视图适配器
    @Override
    public void onBindView(View v, SparseArray<View> views, CommonAdapter.ViewHolder holder) {
        // The SparseArray is keyed by view id, the same keys onShowItem passes to holder.getView.
        views.put(R.id.fm_hot_icon, v.findViewById(R.id.fm_hot_icon)); //专辑封面
        views.put(R.id.fm_hot_name, v.findViewById(R.id.fm_hot_name));//专辑名称
        views.put(R.id.fm_hot_last_program_title, v.findViewById(R.id.fm_hot_last_program_title));//专辑标题
        views.put(R.id.fm_hot_subscribe_count, v.findViewById(R.id.fm_hot_subscribe_count));//订阅人数
        views.put(R.id.fm_hot_order, v.findViewById(R.id.fm_hot_order));//订阅按钮
        // Row and button share holder as listener; onItemClick tells them apart by the clicked
        // view's id.
        v.setOnClickListener(holder);
        v.findViewById(R.id.fm_hot_order).setOnClickListener(holder);

    }
    //填充数据
    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int item) {
        ImageView icon = (ImageView) holder.getView(R.id.fm_hot_icon);
        TextView name = (TextView) holder.getView(R.id.fm_hot_name);
        TextView lasttitle = (TextView) holder.getView(R.id.fm_hot_last_program_title);
        TextView count = (TextView) holder.getView(R.id.fm_hot_subscribe_count);
        TextView ordet = (TextView) holder.getView(R.id.fm_hot_order);

        name.setTypeface(typeface);
        lasttitle.setTypeface(typeface);
        count.setTypeface(typeface);
        ordet.setTypeface(typeface);

        ImageTools.setImage(this, icon, ImageTools.getImagePath(mData.get(item).getImage(), "radio", "m"));
        name.setText(mData.get(item).getName());
        lasttitle.setText(mData.get(item).getDescription());
        // The count is turned into text first, because setText with an int would treat it as a
        // string resource id.
        count.setText("" + mData.get(item).getSubscribe_count());

        //改变订阅按钮状态
        ordet.setVisibility(View.VISIBLE);
        // Only the value 1 gets the subscribed style; any other value gets the default one.
        if (mData.get(item).getSubscribed() == 1) {
            ordet.setTextColor(getResources().getColor(R.color.primary_blue));
            ordet.setText(StringTools.getString(this, R.string.ic_fg_fm_order_txt_2));
            ordet.setBackgroundResource(R.drawable.act_recomnd_fm_btn_select);
        } else {
            ordet.setTextColor(getResources().getColor(R.color.text_white));
            ordet.setText(StringTools.getString(this, R.string.ic_fg_fm_order_txt_1));
            ordet.setBackgroundResource(R.drawable.act_recomnd_fm_btn_default);
        }
    }
    //点击事件
    @Override
    public void onItemClick(View parent, View v, int position) {
        switch (v.getId()) {
            case R.id.fm_hot_order:
                this.position = position;
                if (userModel != null) {
                    // Only sends the request; the row changes later in userOrderFm.
                    recommdFmActPresenter.userOrderFm(userModel.getData().getIdu(), mData.get(position).getId());
                } else {
                    AppTools.toLogin(RecommdFmActivity.this);
                }
                break;
            // Any other clicked view, in practice the row itself, opens FmDetailActivity with the
            // station id under "fm_id".
            default:
                Intent intent = new Intent(RecommdFmActivity.this, FmDetailActivity.class);
                intent.putExtra("fm_id", mData.get(position).getId());
                startActivity(intent);
                break;
        }
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }


    //加载
    @Override
    public void showProgress() {

    }

    //关闭加载
    @Override
    public void hideProgress() {

    }

    //列表为空
    @Override
    public void noData() {

    }

    @Override
    public void setMoreRecomdFm(FmRecomdAllModel fmRecomdModel) {
        // The spinner stops on every reply, including null or unsuccessful ones, which otherwise
        // change nothing.
        actFmRecomdSwipe.setRefreshing(false);
        if (fmRecomdModel != null && fmRecomdModel.getRc() == 1) {
            if (fmRecomdModel.getData().getData().size() > 0) {
                // Example: with pages 1 and 2 shown, a top pull sets page to 1 and this reply
                // replaces both pages with the new first page.
                if (page == 1) {
                    mData.clear();
                }
                mData.addAll(fmRecomdModel.getData().getData());
                mAdapter.notifyDataSetChanged();
            } else {
                // An empty page leaves mData untouched.
                showToast(StringTools.getString(this, R.string.list_no_more));
            }
        }
    }

    @Override
    public void userOrderFm(DelResultModel delResultModel) {
        // A null reply is ignored without a message.
        if (delResultModel != null) {
            // rc 1 marks the row subscribed and rc 2 unsubscribed, so the same button toggles;
            // notifyItemChanged rebinds only that row through onShowItem.
            if (delResultModel.getRc() == 1) {
                mData.get(position).setSubscribed(1);
                showToast(StringTools.getString(this, R.string.order_success));
                mAdapter.notifyItemChanged(position);
            } else if (delResultModel.getRc() == 2) {
                showToast(StringTools.getString(this, R.string.order_cancle));
                mData.get(position).setSubscribed(0);
                mAdapter.notifyItemChanged(position);
            } else {
                showToast(StringTools.getString(this, R.string.error_info_1));
            }
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A top pull asks for page 1 again and replaces mData. A bottom pull asks for the next
        // page, which is appended to mData.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 1;
        } else {
            // Example: from the first load, two bottom pulls request page 2 and then page 3.
            page++;
        }
        if (userModel != null) {
            recommdFmActPresenter.getMoreRecomdFm(userModel.getData().getIdu(), "" + page);
        } else {
            recommdFmActPresenter.getMoreRecomdFm("", "" + page);
        }
    }
}
