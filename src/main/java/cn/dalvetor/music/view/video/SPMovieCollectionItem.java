/*
 * Shows one movie collection as a rounded poster with a two-line name underneath. The poster keeps
 * a 1:1.478 width-to-height ratio, so a 100-wide cell gets a poster about 148 tall. setData loads
 * the middle_movie poster through Picasso and shows movie_holder until it arrives.
 */
package cn.dalvetor.music.view.video;

import android.content.Context;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseImageItem;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPMovieCollection;

import com.squareup.picasso.Picasso;

public class SPMovieCollectionItem extends SPBaseImageItem <SPMovieCollection> {

    @Override public void setupView() {
        super.setupView();
        title.setTextSize(6);
        title.setSingleLine(false);
        // Exactly two lines are reserved, so short and long names give cells the same title
        // height.
        title.setLines(2);
        title.setLineHeight(SPUtils.dp2px(16));
        poster.setRadius(10);

        SPDPLayout.init(this).widthMatchParent().heightWrapContent().margin(5);
        SPDPLayout.init(view).widthMatchParent().heightWrapContent();
        SPDPLayout.init(poster).debugMode().widthMatchParent().ratio("1:1.478").heightMatchConstraint().topToTopOf(view);
        SPDPLayout.init(title).topToBottomOf(poster).centerX().padding(0, 8);
    }

    @Override public void setData(SPMovieCollection data) {
        super.setData(data);
        Picasso.get().load(data.getPosterUrl("middle_movie")).placeholder(R.drawable.movie_holder).into(poster);
        title.setText(data.name);
    }

    public SPMovieCollectionItem(Context context) {
        super(context);
    }
}
