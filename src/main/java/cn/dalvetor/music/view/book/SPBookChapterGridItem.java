/*
 * Draws one chapter as a small round cell showing only the digits of its name, plus an overlay
 * icon for the chapter's stored download record. setupView builds the views once, and setData
 * repaints them for each chapter. Because setData may run many times on the same cell, every
 * branch in it sets colors, icon and visibility again rather than relying on earlier values.
 */
package cn.dalvetor.music.view.book;

import android.content.Context;
import android.graphics.Typeface;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseMenuItem;
import cn.dalvetor.music.base.SPImageView;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.model.SPBookChapter;

import static cn.dalvetor.music.helper.SPDPLayout.init;

public class SPBookChapterGridItem extends SPBaseMenuItem<SPBookChapter> {
    public SPBookChapterGridItem(Context context) {
        super(context);
    }

    SPImageView downloadStateView;

    @Override
    public void setupView() {
        super.setupView();

        // The download overlay starts hidden; setData shows it only when the local table holds a
        // record for the chapter.
        downloadStateView = new SPImageView(getContext());
        downloadStateView.setImageResource(R.drawable.ic_episode_downloading);
        downloadStateView.setVisibility(GONE);

        titleView.setTextColor(SPColor.white);
        view.setBackgroundColor(SPColor.getColorWithAlpha(0.1f, SPColor.white));
        titleView.setTextSize(8.0f);

        view.addViews(downloadStateView);

        init(this).widthMatchParent().heightWrapContent().padding(5);
        init(view).size(50.0f).radius(25.0f);
        init(titleView).center(view);
        init(downloadStateView).widthMatchParent().widthMatchParent();
    }

    @Override
    public void setData(SPBookChapter chapter) {
        super.setData(chapter);

        // "\\D+" strips every run of non-digits, so "Chapter 12 part 3" becomes "123", and a name
        // with no digits leaves the title empty.
        String title = chapter.name.replaceAll("\\D+","");
        titleView.setText(title);

        titleView.setTextColor(SPColor.white);
        titleView.setTypeface(Typeface.DEFAULT);
        // Active chapters get the primary fill, negative prices the translucent vip fill, and all
        // others the tag background with primary text.
        if (chapter.isActive) {
            view.setBackgroundColor(SPColor.primary);
            titleView.setTextColor(SPColor.white);
        } else if (chapter.price < 0) {
            titleView.setTextColor(SPColor.text);
            view.setBackgroundColor(SPColor.getColorWithAlpha(0.6f, SPColor.vip));
        } else {
            titleView.setTextColor(SPColor.primary);
            view.setBackgroundColor(SPColor.tagBackground);
        }

        // A non-null record means the chapter is stored locally. In edit mode the clear icon shows
        // whatever the state is; otherwise state 3 picks the downloaded icon and any other state
        // the downloading icon.
        SPBookChapter downloadedChapter = SPBookChapter.getTable().one(chapter.id);
        if (downloadedChapter != null) {
            downloadStateView.setVisibility(VISIBLE);

            if (chapter.editMode) {
                downloadStateView.setImageResource(R.drawable.ic_clear_white_24dp);
            } else {
                if (downloadedChapter.downloadState == 3) {
                    downloadStateView.setImageResource(R.drawable.ic_episode_downloaded);
                } else {
                    downloadStateView.setImageResource(R.drawable.ic_episode_downloading);
                }
            }
        } else {
            downloadStateView.setVisibility(GONE);
        }
    }
}
