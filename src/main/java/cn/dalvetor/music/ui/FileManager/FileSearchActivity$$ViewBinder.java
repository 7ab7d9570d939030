/*
 * Connects a FileSearchActivity's list, input field and no-data panel to its fields. It also sends
 * clicks on the toolbar's right and left buttons to search() and back(). Each button gets a
 * debouncing listener, so a quick double tap does not run the method twice. unbind only nulls the
 * three fields.
 */
package cn.dalvetor.music.ui.FileManager;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class FileSearchActivity$$ViewBinder<T extends FileSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
    target.homeFgFindList = finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
    view = finder.findRequiredView(source, R.id.act_search_input, "field 'actSearchInput'");
    target.actSearchInput = finder.castView(view, R.id.act_search_input, "field 'actSearchInput'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
    // The search button and the left toolbar button are looked up only to attach listeners, so
    // they get no fields and unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.search_toolbar_right, "method 'search'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.search();
        }
      });
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.back();
        }
      });
  }

  @Override public void unbind(T target) {
    target.homeFgFindList = null;
    target.actSearchInput = null;
    target.noData = null;
  }
}
