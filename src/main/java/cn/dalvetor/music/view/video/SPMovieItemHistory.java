/*
 * Lays out and fills a history row for a movie: the poster sits at the right edge, the title to
 * its left, and a watching line and a score line are stacked beneath. setupView builds and
 * positions the views once, and setData refills them for each movie, so setupView must run before
 * setData.
 */
package cn.dalvetor.music.view.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPMovie;

@SuppressLint("ViewConstructor")
public class SPMovieItemHistory extends SPMovieItem {
    SPTextView meta;

    public SPMovieItemHistory(Context context) {
        super(context);
    }

    @Override
    public void setupView() {
        super.setupView();
        // Extra line for the score; it is placed under the watching label.
        meta = new SPTextView(getContext(), 5, SPColor.text2);
        updateLabel.setTextColor(SPColor.text2);
        bottomGradiant.setVisibility(View.GONE);
        view.addViews(meta);

        SPDPLayout.init(this).widthMatchParent().heightWrapContent().margin(5);
        SPDPLayout.init(view).widthMatchParent().heightWrapContent();
        SPDPLayout.init(poster)
                .width(80)
                .ratio("1:1.478")
                .heightMatchConstraint()
                .rightToRightOf(view)
                .topToTopOf(view);
        SPDPLayout.init(title).clear().rightToLeftOf(poster, 10).topToTopOf(poster).padding(0, 8);
        SPDPLayout.init(updateLabel).clear().rightToRightOf(title)
                .topToBottomOf(title).padding(5, 5);
        SPDPLayout.init(meta).rightToRightOf(title)
                .topToBottomOf(updateLabel).padding(5, 5);
    }

    @Override
    public void setData(SPMovie data) {
        super.setData(data);
        // Only episodic entries show which episode was last watched; a total of zero removes the
        // line from the layout entirely.
        if (data.total_episode > 0) {
            updateLabel.setVisibility(View.VISIBLE);
            updateLabel.setText(SPUtils.getFormatString(R.string.watching_label, data.last_episode_title));
        } else {
            updateLabel.setVisibility(View.GONE);
        }
        bottomGradiant.setVisibility(View.GONE);
        // The score is divided by ten before formatting, e.g. 85 is shown as 8.5.
        meta.setText(SPUtils.getFormatString(R.string.score_label_text, data.score/10f));
    }
}
