/*
 * Full-width segmented tab that marks the selected segment with a 2-high, primary-coloured
 * underline matching the title's width. setData runs the base styling first, then overrides the
 * text size with body sizes and toggles the underline.
 */
package cn.dalvetor.music.view.common;

import android.content.Context;

import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPSize;
import cn.dalvetor.music.model.SPCategory;

import static cn.dalvetor.music.helper.SPDPLayout.init;

public class SPTabSegmentItem extends SPTabItem {
    public SPTabSegmentItem(Context context) {
        super(context);
    }

    @Override
    public void setupView() {
        super.setupView();
        init(view).widthMatchParent().heightMatchParent().padding(15,0);

        init(this).widthMatchParent().heightMatchParent();
        view.addBorder(SPConstant.BorderType.Bottom);
        view.borderLine.setBackgroundColor(SPColor.primary);
        // Constraining the border to both edges of the title with widthMatchConstraint makes the
        // underline exactly as wide as the title.
        SPDPLayout.update(view.borderLine).rightToRightOf(titleView).leftToLeftOf(titleView).widthMatchConstraint().height(2f);

    }

    @Override
    public void setData(SPCategory data) {
        super.setData(data);
        if (data.selected){
            view.borderLine.setVisibility(VISIBLE);
            titleView.setTextSize(SPSize.largeBody);
        }else{
            view.borderLine.setVisibility(GONE);
            titleView.setTextSize(SPSize.body);
        }
    }
}
