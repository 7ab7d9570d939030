/*
 * Grid cell for one short video: a rounded poster filling the cell width, with a centred title
 * below. setData loads the poster of data.list, showing a placeholder until the image arrives. It
 * colours the title with the primary colour when the video is marked active.
 */
package cn.dalvetor.music.view.video;

import android.content.Context;
import android.view.Gravity;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseImageItem;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.model.SPShortVideo;

import com.squareup.picasso.Picasso;

public class SPShortVideoItem extends SPBaseImageItem<SPShortVideo> {


    public SPShortVideoItem(Context context) {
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
    public void setData(SPShortVideo data) {
        super.setData(data);
        Picasso.get()
                .load(data.list.getPosterUrl("middle_movie"))
                .placeholder(R.drawable.movie_holder)
                .into(poster);
        title.setText(data.name);
        // The else branch resets the colour, so a view refilled with a different video does not
        // keep the highlight.
        if (data.active){
            title.setTextColor(SPColor.primary);
        }else {
            title.setTextColor(SPColor.text);
        }
    }
}
