/*
 * Tab that stretches to the parent's full width with only 10 horizontal padding, instead of
 * wrapping its title like the base tab.
 */
package cn.dalvetor.music.view.common;

import android.content.Context;

import cn.dalvetor.music.helper.SPDPLayout;

public class SPTabGridItem extends SPTabItem {
    public SPTabGridItem(Context context) {
        super(context);
    }

    @Override
    public void setupView() {
        super.setupView();
        SPDPLayout.update(view).widthMatchParent().padding(10,0);
        SPDPLayout.update(this).widthMatchParent();
    }
}
