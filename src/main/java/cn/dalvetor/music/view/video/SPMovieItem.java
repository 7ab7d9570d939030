/*
 * Renders one movie cell: a rounded poster with a gradient strip and episode-progress label along
 * its bottom, a subtitle tag in the top corner, and a scrolling one-line title below. An edit mask
 * with a delete button can cover the poster. setupView builds and constrains these once. setData
 * refreshes every part for each movie, including resetting the tag and edit mode, so a reused cell
 * carries nothing over from its previous movie.
 */
package cn.dalvetor.music.view.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseImageItem;
import cn.dalvetor.music.base.SPButton;
import cn.dalvetor.music.base.SPConstraintLayout;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPCategory;
import cn.dalvetor.music.model.SPMovie;

import com.squareup.picasso.Picasso;

public class SPMovieItem extends SPBaseImageItem<SPMovie> {
    public SPTextView updateLabel;
    public SPConstraintLayout bottomGradiant;
    public SPButton langTag;

    @Override public void setupView() {
        super.setupView();

        updateLabel = new SPTextView(getContext(), 5, SPColor.white);
        updateLabel.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        bottomGradiant = new SPConstraintLayout(getContext());
        bottomGradiant.addGradient();
        langTag = new SPButton(getContext(), 5, SPColor.white, SPColor.primary);
        langTag.setVisibility(GONE);

        title.setTextSize(6);
        title.setSingleLine(true);
        title.setGravity(Gravity.CENTER);
        title.setMarqueeRepeatLimit(2);
        poster.setRadius(6);
        bottomGradiant.setRadius(6);

        view.addViews(bottomGradiant, updateLabel, langTag);

        SPDPLayout.init(this).widthMatchParent().heightWrapContent().margin(8);
        SPDPLayout.init(view).widthMatchParent().heightWrapContent();
        // Poster height follows width at 1:1.478, so a 200-wide cell gets a poster about 296 tall.
        SPDPLayout.init(poster).widthMatchParent().ratio("1:1.478").heightMatchConstraint().topToTopOf(view);
        SPDPLayout.init(title).topToBottomOf(poster).centerX().padding(0, 8);
        // The 50-high gradient sits on the poster's bottom edge behind updateLabel, which is added
        // after it and so drawn on top.
        SPDPLayout.init(bottomGradiant).bottomToBottomOf(poster).widthMatchParent().height(50);
        SPDPLayout.init(updateLabel).bottomToBottomOf(poster).widthMatchParent().padding(8, 8);
        SPDPLayout.init(langTag).rightToRightOf(poster, 5).topToTopOf(poster, 5).radius(6);
        addEditAction(view);
        SPDPLayout.init(editMask).radius(10).edge(poster);
        SPDPLayout.init(deleteBtn).size(46).center(editMask);
    }

    @Override public void setData(SPMovie data) {
        super.setData(data);

        Picasso.get().load(data.getPosterUrl("middle_movie")).placeholder(R.drawable.movie_holder).into(poster);
        title.setText(data.name);
        // Only movies with more than one episode show progress. With total 24 and updated 24, the
        // complete string gets 24; with updated 10, the update string gets 10. INVISIBLE keeps
        // both views' layout slots.
        if (data.total_episode > 1) {
            bottomGradiant.setVisibility(View.VISIBLE);
            updateLabel.setVisibility(View.VISIBLE);
            if (data.total_episode == data.updated_episode) {
                updateLabel.setText(SPUtils.getFormatString(R.string.movie_update_complete, data.total_episode));
            } else {
                updateLabel.setText(SPUtils.getFormatString(R.string.movie_update, data.updated_episode));
            }
        } else {
            bottomGradiant.setVisibility(View.INVISIBLE);
            updateLabel.setVisibility(View.INVISIBLE);
        }
        // Two-column layouts get the larger title size; every other viewColumn value gets 6.
        if (data.viewColumn == 2) {
            title.setTextSize(8);
        } else {
            title.setTextSize(6);
        }
        // Marquee scrolling runs only while the view is selected, so selecting it here starts the
        // title scrolling, limited to the repeat count of 2 set in setupView.
        title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        title.setSelected(true);

        setEditMode(data.editMode);
        // The tag is hidden first, then shown if any category has id 27; the loop stops at the
        // first match.
        langTag.setVisibility(GONE);
        if (data.category != null) {
            for (SPCategory category : data.category) {
                if (category.id == 27) {
                    langTag.setVisibility(VISIBLE);
                    langTag.makeTag(SPUtils.getString(R.string.subtitle), SPUtils.font(), 6);
                    break;
                }
            }
        }
    }

    public SPMovieItem(Context context) {
        super(context);
    }
}
