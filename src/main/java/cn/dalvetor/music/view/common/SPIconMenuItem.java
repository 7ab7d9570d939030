/*
 * Menu row card for an SPCategory. The inherited title sits 20 from the card's right edge with a
 * smaller description line under it, and a 50-size more icon sits at the left, all on a rounded
 * background card.
 */
package cn.dalvetor.music.view.common;

import android.content.Context;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseImageItem;
import cn.dalvetor.music.base.SPImageButton;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.model.SPCategory;

public class SPIconMenuItem extends SPBaseImageItem<SPCategory> {
    public SPIconMenuItem(Context context) {
        super(context);
    }

    SPImageButton navIcon;
    SPTextView metaView;

    @Override
    public void setupView() {
        super.setupView();
        title.setTextSize(6);

        navIcon = new SPImageButton(getContext(), R.drawable.ic_more);
        // Left non-clickable so a tap on the icon is handled by the row itself.
        navIcon.setClickable(false);

        metaView = new SPTextView(getContext(), 4, SPColor.text2);

        view.addViews(navIcon, metaView);

        SPDPLayout.init(this).widthMatchParent().heightWrapContent().padding(15, 5);
        {
            SPDPLayout.init(view).widthMatchParent().backgroundColor(SPColor.background).radius(6).heightWrapContent();

            SPDPLayout.init(title).centerY(view).rightToRightOf(view, 20);

            SPDPLayout.init(metaView).topToBottomOf(title, 5).rightToRightOf(title);

            SPDPLayout.init(navIcon).size(50).centerY(view).leftToLeftOf(view);
        }
    }

    @Override
    public void setData(SPCategory item) {
        super.setData(item);

        // An iconDrawable of 0 means no icon, so the poster keeps whatever image it already had.
        if (item.iconDrawable != 0) {
            poster.setImageResource(item.iconDrawable);
        }
        title.setText(item.name);
        metaView.setText(item.description);
    }
}
