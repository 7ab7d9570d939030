/*
 * Empty spacer row whose height comes from the bound category's viewHeight. The size is reapplied
 * in setData on every bind, so one instance can serve spacers of different heights.
 */
package cn.dalvetor.music.view.common;

import android.content.Context;

import cn.dalvetor.music.base.SPBaseItem;
import cn.dalvetor.music.model.SPCategory;

import static cn.dalvetor.music.helper.SPDPLayout.init;

public class SPSpaceItem extends SPBaseItem<SPCategory> {

    public SPSpaceItem(Context context) {
        super(context);
    }

    @Override
    public void setupView() {
        super.setupView();
        hideRipple();
    }

    @Override
    public void setData(SPCategory data) {
        super.setData(data);
        init(this).widthMatchParent().height(data.viewHeight);
    }

}
