/*
 * Wires RecommdFmActivity's views for ButterKnife. bind finds the toolbar title, the list and the
 * swipe layout in source by resource id, and casts each into its target field. It also puts a
 * debounced click listener on the toolbar's left view that calls target.back(). unbind clears the
 * three view fields but leaves the click listener in place.
 */
package cn.dalvetor.music.ui.FmActivity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

public class RecommdFmActivity$$ViewBinder<T extends RecommdFmActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so the layout must
    // contain every id looked up here.
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    view = finder.findRequiredView(source, R.id.act_recomd_fm_list, "field 'homeFgFindList'");
    target.homeFgFindList = finder.castView(view, R.id.act_recomd_fm_list, "field 'homeFgFindList'");
    view = finder.findRequiredView(source, R.id.act_fm_recomd_swipe, "field 'actFmRecomdSwipe'");
    target.actFmRecomdSwipe = finder.castView(view, R.id.act_fm_recomd_swipe, "field 'actFmRecomdSwipe'");
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
