/*
 * ButterKnife binder for UserDownloadActivity: bind finds five views by id and casts them into the
 * activity's fields. It also gives three of them click listeners: the cancel button calls
 * cancleMutilHandle, the select-all button calls selectAllHandle and the left toolbar icon calls
 * back. unbind nulls the five fields but leaves the listeners on the views.
 */
package cn.dalvetor.music.ui.MyDownLoadActivity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Widgets.SegmentControlView;

public class UserDownloadActivity$$ViewBinder<T extends UserDownloadActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bottom_play_bar, "field 'bottomPlayBar'");
    target.bottomPlayBar = finder.castView(view, R.id.bottom_play_bar, "field 'bottomPlayBar'");
    view = finder.findRequiredView(source, R.id.download_segment, "field 'downloadSegment'");
    target.downloadSegment = finder.castView(view, R.id.download_segment, "field 'downloadSegment'");
    // The error text names both the field and the method because this view is needed for the
    // injection and for the click binding.
    view = finder.findRequiredView(source, R.id.download_toolbar_cancle, "field 'downloadToolbarCancle' and method 'cancleMutilHandle'");
    target.downloadToolbarCancle = finder.castView(view, R.id.download_toolbar_cancle, "field 'downloadToolbarCancle'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
    // main-thread pass, so a quick double tap runs cancleMutilHandle once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.cancleMutilHandle();
      }
    });
    view = finder.findRequiredView(source, R.id.download_toolbar_sellect_all, "field 'downloadToolbarSellectAll' and method 'selectAllHandle'");
    target.downloadToolbarSellectAll = finder.castView(view, R.id.download_toolbar_sellect_all, "field 'downloadToolbarSellectAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.selectAllHandle();
      }
    });
    // The back arrow's click runs back, which ends bulk management before finishing the activity.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "field 'normalToolbarLeft' and method 'back'");
    target.normalToolbarLeft = finder.castView(view, R.id.normal_toolbar_left, "field 'normalToolbarLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
  }

  /**
   * Called from ButterKnife.unbind.
   */
  @Override
  public void unbind(T target) {
    target.bottomPlayBar = null;
    target.downloadSegment = null;
    target.downloadToolbarCancle = null;
    target.downloadToolbarSellectAll = null;
    target.normalToolbarLeft = null;
  }
}
