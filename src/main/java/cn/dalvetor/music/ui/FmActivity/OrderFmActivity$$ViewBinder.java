/*
 * Binds the subscribed-station screen's views into an OrderFmActivity. bind finds each required
 * view by id, casts it to its field's type and assigns it, then makes the toolbar's left button
 * call the target's back method through a debounced listener. unbind nulls the title, list and
 * refresh-layout fields.
 */
package cn.dalvetor.music.ui.FmActivity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class OrderFmActivity$$ViewBinder<T extends OrderFmActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarTitle = (TextView) finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    // The list field is filled from the act_recomd_fm_list id, not from an id matching its field
    // name.
    view = finder.findRequiredView(source, R.id.act_recomd_fm_list, "field 'homeFgFindList'");
    target.homeFgFindList = (RecyclerView) finder.castView(view, R.id.act_recomd_fm_list, "field 'homeFgFindList'");
    view = finder.findRequiredView(source, R.id.act_fm_recomd_swipe, "field 'actFmRecomdSwipe'");
    target.actFmRecomdSwipe = (SwipyRefreshLayout) finder.castView(view, R.id.act_fm_recomd_swipe, "field 'actFmRecomdSwipe'");
    // The click listener stays on the button after unbind; only the field references are cleared.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.normalToolbarTitle = null;
    target.homeFgFindList = null;
    target.actFmRecomdSwipe = null;
  }
}
