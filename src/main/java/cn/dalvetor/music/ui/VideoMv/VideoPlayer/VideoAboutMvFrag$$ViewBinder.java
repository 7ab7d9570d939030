/*
 * Finds the required list view by id in the inflated layout, casts it to RecyclerView and stores
 * it in VideoAboutMvFrag's field; unbind clears it. A missing id or a wrong view type fails during
 * bind.
 */
package cn.dalvetor.music.ui.VideoMv.VideoPlayer;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

public class VideoAboutMvFrag$$ViewBinder<T extends VideoAboutMvFrag> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
        target.homeFgFindList = (RecyclerView) finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
    }

    @Override
    public void unbind(T target) {
        target.homeFgFindList = null;
    }
}
