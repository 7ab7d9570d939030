/*
 * Grid cell showing a category as a rounded 40-sized icon with a small caption beneath it. The
 * icon comes from a local themed drawable when iconDrawable is set, and otherwise from the
 * category's "middle" poster URL through Picasso.
 */
package cn.dalvetor.music.view.common;

import android.content.Context;

import cn.dalvetor.music.base.SPBaseImageItem;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPCategory;

import com.squareup.picasso.Picasso;

public class SPCategoryItem extends SPBaseImageItem<SPCategory> {
    public SPCategoryItem(Context context) {
        super(context);
    }

    @Override
    public void setData(SPCategory item) {
        super.setData(item);
        // 0 marks no local icon; the resource passes through SPUtils.getThemeId first, so the
        // variant for the current theme is shown.
        if (item.iconDrawable != 0) {
            poster.setImageResource(SPUtils.getThemeId(item.iconDrawable));
        } else {
            Picasso.get().load(item.getPosterUrl("middle")).into(poster);
        }
        // A padding of 0 leaves the poster padding as it already is.
        if (item.padding != 0) SPDPLayout.update(poster).padding(item.padding);
        title.setText(item.name);
        // Requests a new layout pass because the new text and padding can change the cell's size.
        requestLayout();
    }

    @Override
    public void setupView() {
        super.setupView();
        title.setTextSize(6);
        poster.setBackgroundColor(SPColor.transparent);

        SPDPLayout.init(this).widthMatchParent().heightWrapContent().padding(5, 10);
        SPDPLayout.init(poster).centerX(view).radius(10).size(40);
        SPDPLayout.init(title).centerX(poster).topToBottomOf(poster, 5);
    }
}
