/*
 * Grid cell for a short-video list, laid out like the single-video cell: a rounded poster at full
 * width with a centred title under it. setData loads the list's own poster, with a placeholder
 * while it loads, and sets the name. Unlike the video cell, it never changes the title colour.
 */
package cn.dalvetor.music.view.video;

import android.content.Context;
import android.view.Gravity;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseImageItem;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.model.SPShortVideoList;

import com.squareup.picasso.Picasso;

public class SPShortVideoListView extends SPBaseImageItem<SPShortVideoList> {
    public SPShortVideoListView(Context context) {
        super(context);
    }

    @Override
    public void setupView() {
        super.setupView();
        title.setTextSize(6);
        title.setGravity(Gravity.CENTER);
        poster.setRadius(10);

        SPDPLayout.init(this).widthMatchParent().heightWrapContent().margin(5);
        SPDPLayout.init(view).widthMatchParent().heightWrapContent();
        SPDPLayout.init(poster).widthMatchParent().ratio("1:1.478").heightMatchConstraint()
                .topToTopOf(view);
        SPDPLayout.init(title).topToBottomOf(poster).centerX().padding(0, 8);
    }

    @Override
    public void setData(SPShortVideoList data) {
        super.setData(data);
        // The placeholder covers the poster while Picasso loads the image.
        Picasso.get()
                .load(data.getPosterUrl("middle_movie"))
                .placeholder(R.drawable.movie_holder)
                .into(poster);
        title.setText(data.name);
    }
}
