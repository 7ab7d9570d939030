/*
 * Finds the nested RecyclerView that hosts the album grid in the second outer row and stores it in
 * the holder, and unbind clears it; the id must exist in that row's layout or binding fails.
 */
package cn.dalvetor.music.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

public class VedioAlbumAdapter$Item2ViewHolder$$ViewBinder<T extends VedioAlbumAdapter.Item2ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vedio_list_item_grid, "field 'vedioListItemGrid'");
    target.vedioListItemGrid = finder.castView(view, R.id.vedio_list_item_grid, "field 'vedioListItemGrid'");
  }

  @Override public void unbind(T target) {
    target.vedioListItemGrid = null;
  }
}
