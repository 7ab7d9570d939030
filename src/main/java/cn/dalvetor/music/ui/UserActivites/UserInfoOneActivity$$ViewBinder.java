/*
 * Connects the layout of UserInfoOneActivity to its fields and click handlers. bind looks up each
 * id in source through the finder, casts five of the views into target fields, then attaches
 * debounced click listeners that call the target's no-argument handlers. unbind clears only those
 * five fields. bind must run after the layout is set, because every lookup is a required one.
 */
package cn.dalvetor.music.ui.UserActivites;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class UserInfoOneActivity$$ViewBinder<T extends UserInfoOneActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description such as "field 'actUserinfoOneName'", which the finder uses
   * to name the binding if an id cannot be found or cast. The listeners capture target, so they
   * call whichever activity instance was bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    view = finder.findRequiredView(source, R.id.act_userinfo_one_icon, "field 'actUserinfoOneIcon'");
    target.actUserinfoOneIcon = finder.castView(view, R.id.act_userinfo_one_icon, "field 'actUserinfoOneIcon'");
    view = finder.findRequiredView(source, R.id.act_userinfo_one_name, "field 'actUserinfoOneName'");
    target.actUserinfoOneName = finder.castView(view, R.id.act_userinfo_one_name, "field 'actUserinfoOneName'");
    view = finder.findRequiredView(source, R.id.act_userinfo_one_sex, "field 'actUserinfoOneSex'");
    target.actUserinfoOneSex = finder.castView(view, R.id.act_userinfo_one_sex, "field 'actUserinfoOneSex'");
    view = finder.findRequiredView(source, R.id.act_useinfo_one_area, "field 'actUseinfoOneArea'");
    target.actUseinfoOneArea = finder.castView(view, R.id.act_useinfo_one_area, "field 'actUseinfoOneArea'");
    view = finder.findRequiredView(source, R.id.act_useinfo_one_submit, "method 'submitUserInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitUserInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.act_userinfo_one_jump, "method 'bindWeiXin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindWeiXin();
      }
    });
    // The toolbar back button and the skip button both call the no-argument bindWeiXin, so both
    // close the screen the same way.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'bindWeiXin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindWeiXin();
      }
    });
    view = finder.findRequiredView(source, R.id.act_useinfo_one_choice_icon, "method 'choiceImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceImg();
      }
    });
    view = finder.findRequiredView(source, R.id.act_userinfo_choice_sex, "method 'choiceGender'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceGender();
      }
    });
  }

  /**
   * Only the field references are cleared. The click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.normalToolbarTitle = null;
    target.actUserinfoOneIcon = null;
    target.actUserinfoOneName = null;
    target.actUserinfoOneSex = null;
    target.actUseinfoOneArea = null;
  }
}
