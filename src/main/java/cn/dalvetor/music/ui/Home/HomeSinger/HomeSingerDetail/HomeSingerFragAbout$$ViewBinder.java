/*
 * Binds the two text views of the singer introduction fragment by id into its fields, throwing an
 * exception if either id is missing from the inflated view.
 */
package cn.dalvetor.music.ui.Home.HomeSinger.HomeSingerDetail;

import android.view.View;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

public class HomeSingerFragAbout$$ViewBinder<T extends HomeSingerFragAbout> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.singer_about_name, "field 'singerAboutName'");
    target.singerAboutName = finder.castView(view, R.id.singer_about_name, "field 'singerAboutName'");
    view = finder.findRequiredView(source, R.id.singer_about_des, "field 'singerAboutDes'");
    target.singerAboutDes = finder.castView(view, R.id.singer_about_des, "field 'singerAboutDes'");
  }

  @Override
  public void unbind(T target) {
    // Clearing both fields lets the fragment let go of its views after its view is destroyed.
    target.singerAboutName = null;
    target.singerAboutDes = null;
  }
}
