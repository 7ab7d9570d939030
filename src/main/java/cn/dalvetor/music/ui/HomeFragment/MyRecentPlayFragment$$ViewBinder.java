/*
 * Binds the view fields of MyRecentPlayFragment from a layout root using ButterKnife's Finder, and
 * clears them on unbind. bind looks up each required view by id. It casts the view to the field's
 * type when that type is more specific than View, and it connects the play-all row's clicks to
 * playAll. unbind sets the same five fields to null, so the fragment keeps no references to views
 * after its layout is gone.
 */
package cn.dalvetor.music.ui.HomeFragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class MyRecentPlayFragment$$ViewBinder<T extends MyRecentPlayFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
    target.homeFgFindList = finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
    view = finder.findRequiredView(source, R.id.mylike_fg_playall, "field 'mylikeFgPlayall' and method 'playAll'");
    target.mylikeFgPlayall = finder.castView(view, R.id.mylike_fg_playall, "field 'mylikeFgPlayall'");
    // A DebouncingOnClickListener drops rapid repeat clicks, so one burst of taps does not call
    // playAll several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.playAll();
      }
    });
    view = finder.findRequiredView(source, R.id.list_swipe, "field 'swipyRefreshLayout'");
    target.swipyRefreshLayout = finder.castView(view, R.id.list_swipe, "field 'swipyRefreshLayout'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    // noData is declared as a plain View, so the found view is assigned without a cast.
    target.noData = view;
    view = finder.findRequiredView(source, R.id.no_data_txt, "field 'noDataTxt'");
    target.noDataTxt = finder.castView(view, R.id.no_data_txt, "field 'noDataTxt'");
  }

  @Override
  public void unbind(T target) {
    target.homeFgFindList = null;
    target.mylikeFgPlayall = null;
    target.swipyRefreshLayout = null;
    target.noData = null;
    target.noDataTxt = null;
  }
}
