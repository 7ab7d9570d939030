/*
 * Sorts a song's price into free, VIP-only or paid for the current user, and opens the purchase
 * screen. Both checkPrice overloads apply the same rules to two bean types. The toBuy methods wrap
 * title, raw price and id in a ProductsBean and open UserBuyActivity, one of them for a result.
 * The Context given to the constructor must also implement OnPriceCheckHandleListener, which
 * receives the dialog's second-button choice.
 */
package cn.dalvetor.music.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.MaterialDialog;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.mvp.SongListAct.SongListPresenter;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.mvp.UserActivites.VipInfoModel;
import cn.dalvetor.music.ui.UserActivites.UserBuyActivity;

/**
 * 价格检测控制类
 */
public class PricePresenter {
    public static final String TYPE_FREE = "type_free";
    public static final String TYPE_VIP = "type_vip";
    public static final String TYPE_PRICE = "type_price";
    private Context context;
    private OnPriceCheckHandleListener onPriceCheckHandleListener;

    public PricePresenter(Context context) {
        this.context = context;
        // The cast throws ClassCastException unless the context implements
        // OnPriceCheckHandleListener.
        onPriceCheckHandleListener = (OnPriceCheckHandleListener) context;
    }

    //检测价格
    public String checkPrice(SongListModel.DataBean dataBean) {
        String type;
        // price > 0 is paid unless bought, price < 0 is VIP-only unless the stored user is VIP,
        // and 0 is free; e.g. price 300 with is_purchased 0 gives TYPE_PRICE and with 1 gives
        // TYPE_FREE, while price -1 with no stored user gives TYPE_VIP.
        int price = Integer.valueOf(dataBean.getPrice());
        if (price > 0) {
            if (dataBean.getIs_purchased() > 0) {
                type = TYPE_FREE;
            } else {
                type = TYPE_PRICE;
            }
        } else if (price < 0) {
            // A missing stored user is treated like a non-VIP user.
            UserModel userModel = GsonUtil.getBean(PreferManager.getInstance(context).getUserInfo(), UserModel.class);
            if (userModel != null) {
                if (userModel.getData().getIs_vip() > 0) {
                    type = TYPE_FREE;
                } else {
                    type = TYPE_VIP;
                }
            } else {
                type = TYPE_VIP;
            }
        } else {
            type = TYPE_FREE;
        }
        return type;
    }

    /**
     * Same rules as the SongListModel overload, but the price is read as a plain number instead of
     * through Integer.valueOf.
     */
    public String checkPrice(FindRecomdListModel.DataBeanX.DataBean dataBean) {
        String type;
        int price = dataBean.getPrice();
        if (price > 0) {
            if (dataBean.getIs_purchased() > 0) {
                type = TYPE_FREE;
            } else {
                type = TYPE_PRICE;
            }
        } else if (price < 0) {
            UserModel userModel = GsonUtil.getBean(PreferManager.getInstance(context).getUserInfo(), UserModel.class);
            if (userModel != null) {
                if (userModel.getData().getIs_vip() > 0) {
                    type = TYPE_FREE;
                } else {
                    type = TYPE_VIP;
                }
            } else {
                type = TYPE_VIP;
            }
        } else {
            type = TYPE_FREE;
        }
        return type;
    }


    /**
     * Builds a two-button dialog for the item: the first button opens the purchase screen with the
     * given buy type, the second passes that buy type to the listener, and the dialog closes after
     * any click it receives.
     */
    private void showPriceDialog(FindRecomdListModel.DataBeanX.DataBean dataBean, String typeBuy, String tips, String s1, String s2) {
        final FindRecomdListModel.DataBeanX.DataBean dataBeanClick = dataBean;
        final String buyTypeClick = typeBuy;
        final MaterialDialog notFreeMusic = new MaterialDialog(context);
        SongListPresenter.showVipGoDialog(notFreeMusic,
                tips, s1, s2,
                StringTools.getString(context, R.string.dialog_login_cancle),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.dialog_btn_one:
                                toBuy(dataBeanClick, buyTypeClick);
                                break;
                            case R.id.dialog_btn_two:
                                if (onPriceCheckHandleListener != null) {
                                    onPriceCheckHandleListener.toListen(buyTypeClick);
                                }
                                break;
                        }
                        notFreeMusic.dismiss();
                    }
                });
    }

    /**
     * The fee is the undivided price as text, e.g. 250 becomes "250".
     */
    public void toBuy(FindRecomdListModel.DataBeanX.DataBean dataBean, String typeBuy) {
        Intent intent = new Intent(context, UserBuyActivity.class);
        VipInfoModel.DataBean.ProductsBean data = new VipInfoModel.DataBean.ProductsBean();
        data.setTitle(dataBean.getTitle());
        data.setTotalFee(String.valueOf(dataBean.getPrice()));
        data.setProduct_id(String.valueOf(dataBean.getId()));
        intent.putExtra("buy_type", typeBuy);
        intent.putExtra("product_info", data);
        // Started without a result request, unlike the Activity overload below.
        context.startActivity(intent);
    }

    public void toBuyVip(SongListModel.DataBean dataBean) {
        Intent intent = new Intent(context, UserBuyActivity.class);
        VipInfoModel.DataBean.ProductsBean data = new VipInfoModel.DataBean.ProductsBean();
        data.setTitle(dataBean.getTitle());
        data.setTotalFee(String.valueOf(dataBean.getPrice()));
        data.setProduct_id(String.valueOf(dataBean.getId()));
        // The buy type is fixed at "1" whatever the item.
        intent.putExtra("buy_type", "1");
        intent.putExtra("product_info", data);
        context.startActivity(intent);
    }

    public void toBuy(SongListModel.DataBean dataBean, String typeBuy, Activity act) {
        Intent intent = new Intent(context, UserBuyActivity.class);
        VipInfoModel.DataBean.ProductsBean data = new VipInfoModel.DataBean.ProductsBean();
        data.setTitle(dataBean.getTitle());
        data.setTotalFee(String.valueOf(dataBean.getPrice()));
        data.setProduct_id(String.valueOf(dataBean.getId()));
        intent.putExtra("buy_type", typeBuy);
        intent.putExtra("product_info", data);
        // The result returns to act with request code 564; context is only used to build the
        // intent.
        act.startActivityForResult(intent, 564);
    }

    /**
     * Implemented by the Context passed to the constructor; toListen receives the buy type chosen
     * through the dialog's second button.
     */
    public interface OnPriceCheckHandleListener {
        void toListen(String typeBuy);
    }
}
