/*
 * Checkout screen for a product passed in by Intent: it shows the product's title and price, loads
 * the user's balance, and lets the user pick at most one of three payment methods (balance, WeChat
 * Pay, Alipay) through mutually exclusive checkboxes. Pressing confirm asks HomePresenter for an
 * order. The userBuy callback then either pays from the balance through UserBuyPresenter, after
 * checking the order total against the product price, or starts an async BCPay request. On
 * success, userPayByBalance or bcCallback sets result BUY_SUSSESS with a RESULT_URL extra built
 * from the bill number and closes the screen. productBean, userModel and userBuyInfoModel are
 * shared state that earlier steps set and later callbacks read.
 */
package cn.dalvetor.music.ui.UserActivites;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;
import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.SmoothCheckBox.SmoothCheckBox;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.HomeAct.HomePresenter;
import cn.dalvetor.music.mvp.HomeAct.IHomeView;
import cn.dalvetor.music.mvp.HomeAct.UserIntegralModel;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.UserActivites.IPayView;
import cn.dalvetor.music.mvp.UserActivites.NoReadMsgModel;
import cn.dalvetor.music.mvp.UserActivites.UserBuyInfoModel;
import cn.dalvetor.music.mvp.UserActivites.UserBuyPresenter;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.mvp.UserActivites.UserMyBanlanceModel;
import cn.dalvetor.music.mvp.UserActivites.VipInfoModel;
import cn.dalvetor.music.ui.Base.BaseActivity;

/**
 * 购买VIP界面
 */
public class UserBuyActivity extends BaseActivity implements IHomeView,IPayView{
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    /**
     * Intent extra keys read in initView: a serializable product bean, and a purchase type string
     * that is passed on to the order request.
     */
    public static final String PRODUCT_INFO="product_info";
    public static final String BUY_TYPE="buy_type";

    @Bind(R.id.act_buy_pro_info)
    TextView actBuyProInfo;
    @Bind(R.id.act_buy_value)
    TextView actBuyValue;
    @Bind(R.id.act_buy_balance_value)
    TextView actBuyBalanceValue;
    @Bind(R.id.act_buy_by_balance_checkbox)
    SmoothCheckBox actBuyByBalanceCheckbox;
    @Bind(R.id.act_buy_by_weixin_checkbox)
    SmoothCheckBox actBuyByWeixinCheckbox;
    @Bind(R.id.act_buy_by_alipay_checkbox)
    SmoothCheckBox actBuyByAlipayCheckbox;
    private VipInfoModel.DataBean.ProductsBean productBean;
    private UserModel userModel;
    private HomePresenter mHomePresenter;
    private UserBuyPresenter userBuyPresenter;
    private UserBuyInfoModel userBuyInfoModel;
    private String buy_type;
    /**
     * Result extra key and result code that the caller receives when payment succeeds; the extra
     * holds a URL carrying the bill number.
     */
    public static final String RESULT_URL="reuslt_url";
    public static final int BUY_SUSSESS=1234;

    /**
     * Order matters here: the layout must be set before ButterKnife.bind can find the views, and
     * initView uses the bound fields. ChangeFonts from the base activity is then given the whole
     * window view tree.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_buy_layout);
        ButterKnife.bind(this);
        initView();
        BCPay.initWechatPay(UserBuyActivity.this,"YOUR_WECHAT_APP_ID");
        ChangeFonts((ViewGroup) getWindow().getDecorView());
    }

    private void initView() {
        normalToolbarTitle.setText(StringTools.getString(this, R.string.buy_title_));
        // Either extra may be absent; a null product or empty title leaves the title and price
        // text unset.
        productBean= (VipInfoModel.DataBean.ProductsBean) getIntent().getSerializableExtra(PRODUCT_INFO);
        buy_type=getIntent().getStringExtra(BUY_TYPE);
        if(productBean!=null&&!StringTools.isNull(productBean.getTitle())){
            actBuyProInfo.setText(productBean.getTitle());
            // totalFee is a string of cents: "1990" parses to 1990, and dividing by 100.0 gives
            // 19.9, shown as ￥19.9.
            actBuyValue.setText("￥"+Integer.valueOf(productBean.getTotalFee())/100.0);
        }

        //checkbox选择监听
        actBuyByBalanceCheckbox.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                if(actBuyByBalanceCheckbox.isChecked()){
                    actBuyByWeixinCheckbox.setChecked(false);
                    actBuyByAlipayCheckbox.setChecked(false);
                }
            }
        });

        actBuyByWeixinCheckbox.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                if(actBuyByWeixinCheckbox.isChecked()){
                    actBuyByBalanceCheckbox.setChecked(false);
                    actBuyByAlipayCheckbox.setChecked(false);
                }
            }
        });

        actBuyByAlipayCheckbox.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                if(actBuyByAlipayCheckbox.isChecked()){
                    actBuyByBalanceCheckbox.setChecked(false);
                    actBuyByWeixinCheckbox.setChecked(false);
                }
            }
        });

        mHomePresenter=new HomePresenter(this);
        userBuyPresenter=new UserBuyPresenter(this);
        // The user is read back from JSON stored in preferences; null is treated as not logged in.
        userModel= GsonUtil.getBean(PreferManager.getInstance(UserBuyActivity.this).getUserInfo(),UserModel.class);
        // The loading view shown here is stopped in setUserBanlance when the balance callback
        // comes, or right away when the user is sent to login.
        showLoadingView();
        if(userModel!=null){
            //如果用户已登录，获取用户余额信息
            mHomePresenter.userBanlance(userModel.getData().getIdu());
        }else{
            AppTools.toLogin(this);
            stopLoadingView();
        }
    }

    /**
     * Each row toggles its own checkbox; the listeners set up in initView then clear the other two
     * boxes.
     */
    @OnClick(R.id.act_buy_by_balance)
    public void buyBalance(){
        if(actBuyByBalanceCheckbox.isChecked()){
            actBuyByBalanceCheckbox.setChecked(false);
        }else{
            actBuyByBalanceCheckbox.setChecked(true);
        }
    }

