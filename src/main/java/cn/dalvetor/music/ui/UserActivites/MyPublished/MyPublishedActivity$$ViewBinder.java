/*
 * ButterKnife binder for MyPublishedActivity. bind looks up the toolbar title, tab layout and view
 * pager by id in the source, casts each and stores it in the target's fields. It then gives the
 * toolbar's left view a debouncing click listener that calls back(). unbind nulls the three
 * fields.
 */
package cn.dalvetor.music.ui.UserActivites.MyPublished;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Widgets.RTLViewPager;

public class MyPublishedActivity$$ViewBinder<T extends MyPublishedActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string names the field or method the lookup is for, so a failed lookup or
    // cast can report which one it concerns.
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    view = finder.findRequiredView(source, R.id.fg_find_tab, "field 'fgFindTab'");
    target.fgFindTab = finder.castView(view, R.id.fg_find_tab, "field 'fgFindTab'");
    view = finder.findRequiredView(source, R.id.fg_find_viewpager, "field 'fgFindViewpager'");
    target.fgFindViewpager = finder.castView(view, R.id.fg_find_viewpager, "field 'fgFindViewpager'");
    // The left toolbar view is only used to attach the listener and is never stored on the target.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the three stored fields are cleared, and the click listener set in bind stays on its
    // view.
    target.normalToolbarTitle = null;
    target.fgFindTab = null;
    target.fgFindViewpager = null;
  }
}
