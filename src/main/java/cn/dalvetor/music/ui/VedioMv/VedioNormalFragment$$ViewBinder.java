/*
 * Binds the RecyclerView with id home_fg_find_list into VedioNormalFragment.homeFgFindList,
 * failing at bind time if the view lacks it; unbind nulls the field so the destroyed view is not
 * retained.
 */
package cn.dalvetor.music.ui.VedioMv;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

public class VedioNormalFragment$$ViewBinder<T extends VedioNormalFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
    target.homeFgFindList = finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
  }

  @Override public void unbind(T target) {
    target.homeFgFindList = null;
  }
}
