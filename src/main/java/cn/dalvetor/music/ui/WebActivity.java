/*
 * Shows a web page in a WebView with JavaScript enabled, starting from the WEB_URL extra and
 * putting each page's title in the toolbar. Link navigations stay inside the WebView and are
 * recorded in url. When a page finishes, the buy button appears only on addresses containing the
 * API base followed by "pay". Tapping the button pulls the product number out of url and passes it
 * to HomePresenter.userBuy, and this class's userBuy callback opens UserBuyActivity. A purchase
 * result with code 1234 loads the URL that screen returns. Of the IHomeView callbacks, only
 * userBuy does anything here.
 */
package cn.dalvetor.music.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.HomeAct.HomePresenter;
import cn.dalvetor.music.mvp.HomeAct.IHomeView;
import cn.dalvetor.music.mvp.HomeAct.UserIntegralModel;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.UserActivites.NoReadMsgModel;
import cn.dalvetor.music.mvp.UserActivites.UserBuyInfoModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.mvp.UserActivites.UserMyBanlanceModel;
import cn.dalvetor.music.mvp.UserActivites.VipInfoModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.UserActivites.UserBuyActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebActivity extends BaseActivity implements IHomeView{
    private HomePresenter mHomePresenter;
    /**
     * Holds the last address handed to shouldOverrideUrlLoading, or the starting address; goBuy
     * reads the product number from it.
     */
    private String url;
    public static final String WEB_TITLE = "web_title";
    public static final String WEB_URL = "web_url";
    /**
     * Any non-empty value makes leaving this screen open HomeActivity first.
     */
    public static final String WEB_IS_INDEX = "web_is_index";
    public static final int WEB_BUY = 103;
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.act_web_layout)
    WebView actWebLayout;
    @Bind(R.id.buy_now)
    TextView buyNow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web_layout);
        ButterKnife.bind(this);
        initView();
        ChangeFonts((ViewGroup) getWindow().getDecorView());
    }

    private void initView(){
        mHomePresenter = new HomePresenter(this);
        actWebLayout.getSettings().setJavaScriptEnabled(true);
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                normalToolbarTitle.setText(title);
            }
        };
        actWebLayout.setWebChromeClient(wvcc);
        url = getIntent().getStringExtra(WEB_URL);
        // Hidden again by onPageFinished or onReceivedError.
        showLoadingView();
        loadUrl(url);
    }
    public void showbuyNow(String url){
        // The button is hidden for a null or empty address, or one that does not contain the API
        // base plus "pay". For example, with a base B, the address B + "pay?product_id=7" shows
        // it.
        if (StringTools.isNull(url) || !url.contains(cn.dalvetor.music.general.SPApplication.app().apiBase() + "pay")){
            buyNow.setVisibility(View.GONE);
        }else{
            buyNow.setVisibility(View.VISIBLE);
        }
    }

    private void authoriZation(String url){
        // Only addresses starting with the fixed authorization address are handled; all others
        // return at once.
        if (StringTools.isNull(url) || !url.startsWith("https://api.fm-app.example/v2.2/user/authorization")){
            return;
        }
        UserModel userModel = GsonUtil.getBean(PreferManager.getInstance(this).getUserInfo(),UserModel.class);
        // With no stored user, the login screen is opened instead of loading anything.
        if (userModel == null){
            AppTools.toLogin(this);
            return;
        }
        // The parameters are appended with "&", so the matched address is expected to already
        // carry a query string.
        loadUrl(url + "&c_user_id=" + userModel.getData().getIdu() + "&token=" + TokenTools.getToken());
    }

    /**
     * Each call starts the load and installs a fresh WebViewClient, replacing the one from any
     * earlier call.
     */
    private void loadUrl(String url){
        actWebLayout.loadUrl(url);
        actWebLayout.setDrawingCacheEnabled(true);
        actWebLayout.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Recorded before loading so goBuy sees the latest address. Returning true tells
                // the WebView not to load the address itself, since view.loadUrl has already
                // started it.
                WebActivity.this.url = url;
                view.loadUrl(url);
                authoriZation(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                stopLoadingView();
                // Reads the WebView's current address rather than the callback argument.
                showbuyNow(view.getUrl());
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This overload of onReceivedError is only called on API 23 and later.
                stopLoadingView();
                showToast(StringTools.getString(WebActivity.this,R.string.loading_err));
                super.onReceivedError(view, request, error);
            }
        });
    }

    @OnClick({R.id.buy_now})
    public void goBuy(){
        UserModel userModel = GsonUtil.getBean(PreferManager.getInstance(this).getUserInfo(),UserModel.class);
        if (userModel == null || StringTools.isNull(url)){
            AppTools.toLogin(this);
            return;
        }
        // Keeps every digit from "product_id" to the end of url. For "…?product_id=25&page=3" the
        // substring is "product_id=25&page=3", and stripping the non-digits gives "253".
        String regEx="[^0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(url.substring(url.indexOf("product_id")));
        mHomePresenter.userBuy(userModel.getData().getIdu(),"1",m.replaceAll("").trim());
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back(){
        // The toolbar button walks back through the page history first and closes the screen only
        // when no history is left, unlike the hardware back key below.
        if (actWebLayout.canGoBack()){
            actWebLayout.goBack();
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                actWebLayout.reload();
            }
        }else{
            if (!StringTools.isNull(getIntent().getStringExtra(WEB_IS_INDEX))){
                startActivity(new Intent(this, HomeActivity.class));
            }
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handled = true;
                if (!StringTools.isNull(getIntent().getStringExtra(WEB_IS_INDEX))){
                    startActivity(new Intent(this, HomeActivity.class));
                }
                finish();
                break;
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1234 with data counts as a completed purchase. The returned
        // "reuslt_url" address is loaded, and the buy button stays hidden until the next page
        // finish decides again.
        if (requestCode == WEB_BUY){
            if (resultCode == 1234 && data != null){
                loadUrl(data.getStringExtra("reuslt_url"));
                buyNow.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setUserInfo(UserModel userInfo) {

    }

    @Override
    public void setCheckin(DelResultModel delResultModel) {

    }

    @Override
    public void setUserintegral(UserIntegralModel userintegral) {

    }

    @Override
    public void setUserBanlance(UserMyBanlanceModel userBanlance) {

    }

    @Override
    public void getNoReadMsgNum(NoReadMsgModel noReadMsgModel) {

    }

    @Override
    public void getNewVersion(DelResultModel delResultModel) {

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

    @Override
    public void userBuy(UserBuyInfoModel userBuyInfoModel) {
        if (userBuyInfoModel != null){
            if (userBuyInfoModel.getRc() == 1){
                Intent intent = new Intent(this,UserBuyActivity.class);
                VipInfoModel.DataBean.ProductsBean productBean = GsonUtil.getBean(GsonUtil.toJsonString(userBuyInfoModel.getData()),VipInfoModel.DataBean.ProductsBean.class);
                intent.putExtra("product_info",productBean);
                intent.putExtra("buy_type","1");
                startActivityForResult(intent, WEB_BUY);
            }else{
                showToast(StringTools.getString(this,R.string.error_info_1));
            }
        }else {
            showToast(StringTools.getString(this,R.string.error_info_1));
        }
    }
}
