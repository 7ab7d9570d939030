/*
 * Fixes the shared movie card at a width of 90 with wrapped height, so every card in a row has the
 * same width whatever its content.
 */
package cn.dalvetor.music.view.video;

import android.annotation.SuppressLint;
import android.content.Context;

import cn.dalvetor.music.helper.SPDPLayout;

@SuppressLint("ViewConstructor")
public class SPMovieItemHorizontal extends SPMovieItem {

    public SPMovieItemHorizontal(Context context) {
        super(context);
    }

    @Override
    public void setupView() {
        super.setupView();
        SPDPLayout.init(this).widthWrapContent().heightWrapContent();
        SPDPLayout.init(view).width(90).heightWrapContent();
    }
}
