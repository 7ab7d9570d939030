/*
 * Declares the callbacks a playing screen implements so its presenter can hand it comments, like
 * results, lyrics, album and singer details, and report outcomes; the progress and no-data
 * callbacks come from the base view.
 */
package cn.dalvetor.music.mvp.PlayingAct;

import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg.FindRecomdUserModel;
import cn.dalvetor.music.mvp.IBaseView;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;

public interface IPlayingView extends IBaseView{
    void setHotComments(CommentModel info);
    void setMyLike(DelResultModel result);
    void setFmLike(DelResultModel result);
    void setLyr(SongLyrModel lyric);
    void setAlbumInfo(FindRecomdListModel.DataBeanX.DataBean info);
    void setSingerInfo(FindRecomdUserModel.DataBean.Data info);
    void userReport(DelResultModel result);
}