    @OnClick(R.id.act_buy_by_weixin)
    public void buyWeixin(){
        if(actBuyByWeixinCheckbox.isChecked()){
            actBuyByWeixinCheckbox.setChecked(false);
        }else{
            actBuyByWeixinCheckbox.setChecked(true);
        }
    }

    @OnClick(R.id.act_buy_by_alipay)
    public void buyAlipay(){
        if(actBuyByAlipayCheckbox.isChecked()){
            actBuyByAlipayCheckbox.setChecked(false);
        }else{
            actBuyByAlipayCheckbox.setChecked(true);
        }
    }

    @Override
    public void setUserBanlance(UserMyBanlanceModel userBanlance) {
        stopLoadingView();
        if(userBanlance!=null){
            // The balance is also in cents, parsed as a double: "2500" becomes 25.0 after the
            // prefix text. A null model still stops the loading view but leaves the balance text
            // unchanged.
            actBuyBalanceValue.setText(StringTools.getString(this, R.string.withdraw_value_use)+Double.valueOf(userBanlance.getData().getBalance())/100.0);
        }
    }

    /**
     * These callbacks are left empty; this screen acts only on the balance and purchase callbacks.
     */
    @Override
    public void setUserInfo(UserModel userInfo) {}

    @Override
    public void setUserintegral(UserIntegralModel userintegral) {}

    @Override
    public void setCheckin(DelResultModel delResultModel) {}

    @Override
    public void showProgress() {}

    @Override
    public void hideProgress() {}

    @Override
    public void noData() {}

    @Override
    public void getNewVersion(DelResultModel delResultModel) {}

    @Override
    public void getNoReadMsgNum(NoReadMsgModel noReadMsgModel) {}

    @OnClick(R.id.normal_toolbar_left)
    public void back(){
        finish();
    }

    /**
     * Takes the order created after buy() and keeps it, so the success paths can add its bill
     * number to the result. The box checked at this moment decides the route; if none is checked,
     * nothing happens.
     */
    @Override
    public void userBuy(UserBuyInfoModel userBuyInfoModel) {
        this.userBuyInfoModel=userBuyInfoModel;
        if(userBuyInfoModel!=null){
            if(actBuyByBalanceCheckbox.isChecked()){
                //判断订单金额是否大于商品金额
                if(!StringTools.isNull(userBuyInfoModel.getData().getTotalFee())&&!StringTools.isNull(productBean.getTotalFee())&&Double.valueOf(userBuyInfoModel.getData().getTotalFee())>Double.valueOf(productBean.getTotalFee())){
                    showToast(StringTools.getString(this, R.string.buy_value_no));
                }else{
                    // The user is reloaded from preferences instead of reusing the field, so a
                    // logout since onCreate is seen here.
                    userModel= GsonUtil.getBean(PreferManager.getInstance(UserBuyActivity.this).getUserInfo(),UserModel.class);
                    if(userModel!=null){
                        //如果用户已登录，进行支付操作
                        userBuyPresenter.userBuy(userModel.getData().getIdu(),userBuyInfoModel.getData().getBillNo());
                    }else{
                        showToast("未登录");
                    }
                }
            }else if(actBuyByWeixinCheckbox.isChecked()){
                // The order's totalFee string is parsed to an int amount in cents for the async
                // request; the outcome is delivered to bcCallback.
                BCPay.getInstance(this).reqWXPaymentAsync(userBuyInfoModel.getData().getBillTitle(),
                        Integer.valueOf(userBuyInfoModel.getData().getTotalFee()),
                        userBuyInfoModel.getData().getBillNo(), null, bcCallback);
            }else if(actBuyByAlipayCheckbox.isChecked()){
                BCPay.getInstance(this).reqAliPaymentAsync(userBuyInfoModel.getData().getBillTitle(),
                        Integer.valueOf(userBuyInfoModel.getData().getTotalFee()),
                        userBuyInfoModel.getData().getBillNo(), null, bcCallback);
            }
        }else{
            showToast(StringTools.getString(this, R.string.error_info_1));
        }
    }

