/*
 * Shows a movie as a poster with a translucent title bar across its bottom and a play icon centred
 * on it. The constructor calls setup, which creates the views and their constraints. setMovie then
 * stores the movie, loads its poster with Picasso and sets the title, and it needs a non-null
 * movie.
 */
package cn.dalvetor.music.view.video;

import android.content.Context;
import android.view.View;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPConstraintLayout;
import cn.dalvetor.music.base.SPImageButton;
import cn.dalvetor.music.base.SPImageView;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.model.SPMovie;

import com.squareup.picasso.Picasso;

public class SPMovieLinkItem extends SPConstraintLayout {
    SPConstraintLayout metaContainer;
    SPImageView poster;
    SPTextView titleView, metaView;
    SPImageButton playIcon;

    /**
     * Public so callers can read the movie last passed to setMovie; it stays null until then.
     */
    public SPMovie movie;

    public SPMovieLinkItem(Context context) {
        super(context);
        setup();
    }

    @Override
    public void setup() {
        super.setup();
        addContainer();

        metaContainer = new SPConstraintLayout(getContext());
        // The bar colour is radio1 at 60% alpha, so the poster stays visible beneath it.
        metaContainer.setBackgroundColor(SPColor.getColorWithAlpha(.6f, SPColor.radio1));

        poster = new SPImageView(getContext());
        titleView = new SPTextView(getContext(), 8, SPColor.white);
        metaView = new SPTextView(getContext(), 6, SPColor.text2);
        metaView.setVisibility(View.GONE);

        playIcon = new SPImageButton(getContext(), R.drawable.ic_play_white);
        // The icon does not take clicks itself, so taps on it fall through to the item.
        playIcon.setClickable(false);

        metaContainer.addViews(titleView, metaView);
        view.addViews(metaContainer, poster, playIcon);

        SPDPLayout.init(poster)
                .width(80)
                .leftToLeftOf(view)
                .radius(10)
                .ratio("1:1.478")
                .heightMatchConstraint()
                .topToTopOf(view);
        // The bar is 50 high with radius 25, which fully rounds its ends, and its bottom is pinned
        // to the poster's bottom.
        SPDPLayout.init(metaContainer).height(50).radius(25)
                .bottomToBottomOf(poster).widthMatchParent();
        SPDPLayout.init(titleView).rightToRightOf(metaContainer, 20).centerY(metaContainer);
        SPDPLayout.init(metaView).rightToRightOf(titleView).topToBottomOf(titleView);
        SPDPLayout.init(playIcon).center(poster).size(50);
    }

    public void setMovie(SPMovie movie){
        this.movie = movie;
        Picasso.get()
                .load(movie.getPosterUrl("middle_movie"))
                .into(poster);
        titleView.setText(movie.name);
        metaView.setText(movie.name);
    }
}
