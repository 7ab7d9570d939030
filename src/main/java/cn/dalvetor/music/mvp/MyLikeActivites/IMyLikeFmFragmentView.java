/*
 * Receives liked FM lists and the converted result of every subscribe or collect request.
 */
package cn.dalvetor.music.mvp.MyLikeActivites;

import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.IBaseView;

public interface IMyLikeFmFragmentView extends IBaseView {
    void getMyLikeFmList(MyLikeFmModel myrecordListModel);
    void getSubcribeSinger(FindRecomdListModel.DataBeanX myrecordListModel);
}
