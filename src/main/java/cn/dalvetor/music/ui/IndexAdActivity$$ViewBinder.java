/*
 * Looks up the two required views of IndexAdActivity, stores them in its fields and routes clicks
 * on them to goWebAd and goJump; unbind clears the fields again.
 */
package cn.dalvetor.music.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class IndexAdActivity$$ViewBinder<T extends IndexAdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.act_index_ad_image, "field 'actIndexAdImage' and method 'goWebAd'");
    target.actIndexAdImage = finder.castView(view, R.id.act_index_ad_image, "field 'actIndexAdImage'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap on the ad image
    // runs goWebAd only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goWebAd();
      }
    });
    view = finder.findRequiredView(source, R.id.act_index_add_jump, "field 'actIndexAddJump' and method 'goJump'");
    target.actIndexAddJump = finder.castView(view, R.id.act_index_add_jump, "field 'actIndexAddJump'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goJump();
      }
    });
  }

  /**
   * Only the view fields are set to null here; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.actIndexAdImage = null;
    target.actIndexAddJump = null;
  }
}
