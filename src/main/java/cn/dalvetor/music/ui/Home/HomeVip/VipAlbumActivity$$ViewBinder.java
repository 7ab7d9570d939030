/*
 * Connects a VipAlbumActivity to its inflated layout through ButterKnife. bind looks up three
 * required views by id and stores them in the activity's package-visible fields. It also routes
 * clicks on the toolbar's left view to back(), and unbind clears the fields again.
 */
package cn.dalvetor.music.ui.Home.HomeVip;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class VipAlbumActivity$$ViewBinder<T extends cn.dalvetor.music.ui.Home.HomeVip.VipAlbumActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is what ButterKnife reports when the id is absent from source, so a
    // layout without this view fails at bind time instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
    target.homeFgFindList = finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
    view = finder.findRequiredView(source, R.id.find_swipe, "field 'findSwipe'");
    target.findSwipe = finder.castView(view, R.id.find_swipe, "field 'findSwipe'");
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
    // The debouncing listener keeps a quick double tap from calling back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Only the field references are dropped here; the click listener set in bind stays on its view.
   */
  @Override
  public void unbind(T target) {
    target.homeFgFindList = null;
    target.findSwipe = null;
    target.normalToolbarTitle = null;
  }
}
