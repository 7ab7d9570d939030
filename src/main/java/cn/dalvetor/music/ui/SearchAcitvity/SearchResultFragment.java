/*
 * Shows the results of one keyword search as tabs. initView reads the keyword from the arguments,
 * shows the host's loading view and asks SearchResultPresenter for the search categories. The
 * presenter answers through the ISearchResultFgView callbacks. setSearchItems turns each category
 * into a SearchResultItemFragment tab, and setUpViewPager fills the pager adapter or shows the
 * empty state. The host must be a BaseActivity, whose loading view the progress callbacks show and
 * hide.
 */
package cn.dalvetor.music.ui.SearchAcitvity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Widgets.RTLViewPager;
import cn.dalvetor.music.adapter.CommonPagerAdapter;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.SearchAct.SearchItem;
import cn.dalvetor.music.mvp.SearchAct.SearchResultFg.ISearchResultFgView;
import cn.dalvetor.music.mvp.SearchAct.SearchResultFg.SearchFmModel;
import cn.dalvetor.music.mvp.SearchAct.SearchResultFg.SearchFmSongModel;
import cn.dalvetor.music.mvp.SearchAct.SearchResultFg.SearchListModel;
import cn.dalvetor.music.mvp.SearchAct.SearchResultFg.SearchResultPresenter;
import cn.dalvetor.music.mvp.SearchAct.SearchResultFg.SearchSongModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.Base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseFragment implements ISearchResultFgView {
    public final static String KEYWORD = "keyword";
    public final static String DATA_TAG = "data_tag";
    @Bind(R.id.fg_find_tab)
    TabLayout fgFindTab;
    @Bind(R.id.fg_find_viewpager)
    RTLViewPager fgFindViewpager;
    @Bind(R.id.no_data)
    View noData;
    @Bind(R.id.no_data_txt)
    TextView noDataTxt;
    private CommonPagerAdapter mAdapter;
    /**
     * mTitleList and fragments are filled together in setSearchItems, so index i of each list
     * belongs to the same tab.
     */
    private ArrayList<String> mTitleList = new ArrayList<>();
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private String keyword = "";
    //歌曲搜索结果
    private ArrayList<SearchSongModel.Data.DataBean> songList = new ArrayList<>();
    //歌单搜索结果
    private ArrayList<SearchListModel.Data.DataBean> listList = new ArrayList<>();
    //电台搜索结果
    private ArrayList<SearchFmModel.Data.DataBean> fmList = new ArrayList<>();
    //电台歌曲搜索结果
    private ArrayList<SearchFmSongModel.Data.DataBean> fmSongList = new ArrayList<>();
    private SearchResultPresenter searchResultPresenter;
    private BaseActivity rootActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.search_fg_result_layout, container, false);
        ButterKnife.bind(this, mRootView);
        initView();
        ChangeFonts((ViewGroup) getActivity().getWindow().getDecorView());
        return mRootView;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a BaseActivity fails this cast with ClassCastException;
        // SearchActivity extends BaseActivity.
        this.rootActivity = (BaseActivity) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, which setUpViewPager checks so that results arriving after the
        // view is gone are ignored.
        ButterKnife.unbind(this);
    }

    private void initView() {
        // The arguments come from SearchActivity.showSearchResult, which stores the keyword under
        // SEARCH_KEYWORD; a fragment created without arguments fails here.
        keyword = getArguments().getString(SearchActivity.SEARCH_KEYWORD);
        rootActivity.showLoadingView();
        noDataTxt.setTypeface(FontTools.getFont(getActivity()));
        searchResultPresenter = new SearchResultPresenter(this);
        searchResultPresenter.getSearchItem(keyword);
        mAdapter = new CommonPagerAdapter(getChildFragmentManager(), false); // the tabs go with this search: a later search (a new fragment) makes its own
        fgFindViewpager.setAdapter(mAdapter);
        fgFindViewpager.setRtlOriented(false);
        // Keeps up to three pages on each side of the current one alive, so moving between nearby
        // tabs does not recreate them.
        fgFindViewpager.setOffscreenPageLimit(3);
        fgFindTab.setupWithViewPager(fgFindViewpager);
    }

    private void setUpViewPager() {
        // noData is null after onDestroyView unbinds, so a late answer does nothing.
        if (noData == null) {
            return;
        }
        // Zero titles, for example from an empty data list, shows the empty state and hides the
        // pager and tabs; one or more titles does the reverse.
        if (mTitleList.size() < 1) {
            noData.setVisibility(View.VISIBLE);
            fgFindViewpager.setVisibility(View.GONE);
            fgFindTab.setVisibility(View.GONE);
        } else {
            noData.setVisibility(View.GONE);
            fgFindViewpager.setVisibility(View.VISIBLE);
            fgFindTab.setVisibility(View.VISIBLE);
        }
        // Adds tab i with its matching fragment and title. notifyDataSetChanged then makes the
        // pager, and the tab strip linked to it, read the new pages.
        for (int i = 0; i < mTitleList.size(); i++) {
            mAdapter.addFragment(fragments.get(i), mTitleList.get(i));
        }
        mAdapter.notifyDataSetChanged();
        ChangeFonts(fgFindTab);
    }


    @Override
    public void showProgress() {
        rootActivity.showLoadingView();
    }

    @Override
    public void hideProgress() {
        rootActivity.stopLoadingView();
    }

    @Override
    public void noData() {
        // Only ends the loading view; the empty state appears only when setSearchItems receives an
        // empty list.
        rootActivity.stopLoadingView();
    }

    @Override
    public void setSearchList(FindRecomdListModel.DataBeanX dataBeanX) {

    }

    @Override
    public void setSearchItems(SearchItem searchItems) {
        // Both lists are cleared first, so each answer builds its tabs from scratch. A null answer
        // or null data leaves them empty and skips setUpViewPager, so the views stay as they were.
        fragments.clear();
        mTitleList.clear();
        if (searchItems != null) {
            if (searchItems.getData() != null) {
                List<SearchItem.DataBean> result = searchItems.getData();
                for (SearchItem.DataBean dataBean : result) {
                    SearchResultItemFragment search = new SearchResultItemFragment();
                    Bundle bundle = new Bundle();
                    // Each tab gets the whole category bean under search_type_info, plus the same
                    // keyword under SEARCH_KEYWORD.
                    bundle.putSerializable("search_type_info", dataBean);
                    bundle.putString(SearchActivity.SEARCH_KEYWORD, keyword);
                    search.setArguments(bundle);
                    fragments.add(search);
                    mTitleList.add(dataBean.getName());
                }
                setUpViewPager();
            }
        }

    }
}
