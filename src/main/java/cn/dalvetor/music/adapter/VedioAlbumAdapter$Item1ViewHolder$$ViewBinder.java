/*
 * Fills the album header holder with its cover image view and description text, found by id in the
 * header row, and nulls both fields on unbind.
 */
package cn.dalvetor.music.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

public class VedioAlbumAdapter$Item1ViewHolder$$ViewBinder<T extends VedioAlbumAdapter.Item1ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both ids must be present in the inflated header layout, or findRequiredView fails with a
    // message naming the missing field.
    view = finder.findRequiredView(source, R.id.video_header_icon, "field 'videoHeaderIcon'");
    target.videoHeaderIcon = finder.castView(view, R.id.video_header_icon, "field 'videoHeaderIcon'");
    view = finder.findRequiredView(source, R.id.video_album_list_des, "field 'videoAlbumListDes'");
    target.videoAlbumListDes = finder.castView(view, R.id.video_album_list_des, "field 'videoAlbumListDes'");
  }

  @Override public void unbind(T target) {
    target.videoHeaderIcon = null;
    target.videoAlbumListDes = null;
  }
}
