/*
 * Shows one live search suggestion as a single full-width line of smaller, start-aligned text in
 * the menu item's title view; setData only copies the category name into it.
 */
package cn.dalvetor.music.view.search;

import android.content.Context;
import android.view.Gravity;

import cn.dalvetor.music.base.SPBaseMenuItem;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPSize;
import cn.dalvetor.music.model.SPCategory;

public class SPSearchRealTimeItem extends SPBaseMenuItem<SPCategory> {

    @Override public void setupView() {
        super.setupView();
        titleView.setTextSize(SPSize.smallBody);
        titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        SPDPLayout.init(view).heightWrapContent().widthMatchParent().padding(15, 10);
        SPDPLayout.init(titleView).widthMatchParent().heightWrapContent();
    }

    @Override public void setData(SPCategory data) {
        super.setData(data);
        titleView.setText(data.name);
    }

    public SPSearchRealTimeItem(Context context) {
        super(context);
    }
}
