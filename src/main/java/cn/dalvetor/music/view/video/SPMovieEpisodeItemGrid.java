/*
 * Turns the episode tile into a grid cell that keeps the parent's binding but fills the column
 * width and stays square through a 1:1 ratio.
 */
package cn.dalvetor.music.view.video;

import android.content.Context;

import cn.dalvetor.music.helper.SPDPLayout;

public class SPMovieEpisodeItemGrid extends SPMovieEpisodeItem {

    @Override public void setupView() {
        super.setupView();

        SPDPLayout.init(this).widthMatchParent().heightWrapContent().padding(5);
        SPDPLayout.init(view).widthMatchParent().ratio("1:1").heightMatchConstraint();
    }

    public SPMovieEpisodeItemGrid(Context context) {
        super(context);
    }
}
