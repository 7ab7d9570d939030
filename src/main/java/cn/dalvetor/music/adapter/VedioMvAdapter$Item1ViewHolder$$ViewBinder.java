package cn.dalvetor.music.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

/**
 * Fills the header's image, play-count and title fields. findRequiredView fails unless the header
 * layout has all three ids.
 */
public class VedioMvAdapter$Item1ViewHolder$$ViewBinder<T extends VedioMvAdapter.Item1ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vedio_header_icon, "field 'vedioHeaderIcon'");
    target.vedioHeaderIcon = finder.castView(view, R.id.vedio_header_icon, "field 'vedioHeaderIcon'");
    view = finder.findRequiredView(source, R.id.vedio_play_times, "field 'vedioPlayTimes'");
    target.vedioPlayTimes = finder.castView(view, R.id.vedio_play_times, "field 'vedioPlayTimes'");
    view = finder.findRequiredView(source, R.id.vedio_header_des, "field 'vedioHeaderDes'");
    target.vedioHeaderDes = finder.castView(view, R.id.vedio_header_des, "field 'vedioHeaderDes'");
  }

  /**
   * Drops all three view references held by the holder.
   */
  @Override public void unbind(T target) {
    target.vedioHeaderIcon = null;
    target.vedioPlayTimes = null;
    target.vedioHeaderDes = null;
  }
}
