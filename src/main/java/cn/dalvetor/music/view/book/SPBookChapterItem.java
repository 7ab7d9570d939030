/*
 * Draws one chapter as a fixed 60-unit square tile labelled with only the digits of its name.
 * setData chooses the fill and text color from whether the chapter is active or has a negative
 * price.
 */
package cn.dalvetor.music.view.book;

import android.content.Context;
import android.graphics.Typeface;

import cn.dalvetor.music.base.SPBaseMenuItem;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.model.SPBookChapter;

import static cn.dalvetor.music.helper.SPDPLayout.init;

public class SPBookChapterItem extends SPBaseMenuItem<SPBookChapter> {
    public SPBookChapterItem(Context context) {
        super(context);
    }

    @Override
    public void setupView() {
        super.setupView();

        titleView.setTextColor(SPColor.primary);
        view.setBackgroundColor(SPColor.tagBackground);
        titleView.setTextSize(9.0f);

        // The tile has a fixed size, and its inner view fills it, so the title centres in the
        // whole square.
        init(this).size(60.0f).padding(5);
        init(view).widthMatchParent().heightMatchParent();

        init(titleView).center(view);
    }

    @Override
    public void setData(SPBookChapter chapter) {
        super.setData(chapter);

        // Every non-digit run is removed, so "Episode 7" shows as "7".
        String title = chapter.name.replaceAll("\\D+","");
        titleView.setText(title);

        titleView.setTextColor(SPColor.white);
        titleView.setTypeface(Typeface.DEFAULT);
        // Each branch sets both colors, so a recycled tile never keeps the previous chapter's
        // look.
        if (chapter.isActive) {
            view.setBackgroundColor(SPColor.primary);
            titleView.setTextColor(SPColor.white);
        } else if (chapter.price < 0) {
            titleView.setTextColor(SPColor.primary);
            view.setBackgroundColor(SPColor.getColorWithAlpha(0.6f, SPColor.vip));
        } else {
            titleView.setTextColor(SPColor.primary);
            view.setBackgroundColor(SPColor.tagBackground);
        }
    }
}
