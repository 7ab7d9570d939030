/*
 * Shows finished downloads as a tab strip over a pager with three child pages for songs, FM and
 * MV. onCreateView binds the views, then initView fills the title list and calls setUpViewPager,
 * which builds a CommonPagerAdapter and links the tabs to the pager, so binding must come first.
 */
package cn.dalvetor.music.ui.MyDownLoadActivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.RTLViewPager;
import cn.dalvetor.music.adapter.CommonPagerAdapter;
import cn.dalvetor.music.ui.Base.BaseFragment;

import java.util.ArrayList;

/**
 * @Description:下载完成的fragment
 */
public class DownLoadFinishedFragment extends BaseFragment {
    @Bind(R.id.fg_find_tab)
    TabLayout fgFindTab;
    @Bind(R.id.fg_find_viewpager)
    RTLViewPager fgFindViewpager;
    private CommonPagerAdapter commonPagerAdapter;
    private ArrayList<String> mTitleList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fg_download_doing_layout, container, false);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        // Clearing first keeps exactly three titles when the view is created again.
        mTitleList.clear();
        mTitleList.add(StringTools.getString(getActivity(), R.string.act_my_like_tab_one));
        mTitleList.add(StringTools.getString(getActivity(), R.string.download_pro));
        mTitleList.add(StringTools.getString(getActivity(), R.string.download_mv));

        setUpViewPager();

    }

    private void setUpViewPager() {
        // Uses the child fragment manager, so the three pages are held by this fragment, not
        // by the activity.
        commonPagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), false);
        // The first two pages get titles passed directly; only the MV page takes its title from
        // mTitleList, at index 2.
        commonPagerAdapter.addFragment(new DownLoadSongFinisedFragment(), StringTools.getString(getActivity(), R.string.act_my_like_tab_one));
        commonPagerAdapter.addFragment(new DownLoadFmFinisedFragment(), StringTools.getString(getActivity(), R.string.act_my_like_tab_two));
        commonPagerAdapter.addFragment(new DownLoadMvFinishedFragment(), mTitleList.get(2));

        fgFindViewpager.setAdapter(commonPagerAdapter);
        // Builds the tabs from the pager's adapter, so it follows setAdapter.
        fgFindTab.setupWithViewPager(fgFindViewpager);
        ChangeFonts(fgFindTab);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; a new onCreateView binds them again and builds a fresh
        // adapter.
        ButterKnife.unbind(this);
    }
}
