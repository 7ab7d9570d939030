/*
 * Plain title row that shows a category's name in the secondary text colour, right-aligned inside
 * a full-width container with 15 padding around the row.
 */
package cn.dalvetor.music.view.common;

import android.content.Context;

import cn.dalvetor.music.base.SPBaseItem;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.model.SPCategory;

import static cn.dalvetor.music.helper.SPDPLayout.init;

public class SPSectionTitleItem extends SPBaseItem<SPCategory> {

    SPTextView titleView;

    public SPSectionTitleItem(Context context) {
        super(context);
    }

    @Override
    public void setupView() {
        super.setupView();
        titleView = new SPTextView(getContext(),8f,SPColor.text2);
        addContainer();
        view.addViews(titleView);
        init(this).widthMatchParent().padding(15);
        init(view).widthMatchParent().heightMatchParent();
        init(titleView).centerY().rightToRightOf(view);
    }

    @Override
    public void setData(SPCategory data) {
        super.setData(data);
        // Runs on each bind, so the text follows the current category; data must not be null.
        titleView.setText(data.name);
    }
}
