/*
 * Shows the signed-in user's FM stations as a swipeable strip of cover pages, with the current
 * station's name, above a tabbed pager holding a local list and a published list. onCreate binds
 * views and builds the tab pager once. onResume installs a new cover adapter and asks the
 * presenter for the user's stations, or sends the user to login when no stored user info parses.
 * getUserFm fills mData and adds one cover fragment per station, so mData index i matches cover
 * page i, and both the page listener and editFm read mData by the cover pager's current position.
 */
package cn.dalvetor.music.ui.MyFmActivites;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.RTLViewPager;
import cn.dalvetor.music.Widgets.ViewPagerTransformer.ScaleInTransformer;
import cn.dalvetor.music.adapter.CommonPagerAdapter;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.Fm.FmOrderAllModel;
import cn.dalvetor.music.mvp.MvpActivity;
import cn.dalvetor.music.mvp.MyFg.MyFm.IMyFmActView;
import cn.dalvetor.music.mvp.MyFg.MyFm.MyFmActPrensenter;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.FmRecodActivities.FmRecordActivity;

import com.activeandroid.Cache;

import java.util.ArrayList;

public class MyFmActivity extends MvpActivity<BasePresenter> implements IMyFmActView{
    @Bind(R.id.act_my_fm_viewpager)
    ViewPager actMyFmViewpager;
    @Bind(R.id.fg_find_tab)
    TabLayout fgFindTab;
    @Bind(R.id.fg_find_viewpager)
    RTLViewPager fgFindViewpager;
    @Bind(R.id.act_my_fm_name)
    TextView actMyFmName;
    private CommonPagerAdapter comonPagerFmAdapter;
    @Bind(R.id.act_fm_create_fm)
    FrameLayout actFmCreateFm;
    @Bind(R.id.act_my_fm_edit)
    ImageView actMyFmEdit;
    private CommonPagerAdapter commonPagerAdapter;
    /**
     * Stations from the last successful response, in cover-page order; read by the page listener
     * and editFm, refilled by getUserFm.
     */
    private ArrayList<FmOrderAllModel.Data.DataBean> mData=new ArrayList<>();
    private  MyFmActPrensenter myFmActPrensenter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_fm_layout);
        ButterKnife.bind(this);
        initView();
        ChangeFonts((ViewGroup) getWindow().getDecorView());
    }

    private void initView() {
        myFmActPrensenter=new MyFmActPrensenter(this);
        // Leaves a 20-pixel gap between cover pages and keeps up to three pages alive on each side
        // of the current one.
        actMyFmViewpager.setPageMargin(20);
        actMyFmViewpager.setOffscreenPageLimit(3);
        boolean isSmall=false;
        // When the saved language is "2", isSmall becomes true and the adapter gets false; a null,
        // empty or any other value passes true. The first lookup uses this activity as context,
        // the second the ActiveAndroid cache context.
        if(!StringTools.isNull(PreferManager.getInstance(this).getLang())
                &&PreferManager.getInstance(Cache.getContext()).getLang().equals("2")){
            isSmall=true;
        }
        comonPagerFmAdapter = new CommonPagerAdapter(getSupportFragmentManager(),!isSmall);
        comonPagerFmAdapter.addFragment(new MyFmLocalListFragment(), StringTools.getString(this,R.string.act_my_fm_local));
        comonPagerFmAdapter.addFragment(new MyFmListFragment(), StringTools.getString(this,R.string.act_my_fm_publish));
        fgFindViewpager.setAdapter(comonPagerFmAdapter);
        // The tabs take their labels from the titles passed to addFragment above.
        fgFindTab.setupWithViewPager(fgFindViewpager);
        actMyFmViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Skips selections for pages that mData does not yet hold, so no index error
                // occurs.
                if(mData!=null&&mData.size()>i){
                    actMyFmName.setText(mData.get(i).getName());
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    /**
     * Keys for the extras sent to CreateNewFmActivity and for the arguments given to each
     * FmImageFragment.
     */
    public final static String FM_BEAN="fm_bean";
    public final static String FM_IMAGE="fm_image";
    public final static String FM_ID="fm_id";
    public final static String FM_IS_EDIT="fm_is_edit";
    @OnClick({R.id.act_my_fm_create_new,R.id.menu_login})
    public void createNewFm(){
        Intent intent=new Intent(this, CreateNewFmActivity.class);
        // Sent with FM_IS_EDIT false and no FM_BEAN, unlike editFm.
        intent.putExtra(FM_IS_EDIT,false);
        startActivity(intent);
    }
    @OnClick(R.id.act_my_fm_edit)
    public void editFm(){
        // Does nothing when no station is loaded at the current cover position, for example with
        // an empty list at position 0.
        if(mData==null||mData.size()<=actMyFmViewpager.getCurrentItem()){
            return;
        }
        Intent intent=new Intent(this, CreateNewFmActivity.class);
        intent.putExtra(FM_IS_EDIT,true);
        // Passes the station whose cover is currently showing.
        intent.putExtra(FM_BEAN,mData.get(actMyFmViewpager.getCurrentItem()));
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new adapter on each resume discards the previous visit's cover pages, so the appends
        // in getUserFm rebuild the strip from the fresh response instead of duplicating pages.
        commonPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(),false);
        actMyFmViewpager.setAdapter(commonPagerAdapter);
        actMyFmViewpager.setPageTransformer(true, new ScaleInTransformer());
        // The stored user info is JSON; a null result from GsonUtil counts as not signed in.
        UserModel userModel= GsonUtil.getBean(PreferManager.getInstance(this).getUserInfo(),UserModel.class);
        if(userModel!=null){
            myFmActPrensenter.getUserFm(userModel.getData().getIdu());
        }else{
            AppTools.toLogin(this);
        }
    }

    /**
     * No presenter is handed to the base class; this screen uses its own myFmActPrensenter field
     * instead.
     */
    @Override
    public BasePresenter bindPresenter() {
        return null;
    }

    @OnClick(R.id.act_my_fm_to_recorder)
    public void startRecord(){
        startActivity(new Intent(this,FmRecordActivity.class));
    }


    @OnClick(R.id.normal_toolbar_left)
    public void back(){
        finish();
    }

    @Override
    public void getUserFm(FmOrderAllModel fmOrderAllModel) {
        // Only an rc of 1 is handled; a null model or any other code leaves the screen unchanged.
        if(fmOrderAllModel!=null&&fmOrderAllModel.getRc()==1){
            mData.clear();
            mData.addAll(fmOrderAllModel.getData().getData());
            // Each station gets one cover fragment whose arguments carry its image and id,
            // appended to the adapter created in onResume.
            for (int i = 0; i < mData.size(); i++) {
                FmImageFragment fmImageFra = new FmImageFragment();
                Bundle bundle = new Bundle();
                bundle.putString(FM_IMAGE,fmOrderAllModel.getData().getData().get(i).getImage());
                bundle.putString(FM_ID,fmOrderAllModel.getData().getData().get(i).getId());
                fmImageFra.setArguments(bundle);
                commonPagerAdapter.addFragment(fmImageFra, "");
            }
            // Sets the name for the page already showing, since the page listener only updates it
            // on a later page change.
            if(mData.size()>actMyFmViewpager.getCurrentItem()){
                actMyFmName.setText(mData.get(actMyFmViewpager.getCurrentItem()).getName());
            }
            // An empty list shows the create prompt, hides the cover pager and the edit button,
            // and replaces the name with the no-station text.
            if(fmOrderAllModel.getData().getData().size()<=0){
                actFmCreateFm.setVisibility(View.VISIBLE);
                actMyFmViewpager.setVisibility(View.GONE);
                actMyFmName.setText(StringTools.getString(this,R.string.my_fm_no_one));
                actMyFmEdit.setVisibility(View.INVISIBLE);
            }else{
                actFmCreateFm.setVisibility(View.GONE);
                actMyFmViewpager.setVisibility(View.VISIBLE);
                actMyFmEdit.setVisibility(View.VISIBLE);
            }
            // Tells the pager about the fragments added since its adapter was set.
            commonPagerAdapter.notifyDataSetChanged();
        }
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
