/*
 * Binds the comment fragment's view fields to views found by id and clears them again on unbind.
 * The bind step looks up each required view, casts it to the field's type and stores it on the
 * target. The emoji toggle and the send button also get click listeners that call the fragment's
 * addEmoji and addComment. Unbind has to run once the view hierarchy is discarded, so that the
 * fragment no longer holds views that are gone.
 */
package cn.dalvetor.music.ui.SongCommentActivity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class CommentFragment$$ViewBinder<T extends CommentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call fails with the quoted description when the id is absent from the
    // inflated layout, so every id listed here must exist in that layout. The description names
    // the field and, where there is one, the click method.
    view = finder.findRequiredView(source, R.id.act_comment_list_swip, "field 'actCommentListSwip'");
    target.actCommentListSwip = finder.castView(view, R.id.act_comment_list_swip, "field 'actCommentListSwip'");
    view = finder.findRequiredView(source, R.id.act_comment_emoji, "field 'actCommentEmoji'");
    target.actCommentEmoji = finder.castView(view, R.id.act_comment_emoji, "field 'actCommentEmoji'");
    view = finder.findRequiredView(source, R.id.act_comment_add_emoji, "field 'actCommentAddEmoji' and method 'addEmoji'");
    target.actCommentAddEmoji = finder.castView(view, R.id.act_comment_add_emoji, "field 'actCommentAddEmoji'");
    // The debouncing listener suppresses a second click that arrives in quick succession, so one
    // gesture cannot toggle the emoji panel twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addEmoji();
      }
    });
    view = finder.findRequiredView(source, R.id.emoji_viewpager, "field 'fgFindViewpager'");
    target.fgFindViewpager = finder.castView(view, R.id.emoji_viewpager, "field 'fgFindViewpager'");
    view = finder.findRequiredView(source, R.id.pagecontrol, "field 'pagecontrol'");
    target.pagecontrol = finder.castView(view, R.id.pagecontrol, "field 'pagecontrol'");
    view = finder.findRequiredView(source, R.id.act_song_comment_send, "field 'actSongCommentSend' and method 'addComment'");
    target.actSongCommentSend = finder.castView(view, R.id.act_song_comment_send, "field 'actSongCommentSend'");
    // Send taps reach addComment the same debounced way, which keeps a double tap from starting
    // two posts at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addComment();
      }
    });
    view = finder.findRequiredView(source, R.id.comment_a_user, "field 'commentAUser'");
    target.commentAUser = finder.castView(view, R.id.comment_a_user, "field 'commentAUser'");
    view = finder.findRequiredView(source, R.id.act_song_comment_list, "field 'actSongCommentList'");
    target.actSongCommentList = finder.castView(view, R.id.act_song_comment_list, "field 'actSongCommentList'");
    view = finder.findRequiredView(source, R.id.act_song_comment_input, "field 'actSongCommentInput'");
    target.actSongCommentInput = finder.castView(view, R.id.act_song_comment_input, "field 'actSongCommentInput'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
  }

  /**
   * Nulls the same set of fields that bind filled, so the target keeps no view references after
   * ButterKnife.unbind.
   */
  @Override public void unbind(T target) {
    target.actCommentListSwip = null;
    target.actCommentEmoji = null;
    target.actCommentAddEmoji = null;
    target.fgFindViewpager = null;
    target.pagecontrol = null;
    target.actSongCommentSend = null;
    target.commentAUser = null;
    target.actSongCommentList = null;
    target.actSongCommentInput = null;
    target.noData = null;
  }
}
