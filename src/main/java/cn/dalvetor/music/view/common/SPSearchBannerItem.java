/*
 * Reuses the action-sheet menu row as a full-size banner cell: the row, its container and its
 * title all fill the parent, the title is start-aligned with horizontal padding, and the bottom
 * border and ripple are hidden.
 */
package cn.dalvetor.music.view.common;

import android.content.Context;
import android.view.Gravity;

import static cn.dalvetor.music.helper.SPDPLayout.init;

public class SPSearchBannerItem extends SPActionSheetMenuItem {
    public SPSearchBannerItem(Context context) {
        super(context);
    }

    @Override
    public void setupView() {
        super.setupView();
        titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        init(this).widthMatchParent().heightMatchParent();
        init(view).widthMatchParent().heightMatchParent();
        init(titleView).clear().widthMatchParent().heightMatchParent().padding(15, 0);
        view.borderLine.setVisibility(GONE);

        hideRipple();

    }
}
