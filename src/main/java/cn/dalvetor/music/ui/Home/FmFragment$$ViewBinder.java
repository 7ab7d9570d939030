/*
 * Binds the two views FmFragment needs from its inflated layout and clears them again on unbind.
 * bind looks up each required id and casts it to the field's type; unbind nulls both fields so the
 * fragment stops holding its views.
 */
package cn.dalvetor.music.ui.Home;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Widgets.RTLViewPager;

public class FmFragment$$ViewBinder<T extends FmFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fg_find_tab, "field 'fgFindTab'");
    target.fgFindTab = finder.<TabLayout>castView(view, R.id.fg_find_tab, "field 'fgFindTab'");
    view = finder.findRequiredView(source, R.id.home_fm_viewpager, "field 'homeFmViewpager'");
    target.homeFmViewpager = finder.<RTLViewPager>castView(view, R.id.home_fm_viewpager, "field 'homeFmViewpager'");
  }

  @Override
  public void unbind(T target) {
    target.fgFindTab = null;
    target.homeFmViewpager = null;
  }
}
