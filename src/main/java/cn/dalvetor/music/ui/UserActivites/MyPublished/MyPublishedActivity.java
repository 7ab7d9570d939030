/*
 * Activity that shows six fragments in a tabbed, swipeable pager under a toolbar title. onCreate
 * inflates the layout, binds the views, builds the pager and then calls ChangeFonts on the whole
 * decor view. The saved language setting decides whether the pager runs right-to-left. The
 * toolbar's left view closes the screen.
 */
package cn.dalvetor.music.ui.UserActivites.MyPublished;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.RTLViewPager;
import cn.dalvetor.music.adapter.CommonPagerAdapter;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.ui.Base.BaseActivity;

public class MyPublishedActivity extends BaseActivity {

    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;


    @Bind(R.id.fg_find_tab)
    TabLayout fgFindTab;
    @Bind(R.id.fg_find_viewpager)
    RTLViewPager fgFindViewpager;
    private CommonPagerAdapter adapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_published_layout);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout, and initView relies on the bound fields.
        ButterKnife.bind(this);
        initView();
        ChangeFonts((ViewGroup) this.getWindow().getDecorView());
    }

    private void initView() {
        normalToolbarTitle.setText(StringTools.getString( this,R.string.menu_buy));
        // RTL is chosen only when the stored language passes the StringTools.isNull check and
        // equals "2". For example "2" gives true, while "1" or a null value gives false.
        setUpViewPager(!StringTools.isNull(PreferManager.getInstance(this).getLang()) && PreferManager.getInstance(this).getLang().equals("2")? true : false);
    }

    /**
     * The order of the addFragment calls sets the tab order, and the isRtl flag goes to both the
     * adapter and the pager.
     */
    private void setUpViewPager(boolean isRtl) {
        adapter = new CommonPagerAdapter(getSupportFragmentManager(),isRtl);
        adapter.addFragment(new PublishedMusicFragment(),StringTools.getString( this,R.string.act_my_like_tab_one));
        adapter.addFragment(new PublishedFmProFragment(),StringTools.getString( this,R.string.act_my_like_tab_three));
        adapter.addFragment(new PublishedVideoFragment(),StringTools.getString( this,R.string.viedo_mv_title));
        adapter.addFragment(new PublishedMusicAlbumFragment(),StringTools.getString( this,R.string.music_album));
        adapter.addFragment(new PublishedVideoAlbumFragment(),StringTools.getString( this,R.string.video_album));
        adapter.addFragment(new PublishedOtherFragment(),StringTools.getString( this,R.string.publish_other));
        fgFindViewpager.setAdapter(adapter);
        fgFindViewpager.setRtlOriented(isRtl);
        // This runs after setAdapter, so the tabs are built from the adapter's pages and titles.
        fgFindTab.setupWithViewPager(fgFindViewpager);
    }
    /**
     * The generated binder's debounced listener invokes this, and it closes the activity.
     */
    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }
}
