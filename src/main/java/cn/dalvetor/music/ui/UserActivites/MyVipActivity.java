/*
 * Shows the user's VIP status and lets them pick one of two products to buy. initView reads the
 * stored user and asks MyVipPresenter for VIP info, or sends the user to login if none is stored.
 * setVipInfo keeps the returned model. On success it loads the model's image; for a current VIP it
 * also changes the buy text and shows the expiry date. buy() opens a BottomWindow built from that
 * same model, and its two buttons start UserBuyActivity with the first or second product.
 */
package cn.dalvetor.music.ui.UserActivites;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.BottomWindow;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.UserActivites.IMyVipView;
import cn.dalvetor.music.mvp.UserActivites.MyVipPresenter;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.mvp.UserActivites.VipInfoModel;
import cn.dalvetor.music.ui.Base.BaseActivity;

import java.io.Serializable;

public class MyVipActivity extends BaseActivity implements IMyVipView {
    @Bind(R.id.normal_toolbar_title)
    TextView normalToolbarTitle;
    @Bind(R.id.act_my_vip_buy)
    TextView actMyVipBuy;
    @Bind(R.id.act_my_vip_is)
    TextView actMyVipIs;
    @Bind(R.id.act_my_vip_image)
    ImageView actMyVipImage;
    private UserModel userModel;
    private MyVipPresenter myVipPresenter;
    /**
     * Latest VIP info from the presenter, possibly null; buy() reads its product list.
     */
    private VipInfoModel vipInfoModel;
    /**
     * Kept in a field so the window's own click listener can dismiss it.
     */
    BottomWindow bottomWindow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_vip_layout);
        ButterKnife.bind(this);
        initView();
        this.ChangeFonts((ViewGroup) getWindow().getDecorView());
    }

    private void initView() {
        normalToolbarTitle.setText(StringTools.getString(this, R.string.menu_vip));
        userModel = GsonUtil.getBean(PreferManager.getInstance(this).getUserInfo(), UserModel.class);
        myVipPresenter = new MyVipPresenter(this);
        if (userModel != null) {
            myVipPresenter.getMyVipInfo(userModel.getData().getIdu());
        } else {
            AppTools.toLogin(MyVipActivity.this);
        }
    }

    @OnClick(R.id.normal_toolbar_left)
    public void back() {
        finish();
    }

    @Override
    public void setVipInfo(VipInfoModel vipInfoModel) {
        this.vipInfoModel = vipInfoModel;
        if (vipInfoModel != null) {
            // An rc of 1 is the only case treated as success. Any other value shows the same error
            // toast as a null model.
            if (vipInfoModel.getRc() == 1) {
                ImageTools.setImage(this, actMyVipImage, vipInfoModel.getData().getImage());
                // For a non-VIP, the buy text and status line keep their layout values.
                if (vipInfoModel.getData().isIs_vip()) {
                    actMyVipBuy.setText(StringTools.getString(this, R.string.my_vip_buy_txt1));
                    // The status line is built as a prefix string, then the expiry date, then a
                    // suffix string.
                    actMyVipIs.setText(StringTools.getString(this, R.string.vip_time_out) + vipInfoModel.getData().getExpired_date() + StringTools.getString(this, R.string.my_vip_buy_tip1));
                }
            } else {
                showToast(StringTools.getString(this, R.string.error_info_1));
            }
        } else {
            showToast(StringTools.getString(this, R.string.error_info_1));
        }
    }

    @OnClick(R.id.act_my_vip_buy)
    public void buy() {
        // The window is built from vipInfoModel as it stands at click time, which is the last
        // result passed to setVipInfo.
        bottomWindow = new BottomWindow(this, vipInfoModel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.bottom_buy_vip_normal:
                        Intent intent = new Intent(MyVipActivity.this, UserBuyActivity.class);
                        // Index 0 of the product list goes with the normal button and index 1 with
                        // the VIP button. Both send buy_type "1", and the product must be
                        // Serializable to travel in the Intent.
                        intent.putExtra("product_info", (Serializable) vipInfoModel.getData().getProducts().get(0));
                        intent.putExtra("buy_type", "1");
                        // The window is dismissed before the purchase screen starts.
                        bottomWindow.dismiss();
                        startActivity(intent);
                        break;
                    case R.id.bottom_buy_vip_vip:
                        Intent intent1 = new Intent(MyVipActivity.this, UserBuyActivity.class);
                        intent1.putExtra("product_info", (Serializable) vipInfoModel.getData().getProducts().get(1));
                        intent1.putExtra("buy_type", "1");
                        bottomWindow.dismiss();
                        startActivity(intent1);
                        break;
                }
            }
        });
        // normalToolbarTitle is passed as the view to show the window against.
        bottomWindow.show(normalToolbarTitle);

    }
}
