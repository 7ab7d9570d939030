/*
 * Connects the radio screen's layout to RadioActivity: bind finds each view by id in source
 * through the Finder, casts it into the matching target field, and for the clickable ids attaches
 * a listener that calls the target's handler method. The text argument names the field or method
 * that needs the view and is used to describe it when the view is missing. unbind only nulls the
 * four view fields; the click listeners stay on their views.
 */
package cn.dalvetor.music.ui.Radio;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class RadioActivity$$ViewBinder<T extends cn.dalvetor.music.ui.Radio.RadioActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // bottomSheet is declared as a plain View, so it is assigned directly with no cast.
    view = finder.findRequiredView(source, R.id.design_bottom_sheet, "field 'bottomSheet'");
    target.bottomSheet = view;
    view = finder.findRequiredView(source, R.id.radio_name, "field 'radioName'");
    target.radioName = finder.castView(view, R.id.radio_name, "field 'radioName'");
    // This one view both fills radioPlayControl and receives the playControl click listener, which
    // is why its description names both.
    view = finder.findRequiredView(source, R.id.radio_play_control, "field 'radioPlayControl' and method 'playControl'");
    target.radioPlayControl = finder.castView(view, R.id.radio_play_control, "field 'radioPlayControl'");
    // DebouncingOnClickListener routes the click to doClick and drops a click that comes right
    // after another one, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playControl();
      }
    });
    view = finder.findRequiredView(source, R.id.radio_signal, "field 'radioSignal'");
    target.radioSignal = finder.castView(view, R.id.radio_signal, "field 'radioSignal'");
    // The list, comment and toolbar ids have no field in the target; they are looked up only to
    // attach click listeners.
    view = finder.findRequiredView(source, R.id.radio_list, "method 'showRadioList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRadioList();
      }
    });
    view = finder.findRequiredView(source, R.id.radio_comment, "method 'radioComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.radioComment();
      }
    });
    view = finder.findRequiredView(source, R.id.normal_toolbar_right, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Only fields are cleared, so the target does not keep views from a destroyed layout.
   */
  @Override public void unbind(T target) {
    target.bottomSheet = null;
    target.radioName = null;
    target.radioPlayControl = null;
    target.radioSignal = null;
  }
}
