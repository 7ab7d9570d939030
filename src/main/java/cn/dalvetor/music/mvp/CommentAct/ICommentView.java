/*
 * Callbacks a comment screen gets: a song's comment list, the result of posting a comment, of
 * posting one on an Fm program, and of deleting one, plus the base callbacks of IBaseView.
 */
package cn.dalvetor.music.mvp.CommentAct;

import cn.dalvetor.music.mvp.Comment.MusicCommentModel;
import cn.dalvetor.music.mvp.IBaseView;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;

public interface ICommentView extends IBaseView {
    void setSongComment(SongCommentModel songCommentModel);
    void userSongComment(MusicCommentModel model);
    void userFmProComment(MusicCommentModel model);
    void userDelComment(DelResultModel commentModel);
}
