/*
 * Runs the settings screen. onCreate inflates the layout, binds the views, fills in their initial
 * state from the PreferManager singleton and the Glide cache, and then restyles fonts. Click
 * handlers open web pages or MaterialDialog prompts for language, logout, cache clearing and
 * login. Changing the language and logging out both start HomeActivity, set result code 222 and
 * finish this screen. The Wi-Fi switch and the language choice read and write the same
 * PreferManager values that initView reads.
 */
package cn.dalvetor.music.ui.UserActivites;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Tools.GlideCacheUtil;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.MaterialDialog;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.SharePresenter;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.HomeActivity;
import cn.dalvetor.music.ui.UserActivites.UserLogin_v3.WeiXinLoginActivity;
import cn.dalvetor.music.ui.WebActivity;

import java.util.Locale;

public class SettingActivity extends BaseActivity {


    /**
     * The generated binder fills these fields and clears them in unbind, so they stay non-private
     * and are only usable after ButterKnife.bind.
     */
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.act_setting_internet)
    SwitchCompat actSettingInternet;
    @Bind(R.id.act_setting_txt)
    TextView actSettingTxt;
    @Bind(R.id.act_setting_cache_size)
    TextView actSettingCacheSize;


    /**
     * Loaded on the first call to choiceLang and reused by later language dialogs.
     */
    private Typeface typeface;
    private SharePresenter sharePresenter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_layout);


        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout; initView must come after binding, because it dereferences the bound fields.
        ButterKnife.bind(this);
        initView();

        // Passes the decor view, the root of the whole window, to the base class's ChangeFonts, so
        // the views initView just filled are included.
        ChangeFonts((ViewGroup) this.getWindow().getDecorView());

    }


    private void initView() {

        sharePresenter = new SharePresenter(this);

        normalToolbarTitle.setText(StringTools.getString(this,R.string.setting));

        // The stored state is applied before the listener below is attached, so this initial
        // setChecked does not write the same value back to preferences.
        if (PreferManager.getInstance(this).getWifiState()) {
            actSettingInternet.setChecked(true);

        }else{
            actSettingInternet.setChecked(false);
        }

        // Every toggle is saved right away; the screen has no separate save step.
        actSettingInternet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferManager.getInstance(SettingActivity.this).setWifiState(isChecked);
            }
        });

        // Only lang type 1 shows the first label; any other stored value, including 2, shows the
        // second.
        if (PreferManager.getInstance(this).getLangType() == 1) {
            actSettingTxt.setText(StringTools.getString(this,R.string.setting_lang_1));
        }else {
            actSettingTxt.setText(StringTools.getString(this,R.string.setting_lang_2));
        }



        actSettingCacheSize.setText(GlideCacheUtil.getInstance().getCacheSize(this));
    }


    //关于我们
    @OnClick(R.id.act_setting_about_us)
    public void aboutUs() {
        Intent intent  = new Intent(this,WebActivity.class);
        intent.putExtra("web_title",StringTools.getString(this,R.string.setting_about));
        // The about page address is the API base followed by "post/17"; WebActivity reads
        // "web_title" and "web_url".
        intent.putExtra("web_url", cn.dalvetor.music.general.SPApplication.app().apiBase() + "post/17");
        startActivity(intent);
    }


    //语言切换
    @OnClick(R.id.act_setting_choice_lang)
    public void choiceLang() {

        if (typeface == null) {
            typeface =  FontTools.getFont(this);
        }

        // The dialog content is a custom inflated layout with only a cancel button; the language
        // options are rows inside that layout.
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_lang_layout,null);
        mMaterialDialog.setView(view)
                .setNegativeButton("   "+StringTools.getString(this,R.string.dialog_login_cancle)+"   ", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                });
        mMaterialDialog.setCanceledOnTouchOutside(true);
        mMaterialDialog.show();



        // These lookups work after show() because the view was inflated above and is held
        // directly.
        TextView title = (TextView) view.findViewById(R.id.dialog_lang_title);
        title.setTypeface(typeface);



        TextView zh = (TextView) view.findViewById(R.id.dialog_lang_chinese);
        zh.setTypeface(typeface);
        zh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the language that is already active does nothing and leaves the dialog
                // open; for example, with lang type 1, tapping Chinese has no effect.
                if (PreferManager.getInstance(SettingActivity.this).getLangType() != 1) {
                    mMaterialDialog.dismiss();
                    // setLang calls finish, but finish does not stop this method, so the label and
                    // lang type below are still updated.
                    setLang(Locale.SIMPLIFIED_CHINESE);
                    actSettingTxt.setText(StringTools.getString(SettingActivity.this,R.string.setting_lang_1));
                    PreferManager.getInstance(SettingActivity.this).setLangType(1);
                }
            }
        });



        TextView en = (TextView) view.findViewById(R.id.dialog_lang_weiwu);
        en.setTypeface(typeface);
        en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PreferManager.getInstance(SettingActivity.this).getLangType() != 2) {
                    mMaterialDialog.dismiss();
                    setLang(Locale.US);
                    actSettingTxt.setText(StringTools.getString(SettingActivity.this,R.string.setting_lang_2));
                    PreferManager.getInstance(SettingActivity.this).setLangType(2);
                }
            }
        });

    }


    //微信切换
    @OnClick(R.id.act_setting_account_switch)
    public void accountSwitch() {
        // A logged-in user is asked to confirm logout; anyone else is offered the login prompt.
        if (AppTools.isLogin(this)) {

            final MaterialDialog mMaterialDialog = new MaterialDialog(this);
            mMaterialDialog.setMessage(StringTools.getString(this,R.string.setting_lagout_title))
                    .setPositiveButton(StringTools.getString(this,R.string.bottom_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                            // Logging out stores an empty user info string, then restarts
                            // HomeActivity and returns result 222 to the caller before closing.
                            PreferManager.getInstance(SettingActivity.this).setUserInfo("");
                            startActivity(new Intent(SettingActivity.this,HomeActivity.class));
                            setResult(222);
                            finish();
                        }
                    }).setNegativeButton(StringTools.getString(this,R.string.setting_lagout_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaterialDialog.dismiss();
                }
            });
            mMaterialDialog.setCanceledOnTouchOutside(true);
            mMaterialDialog.show();


        }else {
            toLogin();
        }
    }


    //返回
    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }



    //清除缓存
    @OnClick(R.id.act_setting_clear_cache)
    public void clearCache() {

        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setMessage(StringTools.getString(this,R.string.clear_cache_tips))
                .setPositiveButton(StringTools.getString(this,R.string.bottom_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mMaterialDialog.dismiss();
                        GlideCacheUtil.getInstance().clearImageAllCache(SettingActivity.this);
                        // The label is set to a fixed zero value rather than asking GlideCacheUtil
                        // for the size again.
                        actSettingCacheSize.setText("0.00MB");
                    }
                }).setNegativeButton(StringTools.getString(this,R.string.dialog_login_cancle), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.show();
    }



    //分享App
    @OnClick(R.id.act_setting_share_app)
    public void shareApp() {
        // The work is delegated to the presenter created in initView, and this screen's cache size
        // view is passed in as the view argument.
        sharePresenter.shareApp(actSettingCacheSize);
    }



    //意见反馈
    @OnClick(R.id.act_setting_advice)
    public void advice() {
        Intent intent = new Intent(this,WebActivity.class);
        // The feedback page uses "post/16" and, unlike aboutUs, passes no "web_title" extra.
        intent.putExtra("web_url",cn.dalvetor.music.general.SPApplication.app().apiBase() + "post/16");
        startActivity(intent);
    }




    /**
     * Replaces the locale in this activity's resource configuration, restarts HomeActivity,
     * returns result 222 and finishes, then records the choice as the string "1" or "2" through
     * setLang, a separate preference from the numeric lang type.
     */
    private void setLang(Locale l) {
        Resources resources = this.getResources();//获得res资源对象
        Configuration config = resources.getConfiguration();//获得设置对象
        DisplayMetrics dm = resources.getDisplayMetrics();//获得屏幕参数：主要是分辨率，像素等。

        config.locale = l;

        resources.updateConfiguration(config, dm);
        startActivity(new Intent(this,HomeActivity.class));
        setResult(222);
        finish();

        // This is a reference comparison; it matches because choiceLang passes the
        // Locale.SIMPLIFIED_CHINESE constant itself, and Locale.US falls to "2".
        if (l == Locale.SIMPLIFIED_CHINESE) {
            PreferManager.getInstance(this).setLang("1");
        }else{
            PreferManager.getInstance(this).setLang("2");
        }
    }


    /**
     * Offers to open WeiXinLoginActivity on top of this screen; unlike logout, this screen stays
     * open and no result is set.
     */
    private void toLogin() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(this);
        mMaterialDialog.setMessage(StringTools.getString(this,R.string.dialog_login_title))
                .setPositiveButton(StringTools.getString(this,R.string.dialog_login_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                        startActivity(new Intent (SettingActivity.this, WeiXinLoginActivity.class));
                    }
                }).setNegativeButton(StringTools.getString(this,R.string.dialog_login_cancle), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.setCanceledOnTouchOutside(true);
        mMaterialDialog.show();

    }

}
