/*
 * Binds SearchTagFragment's tag container and hot-title text from the inflated root, and fails
 * when an id is missing. unbind nulls both fields, which lets setHotTag detect that the view is
 * gone.
 */
package cn.dalvetor.music.ui.SearchAcitvity;

import android.view.View;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

public class SearchTagFragment$$ViewBinder<T extends cn.dalvetor.music.ui.SearchAcitvity.SearchTagFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.serch_fg_tag_view, "field 'serchFgTagView'");
    target.serchFgTagView = finder.castView(view, R.id.serch_fg_tag_view, "field 'serchFgTagView'");
    view = finder.findRequiredView(source, R.id.seatch_hot_title, "field 'seatchHotTitle'");
    target.seatchHotTitle = finder.castView(view, R.id.seatch_hot_title, "field 'seatchHotTitle'");
  }

  @Override public void unbind(T target) {
    target.serchFgTagView = null;
    target.seatchHotTitle = null;
  }
}
