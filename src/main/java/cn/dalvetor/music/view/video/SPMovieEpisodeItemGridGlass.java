/*
 * Grid episode tile in glass colours: after the parent binds, the number is always white. Inactive
 * tiles get a 0.1-alpha white background instead of the tag background, and active tiles keep the
 * primary colour.
 */
package cn.dalvetor.music.view.video;

import android.content.Context;

import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.model.SPEpisode;

public class SPMovieEpisodeItemGridGlass extends SPMovieEpisodeItemGrid {

    @Override public void setupView() {
        super.setupView();
    }

    @Override public void setData(SPEpisode data) {
        super.setData(data);
        titleView.setTextColor(SPColor.white);
        if (data.isActive) {
            view.setBackgroundColor(SPColor.primary);
        } else {
            view.setBackgroundColor(SPColor.getColorWithAlpha(0.1f, SPColor.white));
        }
    }

    public SPMovieEpisodeItemGridGlass(Context context) {
        super(context);
    }
}
