/*
 * Shows one chapter as a list row with its name, view and comment counts, a price or VIP tag, a
 * download tag and a comment button. setData fills the row for each chapter and keeps the chapter
 * in a field so the comment button opens the dialog for the chapter shown now. It reads the
 * player's current media to highlight the chapter that is playing, and the local chapter table to
 * show the download tag.
 */
package cn.dalvetor.music.view.book;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseItem;
import cn.dalvetor.music.base.SPButton;
import cn.dalvetor.music.base.SPConstraintLayout;
import cn.dalvetor.music.base.SPImageButton;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.helper.SPAudioPlayer;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPBookChapter;
import cn.dalvetor.music.model.SPMedia;
import cn.dalvetor.music.view.dialog.SPCommentDialog;

import static cn.dalvetor.music.helper.SPDPLayout.init;

public class SPBookChapterListItem extends SPBaseItem<SPBookChapter> {
    public SPBookChapterListItem(Context context) {
        super(context, true);

        // View.setForeground exists only from API 23, so older devices get the ripple as the
        // background instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setForeground(context.getDrawable(R.drawable.tranparent_ripple));
        } else {
            setBackgroundResource(R.drawable.tranparent_ripple);
        }

        title = new SPTextView(context, 7.0f, SPColor.text);
        subTitle = new SPTextView(context, 5.0f, SPColor.text2);

        bottomLine = new SPConstraintLayout(context);

        downloadTag = new SPButton(context, 4, SPColor.white, SPColor.info);
        downloadTag.setVisibility(GONE);

        vipTag = new SPButton(context, 4, SPColor.white, SPColor.primary);
        vipTag.setVisibility(GONE);

        moreBtn = new SPImageButton(context, R.drawable.ic_comment);
        // The lambda reads the chapter field when tapped, so it uses whatever the latest setData
        // stored.
        moreBtn.setOnClickListener(view -> SPCommentDialog.create(getContext()).setModel(chapter).show());

        view.addViews(title, subTitle, bottomLine, downloadTag, vipTag, moreBtn);

        init(this).heightWrapContent().widthMatchParent();
        init(view).widthMatchParent().padding(20, 0);

        init(moreBtn).centerY(view).leftToLeftOf(view).padding(3).size(30.0f).radius(20f);

        init(title).topToTopOf(view, 10f).rightToRightOf(view).leftToRightOf(moreBtn, 10.0f).widthMatchConstraint();
        // The subtitle ends before the download tag, which ends before the VIP tag at the right
        // edge, so the tags never overlap the text.
        init(subTitle).topToBottomOf(title, 3).rightToLeftOf(downloadTag, 8.0f).leftToRightOf(moreBtn, 10.0f).widthMatchConstraint().bottomToBottomOf(view, 10.0f);
        init(vipTag).centerY(subTitle).rightToRightOf(view);
        init(downloadTag).centerY(subTitle).rightToLeftOf(vipTag, 8.0f);

        init(bottomLine).backgroundColor(SPColor.line1).height(0.8f).widthMatchParent().bottomToBottomOf(view);
    }

    SPTextView title;
    SPTextView subTitle;
    SPConstraintLayout bottomLine;
    SPButton downloadTag;
    SPButton vipTag;
    SPImageButton moreBtn;
    SPBookChapter chapter;

    @Override
    public void setData(SPBookChapter data) {
        super.setData(data);

        chapter = data;

        title.setText(chapter.name);
        subTitle.setText(String.format(SPUtils.getString(R.string.video_meta2), chapter.view_count, chapter.comment_count));

        // The order matters: a price of exactly 1 shows the no_free text before the general
        // positive case, negative shows "VIP", other positives are in hundredths (250 gives
        // "¥2.5"), and zero hides the tag.
        if (chapter.price < 0) {
            vipTag.setVisibility(VISIBLE);
            vipTag.makeTag("VIP", Typeface.DEFAULT);
        } else if (chapter.price == 1) {
            vipTag.setVisibility(VISIBLE);
            vipTag.makeTag(SPUtils.getString(R.string.no_free));
        } else if (chapter.price > 0) {
            vipTag.setVisibility(VISIBLE);
            vipTag.makeTag("¥" + (chapter.price / 100.0f), Typeface.DEFAULT);
        } else {
            vipTag.setVisibility(GONE);
        }

        // The title turns primary only when the player's current media has the same absolute id as
        // this chapter.
        SPMedia activeMedia = SPAudioPlayer.getInstance(getContext()).getCurrentMedia();
        if (activeMedia != null && chapter.getAbsoluteId().equals(activeMedia.getAbsoluteId())) {
            title.setTextColor(SPColor.primary);
        } else {
            title.setTextColor(SPColor.text);
        }

        // A stored record shows the tag; state 3 reads as downloaded, and any other state as
        // downloading.
        SPBookChapter downloadedChapter = SPBookChapter.getTable().one(data.id);
        if (downloadedChapter != null) {
            downloadTag.setVisibility(VISIBLE);

            if (downloadedChapter.downloadState == 3) {
                downloadTag.makeTag(SPUtils.getString(R.string.downloaded));
            } else {
                downloadTag.makeTag(SPUtils.getString(R.string.downloading1));
            }
        } else {
            downloadTag.setVisibility(GONE);
        }
    }
}
