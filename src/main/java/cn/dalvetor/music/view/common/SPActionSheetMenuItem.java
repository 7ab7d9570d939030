/*
 * Action-sheet row that shows a category name centred above a bottom border and lets the category
 * override its look. setupView sets the default small text, background and padding 15. setData
 * then applies each style field only when it differs from its unset marker, so fields left unset
 * keep those defaults.
 */
package cn.dalvetor.music.view.common;

import android.content.Context;

import cn.dalvetor.music.base.SPBaseMenuItem;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.model.SPCategory;

public class SPActionSheetMenuItem extends SPBaseMenuItem<SPCategory> {

    public SPActionSheetMenuItem(Context context) {
        super(context);
    }

    @Override
    public void setupView() {
        super.setupView();
        titleView.setTextSize(7);
        view.setBackgroundColor(SPColor.background);

        SPDPLayout.init(view).widthMatchParent().heightWrapContent();
        SPDPLayout.init(titleView).centerX().padding(15);
        view.addBorder(SPConstant.BorderType.Bottom);
    }

    @Override
    public void setData(SPCategory item) {
        super.setData(item);
        titleView.setText(item.name);

        // -1 marks an unset background colour, while text colour, top margin, padding and
        // horizontal margin use 0 as unset.
        if (item.backgroundColor != -1) {
            view.setBackgroundColor(item.backgroundColor);
        }

        if (item.textColor != 0) {
            titleView.setTextColor(item.textColor);
        }

        if (item.marginTop != 0) {
            SPDPLayout.update(this).marginTop(item.marginTop);
        }

        if (item.padding != 0) {
            SPDPLayout.init(titleView).padding(item.padding);
        }

        // -1 means keep the current radius, so 0 is a real value here and squares the corners.
        if (item.radius != -1) {
            view.setRadius(item.radius);
        }

        // With no horizontal margin the row always loses its rounded corners, even when radius was
        // set just above; a radius only stays when marginHorizontal is nonzero.
        if (item.marginHorizontal != 0) {
            SPDPLayout.update(this).marginRight(item.marginHorizontal);
            SPDPLayout.update(this).marginLeft(item.marginHorizontal);
        } else {
            view.setRadius(0);
        }

        if (item.padding != 0) {
            SPDPLayout.init(titleView).centerX().padding(item.padding);
        }

        // The last row of the sheet hides its bottom border line, so no divider shows under the
        // final entry.
        if (item.lastOne) {
            if (view.borderLine != null) view.borderLine.setVisibility(INVISIBLE);
        }
    }
}
