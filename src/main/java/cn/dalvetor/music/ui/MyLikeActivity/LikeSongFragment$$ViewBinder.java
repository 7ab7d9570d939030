/*
 * Connects a LikeSongFragment instance to its inflated layout. bind finds six required views by
 * resource id and casts each into the matching target field. It also attaches debounced click
 * listeners to the manage and play-all views, so that taps call manageAll and playAll. unbind sets
 * the same six fields back to null, so the fragment keeps no view references once its layout is
 * released.
 */
package cn.dalvetor.music.ui.MyLikeActivity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class LikeSongFragment$$ViewBinder<T extends LikeSongFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string is used by the finder only in the error it raises when the id is
    // absent, so a layout without one of these views fails here at bind time.
    view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
    target.homeFgFindList = finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
    view = finder.findRequiredView(source, R.id.mylike_fg_manage, "field 'mylikeFgManage' and method 'manageAll'");
    target.mylikeFgManage = finder.castView(view, R.id.mylike_fg_manage, "field 'mylikeFgManage'");
    // The listener goes on the same view object that was just stored in the field, so the field
    // and the click handler always refer to one view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.manageAll();
      }
    });
    view = finder.findRequiredView(source, R.id.mylike_fg_playall, "field 'mylikeFgPlayall' and method 'playAll'");
    target.mylikeFgPlayall = finder.castView(view, R.id.mylike_fg_playall, "field 'mylikeFgPlayall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playAll();
      }
    });
    view = finder.findRequiredView(source, R.id.no_data_txt, "field 'noDataTxt'");
    target.noDataTxt = finder.castView(view, R.id.no_data_txt, "field 'noDataTxt'");
    view = finder.findRequiredView(source, R.id.my_like_playall_txt, "field 'myLikePlayallTxt'");
    target.myLikePlayallTxt = finder.castView(view, R.id.my_like_playall_txt, "field 'myLikePlayallTxt'");
  }

  @Override
  public void unbind(T target) {
    target.homeFgFindList = null;
    target.noData = null;
    target.mylikeFgManage = null;
    target.mylikeFgPlayall = null;
    target.noDataTxt = null;
    target.myLikePlayallTxt = null;
  }
}
