/*
 * Binds the fragment's view fields once its layout is inflated: bind looks up each id in the
 * source view, casts it to the field's declared type and assigns it, and unbind nulls the same
 * five fields. After unbind the fragment keeps no view references, so its callbacks must check
 * these fields for null.
 */
package cn.dalvetor.music.ui.HomeFragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class MyRecentFmFragment$$ViewBinder<T extends MyRecentFmFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout that lacks any of these ids makes bind throw with a
    // message naming the field instead of leaving that field null.
    view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
    target.homeFgFindList = (RecyclerView) finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
    view = finder.findRequiredView(source, R.id.mylike_fg_playall, "field 'mylikeFgPlayall'");
    target.mylikeFgPlayall = (LinearLayout) finder.castView(view, R.id.mylike_fg_playall, "field 'mylikeFgPlayall'");
    view = finder.findRequiredView(source, R.id.list_swipe, "field 'swipyRefreshLayout'");
    target.swipyRefreshLayout = (SwipyRefreshLayout) finder.castView(view, R.id.list_swipe, "field 'swipyRefreshLayout'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    // noData is declared as a plain View, so it is assigned without a cast.
    target.noData = view;
    view = finder.findRequiredView(source, R.id.no_data_txt, "field 'noDataTxt'");
    target.noDataTxt = (TextView) finder.castView(view, R.id.no_data_txt, "field 'noDataTxt'");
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
