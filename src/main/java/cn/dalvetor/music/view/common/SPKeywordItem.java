/*
 * Centered text cell with a ripple for one SPKeyword, whose text color depends on the keyword's
 * active flag and its optional custom colors.
 */
package cn.dalvetor.music.view.common;

import android.content.Context;
import android.util.AttributeSet;

import cn.dalvetor.music.base.SPBaseItem;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.model.SPKeyword;

public class SPKeywordItem extends SPBaseItem<SPKeyword> {

    SPTextView title;

    public SPKeywordItem(Context context) {
        super(context);
    }

    public SPKeywordItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        // Sets up view, which the following lines fill with the title and lay out with padding
        // inside this item.
        addContainer();
        title = new SPTextView(getContext(), 6, SPColor.text2);
        title.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        view.addViews(title);
        SPDPLayout.init(this).widthMatchParent().heightWrapContent();
        {
            SPDPLayout.init(view).widthMatchParent().heightMatchParent().padding(10, 20);
            {
                SPDPLayout.init(title).widthMatchParent().centerX();
            }
        }
        addRipple();
    }

    @Override
    public void setData(SPKeyword item) {
        super.setData(item);
        title.setText(item.name);
        // A color of 0 counts as unset. An active keyword then falls back to SPColor.text and an
        // inactive one to the dimmer text2, so active with activeColor 0 shows SPColor.text.
        if (item.active) {
            if (item.activeColor != 0) {
                title.setTextColor(item.activeColor);
            } else {
                title.setTextColor(SPColor.text);
            }
        } else {
            if (item.normalColor != 0) {
                title.setTextColor(item.normalColor);
            } else {
                title.setTextColor(SPColor.text2);
            }
        }
    }
}
