/*
 * Settings variant of the section header: a smaller, secondary-coloured title with extra right
 * padding, not clickable and without ripple; the parent's more-button logic still runs in setData.
 */
package cn.dalvetor.music.view.common;

import android.content.Context;

import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;

public class SPSettingSectionHeader extends SPSectionHeader {

    public SPSettingSectionHeader(Context context) {
        super(context);
    }

    @Override
    public void setupView() {
        super.setupView();
        titleView.setTextSize(6);
        titleView.setTextColor(SPColor.text2);
        SPDPLayout.update(titleView).paddingRight(15);
        setClickable(false);

        hideRipple();
    }
}
