/*
 * Grid cell for a playlist: a square poster with rounded corners above the centred playlist name.
 * setData fills the name and loads the "middle" poster through Picasso, showing a placeholder
 * until it arrives.
 */
package cn.dalvetor.music.view.music;

import android.content.Context;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseImageItem;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.model.SPPlaylist;

import com.squareup.picasso.Picasso;

public class SPPlaylistItem extends SPBaseImageItem<SPPlaylist> {

    public SPPlaylistItem(Context context) {
        super(context);
    }

    @Override
    public void setupView() {
        super.setupView();

        SPDPLayout.init(view)
                .widthMatchParent()
                .heightWrapContent()
                .padding(8);

        // The 1:1 ratio with a match-constraint height makes the height follow the full width, so
        // the poster is square.
        SPDPLayout.init(poster)
                .widthMatchParent()
                .ratio("1:1")
                .heightMatchConstraint()
                .radius(6.0f);

        SPDPLayout.init(title)
                .heightWrapContent()
                .topToBottomOf(poster, 5)
                .centerX();
    }

    @Override
    public void setData(SPPlaylist p) {
        super.setData(p);

        title.setText(p.name);

        Picasso.get()
                .load(p.getPosterUrl("middle")).placeholder(R.drawable.ic_holder)
                .into(poster);
    }
}
