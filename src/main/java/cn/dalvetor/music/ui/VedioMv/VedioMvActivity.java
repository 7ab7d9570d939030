/*
 * Hosts the video/MV section: a toolbar title above a TabLayout paired with an RTLViewPager of
 * four fragment pages. onCreate binds the views before initView, which reads the stored user type
 * to choose the paging direction and then builds the pager.
 */
package cn.dalvetor.music.ui.VedioMv;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Widgets.RTLViewPager;
import cn.dalvetor.music.adapter.TabPagerAdapter;
import cn.dalvetor.music.util.StringUtils;
import cn.dalvetor.music.data.UserDataStore;
import cn.dalvetor.music.ui.Base.BaseActivity;

public class VedioMvActivity extends BaseActivity {


    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.fg_find_tab)
    TabLayout fgFindTab;
    @Bind(R.id.fg_find_viewpager)
    RTLViewPager fgFindViewpager;

    private TabPagerAdapter pagerAdapter;//viewpager_fg加载显示的adapter

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_vediomv_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        normalToolbarTitle.setText(StringUtils.getString(this,R.string.viedo_mv_title));
        //tab数据
        boolean isRtl = false;
        // A user type of "2" turns on right-to-left paging; an empty type or any other value keeps
        // left-to-right.
        if(StringUtils.isEmpty(UserDataStore.getInstance(this).getUserType())){
            isRtl = false;
        }else{
            if(UserDataStore.getInstance(this).getUserType().equals("2")){
                isRtl = true;
            }
        }
        initViewPager(isRtl);
    }

    private void initViewPager(boolean ifRtl) {
        //配置PagerAdapter
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),ifRtl);
        //将page页面添加到adapter中
        pagerAdapter.addFragment(new VedioHotRecomdFragment(), "热门");
        // Each of the last three tabs gets its own VedioNormalFragment instance, so those pages do
        // not share state.
        pagerAdapter.addFragment(new VedioNormalFragment(), "MV");
        pagerAdapter.addFragment(new VedioNormalFragment(), "专辑");
        pagerAdapter.addFragment(new VedioNormalFragment(), "欧美");
        //tab与viewpager相关联
        fgFindViewpager.setAdapter(pagerAdapter);
        // Pager and adapter are given the same ifRtl value.
        fgFindViewpager.setRtlOriented(ifRtl);
        // Called after setAdapter so the tab strip is filled from the adapter already attached.
        fgFindTab.setupWithViewPager(fgFindViewpager);
    }
}
