/*
 * Menu item card for one VIP price rule. It shows the title, price and original price stacked and
 * centered inside a tinted box, and swaps its colors when the rule is selected. setupView creates
 * and constrains the text views, and setData fills them in for each rule.
 */
package cn.dalvetor.music.view.vip;

import android.content.Context;
import android.graphics.Typeface;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseMenuItem;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPVipRule;

public class SPVipRuleItem extends SPBaseMenuItem<SPVipRule> {

    SPTextView price;
    SPTextView originPrice;

    public SPVipRuleItem(Context context) {
        super(context);
    }

    @Override
    public void setupView() {
        super.setupView();
        titleView.setTextSize(7);
        price = new SPTextView(getContext(), 10, SPColor.text);
        price.setTypeface(Typeface.DEFAULT);
        originPrice = new SPTextView(getContext(), 5, SPColor.text2);
        view.setBackgroundColor(SPColor.tagBackground);
        view.addViews(price, originPrice);

        // Puts space between stacked items, while the inner box keeps a 5-unit margin on each
        // side.
        SPDPLayout.update(this).marginBottom(10);
        SPDPLayout.init(view).widthMatchParent().heightWrapContent().margin(5, 0);
        SPDPLayout.init(titleView).topToTopOf(view, 10.0f).centerX();
        SPDPLayout.init(price).topToBottomOf(titleView, 15).centerX();
        // Anchoring the last text to the box bottom closes the vertical chain, so the wrap-content
        // box takes its height from the three texts.
        SPDPLayout.init(originPrice).topToBottomOf(price, 15).bottomToBottomOf(view, 15.0f).centerX();
    }

    @Override
    public void setData(SPVipRule data) {
        super.setData(data);
        // The stored price is divided by 100 before display, and the currency sign comes after the
        // number.
        price.setText((data.price / 100) + "¥");
        titleView.setText(data.title);
        originPrice.setText(String.format(SPUtils.getString(R.string.origin_price), data.original_price / 100));
        // Each branch sets every color, so a reused item never keeps the colors of the previous
        // rule.
        if (data.selected) {
            view.setBackgroundColor(SPColor.primary);
            titleView.setTextColor(SPColor.textWhite);
            price.setTextColor(SPColor.white);
            originPrice.setTextColor(SPColor.white);
        } else {
            view.setBackgroundColor(SPColor.tagBackground);
            price.setTextColor(SPColor.text);
            titleView.setTextColor(SPColor.text);
            originPrice.setTextColor(SPColor.text);
        }
    }
}
