/*
 * Connects CreateNewFmActivity's views and click handlers to its inflated layout. bind finds each
 * view by id, casts it into the matching target field, and adds debouncing click listeners that
 * call choiceFmImage, saveFm and back. unbind clears the four fields again. bind has to run before
 * the activity uses those fields, and the activity's onCreate calls ButterKnife.bind before
 * initView.
 */
package cn.dalvetor.music.ui.MyFmActivites;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class CreateNewFmActivity$$ViewBinder<T extends CreateNewFmActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. findRequiredView fails with the quoted description
    // when the id is not in the layout, so a missing view shows up at bind time.
    View view;
    view = finder.findRequiredView(source, R.id.act_create_fm_name, "field 'actCreateFmName'");
    target.actCreateFmName = finder.castView(view, R.id.act_create_fm_name, "field 'actCreateFmName'");
    view = finder.findRequiredView(source, R.id.act_create_fm_describe, "field 'actCreateFmDescribe'");
    target.actCreateFmDescribe = finder.castView(view, R.id.act_create_fm_describe, "field 'actCreateFmDescribe'");
    view = finder.findRequiredView(source, R.id.act_create_fm_choice_fm_img, "field 'actCreateFmChoiceFmImg' and method 'choiceFmImage'");
    target.actCreateFmChoiceFmImg = finder.castView(view, R.id.act_create_fm_choice_fm_img, "field 'actCreateFmChoiceFmImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choiceFmImage();
      }
    });
    view = finder.findRequiredView(source, R.id.act_create_new_fm_save, "field 'actCreateNewFmSave' and method 'saveFm'");
    target.actCreateNewFmSave = finder.castView(view, R.id.act_create_new_fm_save, "field 'actCreateNewFmSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveFm();
      }
    });
    // The toolbar's left view gets only a listener and no field, so unbind has nothing to clear
    // for it.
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
    target.actCreateFmName = null;
    target.actCreateFmDescribe = null;
    target.actCreateFmChoiceFmImg = null;
    target.actCreateNewFmSave = null;
  }
}
