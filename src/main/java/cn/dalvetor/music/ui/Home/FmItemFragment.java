/*
 * Shows the FM stations for one menu tag, taken from the fragment arguments, in a list that loads
 * the next page when pulled up and reloads page one when pulled down. A refresh sets the page
 * field, getData asks FmFragmentPresenter for that tag and page, and the reply arrives in
 * setFmListByTag, which replaces or appends to mData and steps page back when nothing came.
 * CommonAdapter calls onBindView, onShowItem and onItemClick to build, fill and open rows, and an
 * empty-state view shows whenever mData is empty.
 */
package cn.dalvetor.music.ui.Home;

import android.content.Context;
import android.content.Intent;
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
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.mvp.Fm.FmFragmentPresenter;
import cn.dalvetor.music.mvp.Fm.FmHotModel;
import cn.dalvetor.music.mvp.Fm.FmNewModel;
import cn.dalvetor.music.mvp.Fm.FmRecomdModel;
import cn.dalvetor.music.mvp.Fm.IFmFragmentView;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.HomeList.HomeSingerMenuModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.Base.BaseFragment;
import cn.dalvetor.music.ui.FmActivity.FmDetailActivity;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

public class FmItemFragment extends BaseFragment implements IFmFragmentView, CommonAdapter.ICommonAdapter, SwipyRefreshLayout.OnRefreshListener {


    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.find_swipe)
    SwipyRefreshLayout findSwipe;
    @Bind(R.id.no_data)
    LinearLayout noData;

    private CommonAdapter mAapter;
    /**
     * Backing list shared with the adapter, so it is changed in place and never reassigned; rows
     * read from it by position.
     */
    private final ArrayList<FindRecomdListModel.DataBeanX.DataBean> mData = new ArrayList<>();

    private FmFragmentPresenter fmFragmentPresenter;
    /**
     * One-based page of the last request; it is lowered only when a load brings no items, so the
     * next pull up asks for that same page again.
     */
    private int page = 1;
    private HomeSingerMenuModel.DataBean menuData;
    private BaseActivity baseActivity;

    @Override
    protected void lazyLoad() {

    }

    public static final String FM_ID = "fm_id";

    public FmItemFragment() {

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fg_home_list, container, false);
        ButterKnife.bind(this, v);
        ChangeFonts((ViewGroup) v);
        initData();
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        baseActivity = (BaseActivity) context;
    }

    private void initData() {
        mAapter = new CommonAdapter(mData, R.layout.fm_fg_list_normal, this);
        findSwipe.setColorSchemeResources(R.color.primary_blue);
        findSwipe.setOnRefreshListener(this);
        // BOTH allows pulling at the top and at the bottom; onRefresh tells the two apart by
        // direction.
        findSwipe.setDirection(SwipyRefreshLayoutDirection.BOTH);
        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity()));
        homeFgFindList.setAdapter(mAapter);
        fmFragmentPresenter = new FmFragmentPresenter(this);
        if (getArguments() != null) {

            menuData = (HomeSingerMenuModel.DataBean) getArguments().getSerializable(FmFragment.FM_MENU_TAG_INFO);

            // mData lives on the fragment instance, so when the view is rebuilt on the same
            // instance the items already loaded skip a new fetch.
            if (mData.size() == 0) {
                getData();
            }
        }

    }


    @Override
    public void showProgress() {
        baseActivity.showLoadingView();
    }

    @Override
    public void hideProgress() {
        baseActivity.stopLoadingView();
    }

    @Override
    public void noData() {
        baseActivity.stopLoadingView();
        // Undoes the step made for a failed load-more: if page 3 brings nothing, page returns to 2
        // and the next pull asks for 3 again; page 1 is never lowered.
        if (page > 1) page--;
        noDataCheck();
    }

    @Override
    public void setFmRecomd(FmRecomdModel fmRecomd) {

    }

    @Override
    public void setFmHot(FmHotModel fmHot) {

    }

    @Override
    public void setMyFm(FmHotModel myFm) {

    }

    @Override
    public void setUpdateFm(FmNewModel updateFm) {

    }

    @Override
    public void setFmMenu(HomeSingerMenuModel fmMenu) {

    }

    @Override
    public void setFmListByTag(FindRecomdListModel.DataBeanX fmList) {
        // A first-page reply replaces the list; any later page is appended to it.
        if(page == 1)
            mData.clear();

        if (fmList!=null) {
            mData.addAll(fmList.getData());
            mAapter.notifyDataSetChanged();
            // An empty page on page one still leaves the list cleared, so noDataCheck then shows
            // the empty-state view.
            if(fmList.getData().size() < 1) {
                showToast(StringTools.getString(getActivity(), R.string.list_no_more));
                if (page > 1) page--;
            }
        }else {
            showToast(StringTools.getString(getActivity(), R.string.list_no_more));
            if (page > 1) page--;
        }
        noDataCheck();

    }
    /**
     * Checked for null because a reply can arrive after onDestroyView has unbound the view.
     */
    private void noDataCheck() {
        if(noData!=null) {
            if (mData.size() < 1) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindView(View v, SparseArray<View> views, CommonAdapter.ViewHolder holder) {
        // Stores the row's four child views keyed by the same ids that onShowItem later asks the
        // holder for.
        views.put(R.id.fm_hot_icon, v.findViewById(R.id.fm_hot_icon));
        views.put(R.id.fm_hot_name, v.findViewById(R.id.fm_hot_name));
        views.put(R.id.fm_hot_last_program_title, v.findViewById(R.id.fm_hot_last_program_title));
        views.put(R.id.fm_hot_subscribe_count, v.findViewById(R.id.fm_hot_subscribe_count));

        v.setOnClickListener(holder);
        ChangeFonts((ViewGroup) v);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder view, int position) {
        FindRecomdListModel.DataBeanX.DataBean data = mData.get(position);
        ImageView fmIcon = (ImageView) view.getView(R.id.fm_hot_icon);
        TextView fmName = (TextView) view.getView(R.id.fm_hot_name);
        TextView fmLastProgram = (TextView) view.getView(R.id.fm_hot_last_program_title);
        TextView fmSubscribe  = (TextView)view.getView(R.id.fm_hot_subscribe_count);

        if (data != null) {

            fmName.setText(data.getName());
            fmLastProgram.setText(data.getLast_program_title());
            fmSubscribe.setText(String.valueOf(data.getSubscribe_count()));
            // The path is built by ImageTools from the fixed "radio/" folder, the item's image
            // name and the "!middle" suffix.
            String imgPath = ImageTools.getImgPath("radio/",data.getImage(),"!middle");
            ImageTools.setImage(getActivity(),fmIcon,imgPath);

        }

    }

    @Override
    public void onItemClick(View v, View c, int position) {

        if (mData.get(position) != null) {
            Intent intent = new Intent(getActivity(), FmDetailActivity.class);
            // The station id is passed as a string under FM_ID for the detail screen.
            intent.putExtra(FM_ID,String.valueOf(mData.get(position).getId()));
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The spinner is stopped at once, before the request, rather than when the reply arrives.
        findSwipe.setRefreshing(false);
        // Pull down restarts at page 1; pull up asks for the next page, e.g. page 2 becomes 3.
        page = direction == SwipyRefreshLayoutDirection.TOP ? 1 : page + 1;
        getData();
    }

    private void getData(){
        // Without a tag in the arguments there is nothing to request, so only an error toast is
        // shown.
        if(menuData!=null)
            fmFragmentPresenter.getFmListByTag(String.valueOf(menuData.getId()), String.valueOf(page));
        else
            showToast(getString(R.string.error_info_1));
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
