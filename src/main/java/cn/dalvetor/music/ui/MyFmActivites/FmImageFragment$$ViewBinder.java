/*
 * Finds fg_fm_icon in the source, stores it in the fragment's fgFmIcon field and makes a debounced
 * click on it call goFm. unbind clears that field.
 */
package cn.dalvetor.music.ui.MyFmActivites;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class FmImageFragment$$ViewBinder<T extends FmImageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fg_fm_icon, "field 'fgFmIcon' and method 'goFm'");
    target.fgFmIcon = finder.castView(view, R.id.fg_fm_icon, "field 'fgFmIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goFm();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.fgFmIcon = null;
  }
}