    /**
     * Confirm requires one checked method, then requests an order with the user id, buy_type and
     * product id. If buy_type is empty, no request is made and no message is shown.
     */
    @OnClick(R.id.act_buy_ok)
    public void buy(){
        if(!actBuyByBalanceCheckbox.isChecked()&&!actBuyByWeixinCheckbox.isChecked()&&!actBuyByAlipayCheckbox.isChecked()){
            showToast(StringTools.getString(this, R.string.buy_way));
        }else{
            userModel= GsonUtil.getBean(PreferManager.getInstance(UserBuyActivity.this).getUserInfo(),UserModel.class);
            if(!StringTools.isNull(buy_type)){
                if(userModel!=null){
                    mHomePresenter.userBuy(userModel.getData().getIdu(),buy_type,productBean.getProduct_id());
                }else{
                    showToast(StringTools.getString(this, R.string.error_info_1));
                }
            }
        }
    }

    /**
     * Result of paying from the balance: rc 1 is success and rc -1 is a purchase failure. Any
     * other rc, or a null model, gives the generic failure toast.
     */
    @Override
    public void userPayByBalance(DelResultModel delResultModel) {
        if(delResultModel!=null){
            if(delResultModel.getRc()==-1){
                showToast(StringTools.getString(this, R.string.user_buy_f));
            }else if(delResultModel.getRc()==1){
                showToast(StringTools.getString(this, R.string.user_buy_s));
                Intent intent=new Intent();
                // userBuyInfoModel is the order kept by userBuy; without it, the result intent is
                // returned with no URL extra.
                if(userBuyInfoModel!=null){
                    intent.putExtra(RESULT_URL, String.format("http://shop.example/order/handel?order_id=%s",userBuyInfoModel.getData().getBillNo()));
                }
                setResult(BUY_SUSSESS,intent);
                finish();
            }else{
                showToast(StringTools.getString(this, R.string.rechare_value_f));
            }
        }else{
            showToast(StringTools.getString(this, R.string.rechare_value_f));
        }
    }

    /**
     * BeeCloud回调函数，处理支付结果。
     */
    BCCallback bcCallback = new BCCallback() {
        @Override
        public void done(BCResult bcResult) {
            // The BCResult is cast to BCPayResult, and its error code and detail are logged for
            // every outcome before the switch.
            final BCPayResult bcPayResult = (BCPayResult) bcResult;
            Log.e("错误码", bcPayResult.getErrCode()+"");
            Log.e("错误信息", bcPayResult.getDetailInfo()+"");
            switch (bcPayResult.getResult()) {
                case "SUCCESS":
                    // The UI work is posted with runOnUiThread, so the toast, setResult and finish
                    // run on the main thread whatever thread done is called on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UserBuyActivity.this.showToast(StringTools.getString(UserBuyActivity.this, R.string.rechare_value_s));
                            Intent intent=new Intent();
                            if(userBuyInfoModel!=null){
                                intent.putExtra(RESULT_URL,String.format("http://shop.example/order/handel?order_id=%s",userBuyInfoModel.getData().getBillNo()));
                            }
                            UserBuyActivity.this.setResult(BUY_SUSSESS,intent);
                            UserBuyActivity.this.finish();
                        }
                    });
                    break;
                case "CANCEL":
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UserBuyActivity.this.showToast(StringTools.getString(UserBuyActivity.this,R.string.rechare_value_c));
                        }
                    });
                    break;
                case "FAIL":
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UserBuyActivity.this.showToast(StringTools.getString(UserBuyActivity.this,R.string.rechare_value_f));
                        }
                    });
                    break;
                // Any result string other than SUCCESS, CANCEL or FAIL is ignored, leaving the
                // screen open with no message.
                default:
                    break;
            }
        }
    };
}
