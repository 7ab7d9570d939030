/*
 * Connects a FileListActivity's views to its fields and hooks the toolbar's left button to its
 * back() method. bind finds each required view by id in the source and casts it into the matching
 * target field. unbind clears the four view fields, but the click listener stays on its view.
 */
package cn.dalvetor.music.ui.FileManager;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class FileListActivity$$ViewBinder<T extends FileListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    view = finder.findRequiredView(source, R.id.btnParent, "field 'btnParent'");
    target.btnParent = finder.castView(view, R.id.btnParent, "field 'btnParent'");
    view = finder.findRequiredView(source, R.id.tvpath, "field 'tvpath'");
    target.tvpath = finder.castView(view, R.id.tvpath, "field 'tvpath'");
    view = finder.findRequiredView(source, R.id.files, "field 'filesList'");
    target.filesList = finder.castView(view, R.id.files, "field 'filesList'");
    // The left toolbar view gets no field: it is looked up only to attach the listener, and
    // DebouncingOnClickListener drops rapid repeat clicks so back() is not run twice.
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.back();
        }
      });
  }

  @Override public void unbind(T target) {
    target.normalToolbarTitle = null;
    target.btnParent = null;
    target.tvpath = null;
    target.filesList = null;
  }
}
