package cn.dalvetor.music.helper;

import android.content.Context;

import cn.dalvetor.music.R;
import cn.dalvetor.music.model.SPVipRule;
import cn.dalvetor.music.view.dialog.SPActionSheet;

/**
 * The VIP offer: a sheet of the VIP rules (route vip@rule.all, rows 1017) titled with a message; a tap on a
 * rule starts its purchase.
 */
public class SPVipUtil {
    private final Context context;

    private SPVipUtil(Context context) {
        this.context = context;
    }

    public static SPVipUtil create(Context context) {
        return new SPVipUtil(context);
    }

    public void showVipRule() {
        showVipRule(R.string.purchase_vip);
    }

    public void showVipRule(int message) {
        SPApi.post(SPVipRule.class, "vip@rule.all")
                .onAll(rules -> SPActionSheet.create(context)
                        .setTitle(message)
                        .setData(rules, 1017, 1)
                        .onClick(new SPActionSheet.Listener<SPVipRule>() {
                            @Override
                            public void onItemClick(SPActionSheet sheet, int position, SPVipRule rule) {
                                sheet.hide();
                                rule.checkOpenidAndPurchase();
                            }
                        })
                        .show());
    }
}
