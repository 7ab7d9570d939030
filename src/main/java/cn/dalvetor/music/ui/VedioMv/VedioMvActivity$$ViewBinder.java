/*
 * Assigns the toolbar title, tab strip and RTLViewPager from the VedioMvActivity layout into the
 * activity's fields. Each uses findRequiredView, so a missing id fails immediately with the field
 * name in the message, and castView casts to the field's declared type. unbind nulls all three
 * references.
 */
package cn.dalvetor.music.ui.VedioMv;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Widgets.RTLViewPager;

public class VedioMvActivity$$ViewBinder<T extends VedioMvActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    view = finder.findRequiredView(source, R.id.fg_find_tab, "field 'fgFindTab'");
    target.fgFindTab = finder.castView(view, R.id.fg_find_tab, "field 'fgFindTab'");
    view = finder.findRequiredView(source, R.id.fg_find_viewpager, "field 'fgFindViewpager'");
    target.fgFindViewpager = finder.castView(view, R.id.fg_find_viewpager, "field 'fgFindViewpager'");
  }

  @Override public void unbind(T target) {
    target.normalToolbarTitle = null;
    target.fgFindTab = null;
    target.fgFindViewpager = null;
  }
}
