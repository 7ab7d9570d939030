/*
 * Shows a three-page intro pager on the first launch and lets the user pick Chinese or US English
 * on its last page; later launches apply the stored choice at once. Either choice updates the
 * resource locale, saves the language in preferences, starts IndexAdActivity and finishes this
 * screen.
 */
package cn.dalvetor.music.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.adapter.CommonPagerAdapter;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.ui.Base.BaseActivity;

import java.util.Locale;

public class SplashActivity extends BaseActivity {


    @Bind(R.id.splash_viewpager)
    ViewPager splashViewpager;
    @Bind(R.id.splash_btn1)
    TextView splashBtn1;
    @Bind(R.id.splash_btn2)
    TextView splashBtn2;
    private CommonPagerAdapter commonPagerAdapter;
    private Typeface typeface;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash_layout);
        // Binding must come before initView, which uses the buttons and the pager.
        ButterKnife.bind(this);
        initView();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below as the push library's lifecycle hooks.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    private void initView() {
        typeface = FontTools.getFont(this);
        splashBtn1.setTypeface(typeface);
        splashBtn2.setTypeface(typeface);
        setUpViewPager();
        splashViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 2 is the last of the three pages, so the language buttons appear only
                // there.
                if (position == 2) {
                    splashBtn1.setVisibility(View.VISIBLE);
                    splashBtn2.setVisibility(View.VISIBLE);
                } else {
                    splashBtn1.setVisibility(View.GONE);
                    splashBtn2.setVisibility(View.GONE);
                }
            }



            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The first launch clears the flag and stays on the pager so the user can choose. Later
        // launches skip the intro: a stored type 1 selects Chinese, and any other value selects US
        // English.
        if (PreferManager.getInstance(this).isFirstStartApp()) {
            PreferManager.getInstance(this).setFirstStartApp(false);
        } else if(PreferManager.getInstance(this).getLangType() ==1) {
            toZhAd();
        }else{
            toUgAdd();
        }
    }


    private void setUpViewPager() {
        commonPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), false);
        // The loop builds three pages with img_index 1 to 3, which sit at pager positions 0 to 2.
        for (int i = 1; i < 4; i++) {
            SplashFragment splashFragment = new SplashFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("img_index", i);
            splashFragment.setArguments(bundle);
            commonPagerAdapter.addFragment(splashFragment, "");
        }
        splashViewpager.setAdapter(commonPagerAdapter);
    }


    @OnClick(R.id.splash_btn1)
    public void toZhAd() {
        setLang(Locale.SIMPLIFIED_CHINESE);
    }

    @OnClick(R.id.splash_btn2)
    public void toUgAdd() {
        setLang(Locale.US);
    }

    private void setLang(Locale l){
        Resources resources = getResources();//获得res资源对象
        Configuration config = resources.getConfiguration();//获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics();//获得屏幕参数：主要是分辨率，像素等。
        // The locale is assigned and then applied with updateConfiguration, so strings loaded from
        // these resources afterwards use the chosen language.
        config.locale = l;
        resources.updateConfiguration(config, dm);
        // Comparing by reference works because both callers pass the Locale constants themselves.
        // Chinese stores lang "1" and type 1, and US stores "2" and type 2; initView reads the
        // type on the next start.
        if(l== Locale.SIMPLIFIED_CHINESE){
            PreferManager.getInstance(this).setLang("1");
            PreferManager.getInstance(this).setLangType(1);
        }else{
            PreferManager.getInstance(this).setLang("2");
            PreferManager.getInstance(this).setLangType(2);

        }
        startActivity(new Intent(SplashActivity.this, IndexAdActivity.class));
        // Finishing removes the splash screen, so Back from IndexAdActivity does not return here.
        finish();
    }
}
