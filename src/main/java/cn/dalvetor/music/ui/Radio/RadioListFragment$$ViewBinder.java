/*
 * Binds the fragment's RecyclerView field to home_fg_find_list in the given view and nulls it in
 * unbind.
 */
package cn.dalvetor.music.ui.Radio;

import android.view.View;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

public class RadioListFragment$$ViewBinder<T extends cn.dalvetor.music.ui.Radio.RadioListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
    target.homeFgFindList = finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
  }

  @Override public void unbind(T target) {
    target.homeFgFindList = null;
  }
}
