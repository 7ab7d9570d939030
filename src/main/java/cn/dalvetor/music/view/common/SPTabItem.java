/*
 * Wrap-width tab whose title is centred and styled by the category's selected flag: selected tabs
 * use the main text colour and the large title size, others use the secondary colour and the small
 * size.
 */
package cn.dalvetor.music.view.common;

import android.content.Context;

import cn.dalvetor.music.base.SPBaseMenuItem;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPSize;
import cn.dalvetor.music.model.SPCategory;

import static cn.dalvetor.music.helper.SPDPLayout.init;

public class SPTabItem extends SPBaseMenuItem<SPCategory> {
    public SPTabItem(Context context) {
        super(context);
    }

    @Override
    public void setupView() {
        super.setupView();
        titleView.setTextSize(SPSize.smallTitle);
        init(view).widthWrapContent().heightMatchParent().padding(15,0);
        init(this).widthWrapContent().heightMatchParent();
        init(titleView).center(view);
        hideRipple();
    }

    SPCategory data;

    @Override
    public void setData(SPCategory data) {
        this.data = data;
        titleView.setText(data.name);

        // Both branches set colour and size, so rebinding a tab switches fully between the two
        // states.
        if (data.selected) {
            titleView.setTextColor(SPColor.text);
            titleView.setTextSize(SPSize.largeTitle);
        } else {
            titleView.setTextColor(SPColor.text2);
            titleView.setTextSize(SPSize.smallTitle);
        }
    }

}
