/*
 * Hosts a tab strip over a pager of FM category pages. On view creation it binds the views, reads
 * the stored user info and asks FmFragmentPresenter for the menu tags for that user id. The
 * presenter answers through setFmMenu, which builds one FmItemFragment per tag and links the tabs
 * to the pager, switching both to right-to-left when the stored language is "2". Loading and empty
 * callbacks go to the hosting BaseActivity, and the other list callbacks do nothing here.
 */
package cn.dalvetor.music.ui.Home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import cn.dalvetor.music.mvp.Fm.FmFragmentPresenter;
import cn.dalvetor.music.mvp.Fm.FmHotModel;
import cn.dalvetor.music.mvp.Fm.FmNewModel;
import cn.dalvetor.music.mvp.Fm.FmRecomdModel;
import cn.dalvetor.music.mvp.Fm.IFmFragmentView;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.HomeList.HomeSingerMenuModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.Base.BaseFragment;

public class FmFragment extends BaseFragment implements IFmFragmentView {


    @Bind(R.id.fg_find_tab)
    TabLayout fgFindTab;
    @Bind(R.id.home_fm_viewpager)
    RTLViewPager homeFmViewpager;


    private CommonPagerAdapter mAdapter;
    private FmFragmentPresenter fmFragmentPresenter;
    private UserModel userModel;
    /**
     * Set in onAttach and used by the progress and noData callbacks, so the host context must be a
     * BaseActivity or the cast in onAttach throws ClassCastException.
     */
    private BaseActivity baseActivity;

    @Override
    protected void lazyLoad() {


    }

    public static final String FM_MENU_TAG_INFO = "fm_menu_tag_info";


    public FmFragment() {

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fg_fm, container, false);
        // Binding must come before initView, because setFmMenu and setUpViewPager use the bound
        // pager and tab layout.
        ButterKnife.bind(this, v);
        initView();

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        baseActivity = (BaseActivity) context;
    }


    private void initView() {

        userModel = GsonUtil.getBean(PreferManager.getInstance(getActivity()).getUserInfo(), UserModel.class);
        fmFragmentPresenter = new FmFragmentPresenter(this);

        // With no stored user the model is null, and the tags are requested with an empty id
        // instead.
        fmFragmentPresenter.getFmMenuTag(userModel == null ? "" : userModel.getData().getIdu());
        ChangeFonts(fgFindTab);
    }


    private void setUpViewPager(HomeSingerMenuModel menuList) {
        boolean isRTL = false;
        //语言设置为 "2" 时使用从右到左布局
        if (!StringTools.isNull(PreferManager.getInstance(getActivity()).getLang()) && PreferManager.getInstance(getContext()).getLang().equals("2"))
            isRTL = true;


        // The same flag goes to the adapter and to the pager so page order and swipe direction
        // agree; a menu whose data is null leaves this adapter built but never attached.
        mAdapter = new CommonPagerAdapter(getChildFragmentManager(), isRTL);
        if (menuList.getData() != null) {
            for (int i = 0; i < menuList.getData().size(); i++) {

                FmItemFragment fmItemFragment = new FmItemFragment();
                Bundle bundle = new Bundle();
                HomeSingerMenuModel.DataBean tagItem = menuList.getData().get(i);
                if (tagItem != null) {
                    // Each page carries its tag under FM_MENU_TAG_INFO, which FmItemFragment reads
                    // back to know which tag to load.
                    bundle.putSerializable(FM_MENU_TAG_INFO, tagItem);
                }

                fmItemFragment.setArguments(bundle);

                mAdapter.addFragment(fmItemFragment, tagItem.getName());
            }

            homeFmViewpager.setAdapter(mAdapter);
            homeFmViewpager.setRtlOriented(isRTL);
            // Must follow setAdapter, since the tab strip builds its tabs from the pager's
            // adapter.
            fgFindTab.setupWithViewPager(homeFmViewpager);

            // Fonts are applied again because these tabs exist only after setupWithViewPager, so
            // the call in initView ran before them.
            ChangeFonts(fgFindTab);
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, which is why setFmMenu checks the pager before building pages.
        ButterKnife.unbind(this);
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
        // A null menu, or one that arrives after the view is gone, is ignored and the pager is
        // left as it was.
        if (fmMenu != null && homeFmViewpager != null) {
            setUpViewPager(fmMenu);
        }
    }

    @Override
    public void setFmListByTag(FindRecomdListModel.DataBeanX fmList) {


    }
}
