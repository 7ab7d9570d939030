/*
 * ButterKnife binder for DownLoadMvFinishedFragment: bind looks up the list and the empty-state
 * layout in the source view, fails if either id is missing, casts them and stores them in the
 * fragment's fields. unbind sets both fields back to null.
 */
package cn.dalvetor.music.ui.MyDownLoadActivity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

public class DownLoadMvFinishedFragment$$ViewBinder<T extends DownLoadMvFinishedFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
    target.homeFgFindList = finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
  }

  /**
   * After this runs, the fragment's homeFgFindList and noData are null, which is why the fragment
   * checks noData for null before using it.
   */
  @Override
  public void unbind(T target) {
    target.homeFgFindList = null;
    target.noData = null;
  }
}
