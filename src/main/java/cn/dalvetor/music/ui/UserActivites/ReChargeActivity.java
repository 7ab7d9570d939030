/*
 * Lets the signed-in user top up an account. The user types a whole amount, then picks WeChat or
 * Alipay with two checkboxes that clear each other. goRecharge asks ReChargePresenter for an
 * order, and the presenter answers through setRechargeListInfo, which starts the BCPay payment for
 * the checked method. bcCallback then reports the outcome as a toast. showLoadingView in
 * goRecharge is paired with stopLoadingView in setRechargeListInfo.
 */
package cn.dalvetor.music.ui.UserActivites;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;
import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.SmoothCheckBox.SmoothCheckBox;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.UserActivites.IRechargeView;
import cn.dalvetor.music.mvp.UserActivites.ListInfoModel;
import cn.dalvetor.music.mvp.UserActivites.ReChargePresenter;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.Base.BaseActivity;

public class ReChargeActivity extends BaseActivity implements IRechargeView {
    @Bind(R.id.act_recharge_value)
    EditText actRechargeValue;
    @Bind(R.id.act_recharge_checkbox_weixin)
    SmoothCheckBox actRechargeCheckboxWeixin;
    @Bind(R.id.act_recharge_checkbox_alipay)
    SmoothCheckBox actRechargeCheckboxAlipay;
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    private UserModel userModel;
    private ReChargePresenter mReChargePresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recharge_layout);
        // Binding must happen before initView, because initView and the lines after it use the
        // bound title and checkbox fields.
        ButterKnife.bind(this);
        initView();
        // Runs after initView has installed the listeners, so checking WeChat by default also
        // clears the Alipay box.
        actRechargeCheckboxWeixin.setChecked(true);
        BCPay.initWechatPay(this, "WECHAT_APP_ID");
        ChangeFonts((ViewGroup) getWindow().getDecorView());
    }

    private void initView() {
        normalToolbarTitle.setText(StringTools.getString(this, R.string.recharge_title));
        mReChargePresenter = new ReChargePresenter(this);
        // Parses the stored user-info JSON into a UserModel; if this yields null, goRecharge still
        // validates the input but sends no request.
        userModel = GsonUtil.getBean(PreferManager.getInstance(this).getUserInfo(), UserModel.class);
        //选中微信
        actRechargeCheckboxWeixin.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                // Only checking a box clears the other one; unchecking leaves both boxes clear,
                // and setRechargeListInfo then takes the Alipay branch.
                if (actRechargeCheckboxWeixin.isChecked()) {
                    actRechargeCheckboxAlipay.setChecked(false);
                }
            }
        });
        //选中支付宝
        actRechargeCheckboxAlipay.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                if (actRechargeCheckboxAlipay.isChecked()) {
                    actRechargeCheckboxWeixin.setChecked(false);
                }
            }
        });
    }

    @OnClick(R.id.act_recharge_btn_ok)
    public void goRecharge() {
        // Checks run in order: empty text shows a prompt, a value above 10000 shows a limit error,
        // and any other value is sent.
        if (StringTools.isNull(actRechargeValue.getText().toString())) {
            showToast(StringTools.getString(this, R.string.rechare_value));
        } else if (!StringTools.isNull(actRechargeValue.getText().toString()) && Integer.valueOf(actRechargeValue.getText().toString()) > 10000) {
            showToast(StringTools.getString(this, R.string.rechare_value_error));
        } else {
            if (userModel != null) {
                showLoadingView();
                // The user id comes from the stored profile, and the typed amount is multiplied by
                // 100 and sent as a string, so 25 is sent as "2500".
                mReChargePresenter.getListInfo(userModel.getData().getIdu(), (Integer.valueOf(actRechargeValue.getText().toString()) * 100 + ""));
            }
        }
    }

    @OnClick(R.id.act_recharge_checkbox_weixin_)
    public void checkW() {
        // Toggles the box; when WeChat becomes checked, the change listener set in initView clears
        // Alipay.
        if (actRechargeCheckboxWeixin.isChecked()) {
            actRechargeCheckboxWeixin.setChecked(false);
        } else {
            actRechargeCheckboxWeixin.setChecked(true);
        }
    }

    @OnClick(R.id.act_recharge_checkbox_alipay_)
    public void checkA() {
        // Toggles the box; when Alipay becomes checked, its change listener clears WeChat.
        if (actRechargeCheckboxAlipay.isChecked()) {
            actRechargeCheckboxAlipay.setChecked(false);
        } else {
            actRechargeCheckboxAlipay.setChecked(true);
        }
    }

    @Override
    public void setRechargeListInfo(ListInfoModel listInfoModel) {
        // Stops the loading view started in goRecharge before any branch runs, so it is also
        // cleared when the order is null.
        stopLoadingView();
        if (listInfoModel != null) {
            //微信充值
            if (actRechargeCheckboxWeixin.isChecked()) {

                // totalFee arrives as a string and is parsed to int for the request, title and
                // bill number pass through unchanged, and bcCallback receives the payment result.
                BCPay.getInstance(this).reqWXPaymentAsync(
                        listInfoModel.getData().getTitle(),//订单标题
                        Integer.valueOf(listInfoModel.getData().getTotalFee()),//订单金额(分)
                        listInfoModel.getData().getBillNo(),//订单流水号
                        null, //扩展参数(可以null)
                        bcCallback//支付完成后回调入口
                );
            } else {
                //支付宝充值
                BCPay.getInstance(ReChargeActivity.this).reqAliPaymentAsync(
                        listInfoModel.getData().getTitle(),//订单标题
                        Integer.valueOf(listInfoModel.getData().getTotalFee()),//订单金额(分)
                        listInfoModel.getData().getBillNo(),//订单流水号
                        null, //扩展参数(可以null)
                        bcCallback //支付完成后回调入口
                );
            }
        } else {
            showToast(StringTools.getString(this, R.string.error_info_1));
        }
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    /**
     * Logs the error code and detail for every result, then posts each toast through runOnUiThread
     * so it runs on the UI thread whichever thread calls done.
     */
    BCCallback bcCallback = new BCCallback() {
        @Override
        public void done(BCResult bcResult) {
            final BCPayResult bcPayResult = (BCPayResult) bcResult;
            Log.e("错误码", "" + bcPayResult.getErrCode());
            Log.e("错误信息", "" + bcPayResult.getDetailInfo());
            // Only SUCCESS, CANCEL and FAIL produce a toast; any other result string is logged
            // above and otherwise ignored.
            switch (bcPayResult.getResult()) {
                case "SUCCESS":
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(StringTools.getString(ReChargeActivity.this, R.string.rechare_value_s));
                        }
                    });
                    break;
                case "CANCEL":
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(StringTools.getString(ReChargeActivity.this, R.string.rechare_value_c));
                        }
                    });
                    break;
                case "FAIL":
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(StringTools.getString(ReChargeActivity.this, R.string.rechare_value_f));
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };
}
