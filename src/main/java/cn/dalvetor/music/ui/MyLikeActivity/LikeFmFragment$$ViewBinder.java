/*
 * Binds LikeFmFragment's list, empty-state layout and empty-state text to their fields by id when
 * bind runs. unbind sets all three back to null, and LikeFmFragment treats a null noData as a sign
 * that its views are gone.
 */
package cn.dalvetor.music.ui.MyLikeActivity;

import android.view.View;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

public class LikeFmFragment$$ViewBinder<T extends cn.dalvetor.music.ui.MyLikeActivity.LikeFmFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
    target.homeFgFindList = finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
    view = finder.findRequiredView(source, R.id.no_data_txt, "field 'noDataTxt'");
    target.noDataTxt = finder.castView(view, R.id.no_data_txt, "field 'noDataTxt'");
  }

  @Override public void unbind(T target) {
    target.homeFgFindList = null;
    target.noData = null;
    target.noDataTxt = null;
  }
}
