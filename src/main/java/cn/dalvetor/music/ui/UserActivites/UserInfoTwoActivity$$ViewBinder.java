/*
 * Connects the views of UserInfoTwoActivity's layout to its fields and click methods. bind must
 * run after the content view exists, because it looks each view up in the given source. It stores
 * five views in the target's fields and attaches debounced click listeners that call the target's
 * methods. unbind clears only those five fields.
 */
package cn.dalvetor.music.ui.UserActivites;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class UserInfoTwoActivity$$ViewBinder<T extends UserInfoTwoActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the field when the id is absent from the source, so
    // a layout without one of these ids fails at binding rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.act_edit_info_icon, "field 'actEditInfoIcon'");
    target.actEditInfoIcon = finder.castView(view, R.id.act_edit_info_icon, "field 'actEditInfoIcon'");
    view = finder.findRequiredView(source, R.id.act_edit_info_nickname, "field 'actEditInfoNickname'");
    target.actEditInfoNickname = finder.castView(view, R.id.act_edit_info_nickname, "field 'actEditInfoNickname'");
    view = finder.findRequiredView(source, R.id.act_edit_info_choice_gender_txt, "field 'actEditInfoChoiceGenderTxt'");
    target.actEditInfoChoiceGenderTxt = finder.castView(view, R.id.act_edit_info_choice_gender_txt, "field 'actEditInfoChoiceGenderTxt'");
    view = finder.findRequiredView(source, R.id.act_edit_info_area, "field 'actEditInfoArea'");
    target.actEditInfoArea = finder.castView(view, R.id.act_edit_info_area, "field 'actEditInfoArea'");
    // This view gets both a field and a click handler, so the description names both for the error
    // message.
    view = finder.findRequiredView(source, R.id.has_bind_weixin, "field 'hasBindWeixin' and method 'bindWeiXin'");
    target.hasBindWeixin = finder.castView(view, R.id.has_bind_weixin, "field 'hasBindWeixin'");
    // The debounced listener drops a click that comes while another debounced click is still
    // pending, so rapid taps do not run bindWeiXin twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindWeiXin();
      }
    });
    // The toolbar and choice views below are bound for clicks only, and no field keeps them.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.act_edit_info_choice_gender, "method 'choiceGender'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceGender();
      }
    });
    view = finder.findRequiredView(source, R.id.act_edit_info_choice_icon, "method 'choiceIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceIcon();
      }
    });
    view = finder.findRequiredView(source, R.id.normal_toolbar_right, "method 'editInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editInfo();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the listeners set in bind stay on the views.
    target.actEditInfoIcon = null;
    target.actEditInfoNickname = null;
    target.actEditInfoChoiceGenderTxt = null;
    target.actEditInfoArea = null;
    target.hasBindWeixin = null;
  }
}
