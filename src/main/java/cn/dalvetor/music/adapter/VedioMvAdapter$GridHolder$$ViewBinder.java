package cn.dalvetor.music.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

/**
 * Fills GridHolder's four view fields from the inflated row. findRequiredView fails when an id is
 * absent, so the row layout must contain all four ids.
 */
public class VedioMvAdapter$GridHolder$$ViewBinder<T extends VedioMvAdapter.GridHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mv_thumb, "field 'mvThumb'");
    target.mvThumb = finder.castView(view, R.id.mv_thumb, "field 'mvThumb'");
    view = finder.findRequiredView(source, R.id.mv_views, "field 'mvViews'");
    target.mvViews = finder.castView(view, R.id.mv_views, "field 'mvViews'");
    view = finder.findRequiredView(source, R.id.mv_title, "field 'mvTitle'");
    target.mvTitle = finder.castView(view, R.id.mv_title, "field 'mvTitle'");
    view = finder.findRequiredView(source, R.id.mv_author, "field 'mvAuthor'");
    target.mvAuthor = finder.castView(view, R.id.mv_author, "field 'mvAuthor'");
  }

  /**
   * Clears the fields so the holder no longer refers to the row's views.
   */
  @Override public void unbind(T target) {
    target.mvThumb = null;
    target.mvViews = null;
    target.mvTitle = null;
    target.mvAuthor = null;
  }
}
