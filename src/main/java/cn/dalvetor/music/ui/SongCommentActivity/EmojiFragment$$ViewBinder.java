/*
 * Binds the emoji grid's RecyclerView field by id on bind and nulls it on unbind, and the lookup
 * fails if the layout lacks that id.
 */
package cn.dalvetor.music.ui.SongCommentActivity;

import android.view.View;

import butterknife.ButterKnife;

import cn.dalvetor.music.R;

public class EmojiFragment$$ViewBinder<T extends EmojiFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_fg_find_list, "field 'homeFgFindList'");
    target.homeFgFindList = finder.castView(view, R.id.home_fg_find_list, "field 'homeFgFindList'");
  }

  @Override public void unbind(T target) {
    target.homeFgFindList = null;
  }
}
