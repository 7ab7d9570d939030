/*
 * Lists the signed-in user's FM programs in a RecyclerView that forms the published tab of
 * MyFmActivity's pager. Once views are bound, initView sets up a CommonAdapter over mdata with
 * this fragment as its row callback. It then asks FmDetailActivityPresenter for the user's
 * programs while the host activity shows its loading view. Results arrive in setMyReviewFm, which
 * refills mdata and toggles the empty-state layout. onBindView caches each row's subviews and
 * onShowItem fills them by position. Of the view callbacks, only setMyReviewFm and noData do
 * anything; the rest are empty.
 */
package cn.dalvetor.music.ui.MyFmActivites;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.Fm.FmDetailActivityPresenter;
import cn.dalvetor.music.mvp.Fm.FmInfoModel;
import cn.dalvetor.music.mvp.Fm.FmListModel;
import cn.dalvetor.music.mvp.Fm.IFmDetailActView;
import cn.dalvetor.music.mvp.Fm.MyReViewModel;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.MyLikeActivites.MyLikeFmProModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.Base.BaseFragment;

import java.util.ArrayList;

public class MyFmListFragment extends BaseFragment implements  CommonAdapter.ICommonAdapter,IFmDetailActView {
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.no_data)
    LinearLayout noData;

    /**
     * Host activity, cast in onAttach, that shows and stops the loading view.
     */
    private BaseActivity rootActivity;
    private CommonAdapter commonAdapter;
    /**
     * Backing list given to the adapter; it is cleared and refilled in place so the adapter keeps
     * the same reference.
     */
    private ArrayList<MyReViewModel.DataBean> mdata = new ArrayList<>();
    private FmDetailActivityPresenter fmDetailActivityPresenter;
    private UserModel userModel;
    private Typeface typeface;
    @Bind(R.id.no_data_txt)
    TextView noDataTxt;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fg_my_fm_list, container, false);
        ButterKnife.bind(this, mRootView);
        // Marks the views as ready; the data request is made in initView, since lazyLoad is empty
        // here.
        isPrepared = true;
        initView();
        return mRootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a BaseActivity. initView relies on this
        // reference, which is set in time because onAttach runs before onCreateView.
        rootActivity = (BaseActivity) context;
    }

    @Override
    protected void lazyLoad() {

    }

    private void initView() {
        typeface=FontTools.getFont(getActivity());
        commonAdapter = new CommonAdapter<>(mdata, R.layout.fg_my_fm_list_item, this);
        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        homeFgFindList.setAdapter(commonAdapter);
        fmDetailActivityPresenter = new FmDetailActivityPresenter(this);
        // Without parsable stored user info, no request is sent and the empty-state layout is
        // shown at once.
        userModel = GsonUtil.getBean(PreferManager.getInstance(getActivity()).getUserInfo(), UserModel.class);
        if (userModel != null) {
            rootActivity.showLoadingView();
            fmDetailActivityPresenter.getMyReViewFm(userModel.getData().getIdu());
        } else {
            noData.setVisibility(View.VISIBLE);
        }
        noDataTxt.setTypeface(typeface);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, which is why setMyReviewFm checks noData before using it.
        ButterKnife.unbind(this);
    }
    @Override
    public void setFmList(FmListModel fmList) {

    }

    @Override
    public void orderFm(DelResultModel delResultModel) {

    }

    @Override
    public void checkOrderFm(DelResultModel delResultModel) {

    }

    @Override
    public void setMyLikeFmPro(MyLikeFmProModel myLikeFmPro) {

    }

    @Override
    public void userLikeFmPro(DelResultModel delResultModel) {

    }
    /**
     * Always stops the loading view, even for a null response. Results replace the contents of mdata,
     * then, while the views are bound, the empty state is set from the resulting size.
     */
    @Override
    public void setMyReviewFm(MyReViewModel myReviewFm) {
        LogTools.show("我的电台", GsonUtil.toJsonString(myReviewFm));
        rootActivity.stopLoadingView();
        if (myReviewFm != null) {
            mdata.clear();
            mdata.addAll(myReviewFm.getData());
            commonAdapter.notifyDataSetChanged();
        }
        // A response that arrives after onDestroyView still updates mdata and the adapter but
        // skips the unbound empty-state view.
        if (noData == null) {
            return;
        }
        if (mdata.size() < 1) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindView(View view, SparseArray<View> sparseArray, CommonAdapter.ViewHolder holder) {
        // Stores each row's subviews under their ids once per holder, so onShowItem can fetch them
        // through the holder by the same ids.
        sparseArray.put(R.id.search_result_list_icon, view.findViewById(R.id.search_result_list_icon));
        sparseArray.put(R.id.recorder_file_name, view.findViewById(R.id.recorder_file_name));
        sparseArray.put(R.id.record_file_size, view.findViewById(R.id.record_file_size));
        sparseArray.put(R.id.record_file_time, view.findViewById(R.id.record_file_time));
        sparseArray.put(R.id.record_file_del, view.findViewById(R.id.record_file_del));
        sparseArray.put(R.id.record_file_publish, view.findViewById(R.id.record_file_publish));
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int position) {
        ImageView icon = (ImageView) holder.getView(R.id.search_result_list_icon);
        TextView name = (TextView) holder.getView(R.id.recorder_file_name);
        TextView size = (TextView) holder.getView(R.id.record_file_size);
        TextView time = (TextView) holder.getView(R.id.record_file_time);
        TextView del = (TextView) holder.getView(R.id.record_file_del);
        TextView publish = (TextView) holder.getView(R.id.record_file_publish);
        name.setTypeface(typeface);
        size.setTypeface(typeface);
        time.setTypeface(typeface);
        del.setTypeface(typeface);
        publish.setTypeface(typeface);
        // Delete and publish are removed from the layout, while time is INVISIBLE and so still
        // takes its space.
        del.setVisibility(View.GONE);
        publish.setVisibility(View.GONE);
        time.setVisibility(View.INVISIBLE);
        MyReViewModel.DataBean dataBean = mdata.get(position);
        LogTools.show("电台节目名", ImageTools.getImagePath(dataBean.getArt(), "program", "m"));
        // The art value becomes an image path with the arguments "program" and "m" before being
        // loaded into the icon.
        ImageTools.setImage(getActivity(), icon, ImageTools.getImagePath(dataBean.getArt(), "program", "m"));
        name.setText(dataBean.getTitle());
        // String concatenation shows a null description as the text null instead of throwing.
        size.setText(""+dataBean.getDescription());
    }

    @Override
    public void onItemClick(View view, View view1, int i) {

    }

    @Override
    public void setFmInfo(FmInfoModel fmInfo) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Only stops the loading view; the empty-state layout is left as it was.
     */
    @Override
    public void noData() {
        rootActivity.stopLoadingView();
    }
}
