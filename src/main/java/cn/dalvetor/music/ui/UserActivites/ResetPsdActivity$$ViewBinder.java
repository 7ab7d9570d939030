/*
 * Binds ResetPsdActivity's password field and toolbar title by id. It wires the submit view and
 * the toolbar-left view to resetPsd and close through debounced click listeners. unbind clears the
 * two fields but leaves the listeners attached.
 */
package cn.dalvetor.music.ui.UserActivites;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class ResetPsdActivity$$ViewBinder<T extends ResetPsdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail, with the quoted field name in its message;
    // castView converts the view to EditText or TextView to match the field.
    view = finder.findRequiredView(source, R.id.act_reset_psd_password, "field 'actResetPsdPassword'");
    target.actResetPsdPassword = finder.castView(view, R.id.act_reset_psd_password, "field 'actResetPsdPassword'");
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    view = finder.findRequiredView(source, R.id.act_reset_psd_submit, "method 'resetPsd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.resetPsd();
      }
    });
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.close();
      }
    });
  }

  /**
   * Once this runs, both view fields are null, and code that reads them afterwards gets null.
   */
  @Override public void unbind(T target) {
    target.actResetPsdPassword = null;
    target.normalToolbarTitle = null;
  }
}
