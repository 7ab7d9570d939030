/*
 * Builds the tabbed video screen: onCreate binds the views, and initView sets the title, reads the
 * language setting and asks the presenter for the video menu. When setMenu receives the menu, it
 * collects each tag's name into titles. setUpViewPager then builds one hot-list tab followed by
 * one VideoNormalFragment tab per title and links the pager to the tab bar. The language flag
 * decides whether the pager runs right to left. Only setMenu and the progress callbacks react
 * here; the other IVedioView callbacks are empty.
 */
package cn.dalvetor.music.ui.VideoMv;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.RTLViewPager;
import cn.dalvetor.music.adapter.CommonPagerAdapter;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.HandleResult;
import cn.dalvetor.music.mvp.HomeAct.HomeList.HomeSingerMenuModel;
import cn.dalvetor.music.mvp.Vedio.IVedioView;
import cn.dalvetor.music.mvp.Vedio.VideoPresenter;
import cn.dalvetor.music.ui.Base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class VideoMvActivity extends BaseActivity implements IVedioView {


    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.fg_find_tab)
    TabLayout fgFindTab;
    @Bind(R.id.fg_find_viewpager)
    RTLViewPager fgFindViewpager;
    /**
     * True only when the stored language value is "2", in which case the pager and adapter are set
     * right to left.
     */
    private boolean langType;
    private CommonPagerAdapter adapter;
    private VideoPresenter videoPresenter;
    /**
     * Tab titles in the same order as the tag list, so index i gives the title for tags.get(i).
     */
    private ArrayList<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_vediomv_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        normalToolbarTitle.setText(StringTools.getString(this, R.string.viedo_mv_title));
        // When isNull reports no stored language, the flag is false and equals is never called on
        // it.
        langType = !StringTools.isNull(PreferManager.getInstance(this).getLang()) && PreferManager.getInstance(this).getLang().equals("2");
        ChangeFont(normalToolbarTitle);
        videoPresenter = new VideoPresenter(this);
        // The result arrives later through setMenu, which builds the tabs.
        videoPresenter.getVedioMenu("");
    }

    private void setUpViewPager(boolean isRtl, List<HomeSingerMenuModel.DataBean> tags) {

        adapter = new CommonPagerAdapter(getSupportFragmentManager(), isRtl);
        // The hot tab always comes first, so tag i sits at pager position i + 1.
        adapter.addFragment(new VideoHotRecomdFragment(), getString(R.string.vedio_hot));
        // Loops over titles rather than tags; when the tag list is null, titles gets nothing and
        // only the hot tab is added.
        for (int i = 0; i < titles.size(); i++) {
            VideoNormalFragment vedio = new VideoNormalFragment();
            Bundle bundle = new Bundle();
            // Each tag fragment receives its tag bean in its arguments under "vedio_menu_tag".
            bundle.putSerializable("vedio_menu_tag", tags.get(i));
            vedio.setArguments(bundle);
            adapter.addFragment(vedio, titles.get(i));
        }
        fgFindViewpager.setAdapter(adapter);
        fgFindViewpager.setRtlOriented(isRtl);
        fgFindTab.setupWithViewPager(fgFindViewpager);
        ChangeFonts(fgFindTab);

    }


    @Override
    public void showProgress() {

        showLoadingView();

    }

    @Override
    public void hideProgress() {
        stopLoadingView();
    }

    @Override
    public void noData() {
        stopLoadingView();
    }

    @Override
    public void setMenu(HomeSingerMenuModel findMenuModel) {
        // A null model builds no tabs at all, while a model with null data still builds the hot
        // tab.
        if (findMenuModel != null) {
            List<HomeSingerMenuModel.DataBean> tags = findMenuModel.getData();
            if (tags != null) {
                for (int i = 0; i < tags.size(); i++) {
                    titles.add(tags.get(i).getName());

                }
            }
            setUpViewPager(langType, tags);

        }
    }

    @Override
    public void setVedioTag(FindRecomdListModel.DataBeanX dataBeanX) {

    }

    @Override
    public void setVedioHotList(FindRecomdListModel.DataBeanX dataBeanX) {

    }

    @Override
    public void setAboutMv(FindRecomdListModel.DataBeanX dataBeanX) {

    }

    @Override
    public void setVideoAlbumList(FindRecomdListModel.DataBeanX dataBeanX) {

    }

    @Override
    public void likeVideo(HandleResult handleResult) {

    }


    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

}
