/*
 * Shows a tabbed pager of discovery pages built from a menu that arrives through the IFindFgView
 * callbacks. onCreateView binds the views, and initView reads the saved user profile and sets the
 * pager's offscreen limit. lazyLoad creates the FindFgPresenter once the fragment is visible.
 * getFindMenu fills the parallel title and page lists, starting with a fixed recommend page and
 * then adding one user-song page per menu entry. setUpViewPager then hands both lists to a
 * CommonPagerAdapter whose direction follows the stored language setting.
 */
package cn.dalvetor.music.ui.HomeFragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.RTLViewPager;
import cn.dalvetor.music.adapter.CommonPagerAdapter;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg.HomeRecomdBean;
import cn.dalvetor.music.mvp.HomeAct.HomeList.FindFgPresenter;
import cn.dalvetor.music.mvp.HomeAct.HomeList.FindMenuModel;
import cn.dalvetor.music.mvp.HomeAct.HomeList.HomeSingerMenuModel;
import cn.dalvetor.music.mvp.HomeAct.HomeList.IFindFgView;
import cn.dalvetor.music.mvp.MvpFragment;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.Base.BaseFragment;
import cn.dalvetor.music.ui.HomeFragment.FindFragments.FindRecomendFragment;
import cn.dalvetor.music.ui.HomeFragment.FindFragments.FindUserSongFragment;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class FindFragment extends MvpFragment implements IFindFgView {
    @Bind(R.id.fg_find_tab)
    TabLayout fgFindTab;
    @Bind(R.id.fg_find_viewpager)
    RTLViewPager fgFindViewpager;
    private CommonPagerAdapter mAdapter;
    private FindFgPresenter mPresenter;
    private UserModel userModel;
    /**
     * Titles and pages are appended in lockstep in getFindMenu, so index i of mTitleList labels
     * index i of fragments. setUpViewPager relies on this, since it reads fragments by the title
     * index.
     */
    private ArrayList<String> mTitleList = new ArrayList<>();
    private ArrayList<BaseFragment> fragments = new ArrayList();
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.home_fg_find_layout, container, false);
        ButterKnife.bind(this, mRootView);
        initView();
        return mRootView;
    }

    @Override
    protected void lazyLoad() {
        // Work runs only while the fragment is visible. The presenter is created on the first such
        // call and then kept, so bindPresenter returns null before then.
        if (isVisible) {
            if (mPresenter == null)
                mPresenter = new FindFgPresenter(this);
            if (mTitleList.size() >= 1 && fragments.size() >= 1)
                ;
            else if (userModel == null)
                ;
            else
                ;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void initView() {
        // Only a non-empty saved profile is parsed, so userModel stays null when nothing is
        // stored.
        if (!StringTools.isNull(PreferManager.getInstance(getActivity()).getUserInfo()))
            userModel = GsonUtil.getBean(PreferManager.getInstance(getActivity()).getUserInfo(),
                    UserModel.class);
        // Keeps up to three pages on each side of the current one alive, so swiping among nearby
        // tabs does not recreate them.
        fgFindViewpager.setOffscreenPageLimit(3);
    }

    private void setUpViewPager() {
        // The layout is right-to-left only when the stored language value is exactly "2"; an empty
        // or different value leaves langType false. The same flag drives both the adapter and the
        // pager's orientation.
        boolean langType = false;
        if (!StringTools.isNull(PreferManager.getInstance(getActivity()).getLang()))
            if (PreferManager.getInstance(getContext()).getLang().equals("2"))
                langType = true;
        mAdapter = new CommonPagerAdapter(getChildFragmentManager(), langType);
        for (int i = 0; i < mTitleList.size(); i++)
            mAdapter.addFragment(fragments.get(i), mTitleList.get(i));
        fgFindViewpager.setAdapter(mAdapter);
        fgFindViewpager.setRtlOriented(langType);
        fgFindTab.setupWithViewPager(fgFindViewpager);
    }

    @Override
    public void getFindMenu(FindMenuModel data) {
        // The recommend page is always the first tab and is added even when data is null. In that
        // case the pager is not set up here, but the font change below still runs.
        mTitleList.add(StringTools.getString(getActivity(), R.string.home_find_fg_recommd));
        fragments.add(new FindRecomendFragment());
        if (data != null) {
            List<FindMenuModel.DataBean> list = data.getData();
            for (FindMenuModel.DataBean bean : list) {
                mTitleList.add(bean.getFirst_name());
                FindUserSongFragment fragment = new FindUserSongFragment();
                Bundle bundle = new Bundle();
                // Each menu entry's user id is passed to its page as a string argument under this
                // key, so an id of 12 becomes "12".
                bundle.putString("find_recomd_user_id", "" + bean.getIdu());
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
            setUpViewPager();
        }
        ChangeFonts(fgFindTab);
    }

    @Override
    public void getSingerMenu(HomeSingerMenuModel homeSingerMenuModel) {

    }

    @Override
    public void getListRecomond(HomeRecomdBean homeRecomdBean) {
    }

    @Override
    public void getHomeMoreAlbums(FindRecomdListModel.DataBeanX dataBeanX) {
    }

    @Override
    public BasePresenter bindPresenter() {
        return mPresenter;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void noData() {

    }
}
