/*
 * Shows the in-progress downloads as three tabbed ListFragment pages: songs, playlists and videos.
 * onCreateView binds the views and fills the three tab titles. Each onResume then builds a fresh
 * pager adapter with new page fragments, each given its type in a Bundle, and links the tabs to
 * the pager. setUpViewPager reads mTitleList at indexes 0 to 2, so initView must have run first.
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
import cn.dalvetor.music.ui.MyDownLoadActivity.DownLoad.ListFragment;

import java.util.ArrayList;

// 下载中
public class DownLoadingFragment extends BaseFragment {

    @Bind(R.id.fg_find_tab)
    TabLayout fgFindTab;
    @Bind(R.id.fg_find_viewpager)
    RTLViewPager fgFindViewpager;

    /**
     * Bundle key under which each page receives T_SONG, T_PRO or T_MV.
     */
    public static final String TYPE = "type";

    // 歌曲 歌单 视频
    public static final int T_SONG = 1;
    public static final int T_PRO = 2;
    public static final int T_MV = 3;
    private CommonPagerAdapter commonPagerAdapter;
    private ArrayList<String> mTitleList = new ArrayList<>();
    private String[] types = new String[]{"1", "2"};

    public DownLoadingFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fg_download_doing_layout, container, false);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the pager gets a new adapter and three new page fragments each
        // time the fragment resumes.
        setUpViewPager();
    }

    @Override
    protected void lazyLoad() {

    }

    private void initView() {

        // Clearing first keeps the list at exactly three titles when the view is created again.
        // The order song, playlist, video matches the page order in setUpViewPager.
        mTitleList.clear();
        mTitleList.add(StringTools.getString(getActivity(), R.string.act_my_like_tab_one));
        mTitleList.add(StringTools.getString(getActivity(), R.string.act_my_like_tab_two));
        mTitleList.add(StringTools.getString(getActivity(), R.string.download_mv));

    }

    private void setUpViewPager() {
        // The child fragment manager is used because the pages are nested inside this fragment.
        commonPagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), false);

        ListFragment downLoadFragmentSong = new ListFragment();
        ListFragment downLoadFragmentPro = new ListFragment();
        ListFragment downLoadFragmentMv = new ListFragment();

        Bundle bs = new Bundle();
        bs.putInt(TYPE, T_SONG);
        downLoadFragmentSong.setArguments(bs);

        Bundle bp = new Bundle();
        bp.putInt(TYPE, T_PRO);
        downLoadFragmentPro.setArguments(bp);

        Bundle bm = new Bundle();
        bm.putInt(TYPE, T_MV);
        downLoadFragmentMv.setArguments(bm);

        commonPagerAdapter.addFragment(downLoadFragmentSong, mTitleList.get(0));
        commonPagerAdapter.addFragment(downLoadFragmentPro, mTitleList.get(1));
        commonPagerAdapter.addFragment(downLoadFragmentMv, mTitleList.get(2));

        // With three pages, a limit of 3 keeps every page alive once it is created instead of
        // recreating it when swiped away.
        fgFindViewpager.setOffscreenPageLimit(3);
        fgFindViewpager.setAdapter(commonPagerAdapter);
        // Builds the tabs from the pager's adapter and keeps the tab selection and the page in
        // sync.
        fgFindTab.setupWithViewPager(fgFindViewpager);

        ChangeFonts(fgFindTab);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

}
